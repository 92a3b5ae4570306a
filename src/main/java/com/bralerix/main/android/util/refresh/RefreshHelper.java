package com.bralerix.main.android.util.refresh;

import com.andview.refreshview.XRefreshView;
import com.bralerix.main.android.util.cache.RefreshController;

/**
 * RefreshController under the names the list pages use: enable or disable both pull directions,
 * attach the refresh listener, end a refresh or a load.
 */
public class RefreshHelper extends RefreshController {

    public RefreshHelper(XRefreshView refreshView) {
        super(refreshView);
    }

    /**
     * Turns both pulls on and attaches the listener.
     */
    public void setRefreshListener(XRefreshView.XRefreshViewListener listener) {
        enableAll(listener);
    }

    public void setListener(XRefreshView.XRefreshViewListener listener) {
        enableAll(listener);
    }

    /**
     * Turns both pulls on, keeping the listener already set.
     */
    public void enable() {
        enableAll(null);
    }

    public void disable() {
        disableAll();
    }

    /**
     * Ends a running refresh and a running load.
     */
    public void stopAll() {
        stopRefresh();
        stopLoadMore();
    }
}
