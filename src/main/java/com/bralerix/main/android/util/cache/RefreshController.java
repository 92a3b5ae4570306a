/*
 * Keeps two switch flags and pushes them onto an XRefreshView in applyConfig. The enable and
 * disable setters return this for chaining and take effect only at the next enableAll, which
 * applies the flags and listener and then resets both flags to true. disableAll applies both off
 * without touching the listener and restores the flags the same way. For example,
 * disableLoadMore().enableAll(l) leaves pull refresh on, load more off and l installed.
 */
package com.bralerix.main.android.util.cache;

import com.andview.refreshview.XRefreshView;

public class RefreshController {
    private XRefreshView refreshView;
    private boolean loadMoreEnabled = true;
    private boolean pullRefreshEnabled = true;

    public RefreshController(XRefreshView refreshView) {
        this.refreshView = refreshView;
    }

    public void stopRefresh() {
        if (refreshView != null) {
            refreshView.g();
        }
    }

    public void stopLoadMore() {
        if (refreshView != null) {
            refreshView.f();
        }
    }

    public void disableAll() {
        loadMoreEnabled = false;
        pullRefreshEnabled = false;
        applyConfig(null);
        loadMoreEnabled = true;
        pullRefreshEnabled = true;
    }

    public RefreshController disablePullRefresh() {
        pullRefreshEnabled = false;
        return this;
    }

    public RefreshController disableLoadMore() {
        loadMoreEnabled = false;
        return this;
    }

    public RefreshController enablePullRefresh() {
        pullRefreshEnabled = true;
        return this;
    }

    public RefreshController enableLoadMore() {
        loadMoreEnabled = true;
        return this;
    }

    public void enableAll(XRefreshView.XRefreshViewListener listener) {
        applyConfig(listener);
        loadMoreEnabled = true;
        pullRefreshEnabled = true;
    }

    /**
     * enableAll and disableAll need a non-null refreshView; only the stop methods check for null.
     */
    private void applyConfig(XRefreshView.XRefreshViewListener listener) {
        if (loadMoreEnabled) {
            refreshView.setSlienceLoadMore();
        }
        refreshView.setPullRefreshEnable(pullRefreshEnabled, pullRefreshEnabled);
        refreshView.setPullLoadEnable(loadMoreEnabled, loadMoreEnabled);
        refreshView.setAutoRefresh(false);
        if (listener != null) {
            refreshView.setXRefreshViewListener(listener);
        }
    }
}
