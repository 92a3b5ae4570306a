// Stand-in for the XRefreshView library (com.andview.refreshview): the named footer callback.
package com.andview.refreshview.callback;

import com.andview.refreshview.XRefreshView;

public interface RefreshFooter {
    void callWhenNotAutoLoadMore(XRefreshView.AutoLoadMode autoLoadMode);

    void onStateReady();

    void onStateRefreshing();

    void onFooterMove(double offSet, int offsetY, int deltaY);

    void onStateFinish(boolean hideFooterWhenComplete);

    void onStateComplete();

    void show(boolean show);

    boolean isShowing();

    int getFooterHeight();
}
