// Stand-in for the XRefreshView library (com.andview.refreshview): footer callback interface.
package com.andview.refreshview.callback;

import com.andview.refreshview.XRefreshView;

public interface IFooterCallBack {
    void callWhenNotAutoLoadMore(XRefreshView.XRefreshViewListener listener);

    void onStateReady();

    void onStateRefreshing();

    void onFooterMove(double offset, int offsetY, int deltaY);

    void onStateFinish(boolean hideFooterWhenComplete);

    void onStateComplete();

    void show(boolean show);

    boolean isShowing();

    int getFooterHeight();
}
