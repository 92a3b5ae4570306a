// Stand-in for the XRefreshView library (com.andview.refreshview): header callback interface
// (IHeaderCallBack in the shrunk build the project was written against).
package com.andview.refreshview.a;

public interface b {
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
