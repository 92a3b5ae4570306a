// Stand-in for the XRefreshView library (com.andview.refreshview): header callback interface.
package com.andview.refreshview.callback;

public interface IHeaderCallBack {
    void onStateNormal();

    void onStateReady();

    void onStateRefreshing();

    void onStateFinish();

    void onHeaderMove(double offSet, int offsetY, int deltaY);

    void setRefreshTime(long lastRefreshTime);

    void hide();

    void show();

    int getHeaderHeight();

    int getRefreshHeight();
}
