// Stand-in for the XRefreshView library (com.andview.refreshview): footer callback interface
// (IFooterCallBack in the shrunk build the project was written against).
package com.andview.refreshview.a;

import com.andview.refreshview.XRefreshView;

public interface a_2 {
    void callWhenNotAutoLoadMore(XRefreshView.c listener);

    void onStateReady();

    void onStateRefreshing();

    void onFooterMove(double offset, int offsetY, int deltaY);

    void onStateFinish(boolean hideFooterWhenComplete);

    void onStateComplete();

    void show(boolean show);

    boolean isShowing();

    int getFooterHeight();
}
