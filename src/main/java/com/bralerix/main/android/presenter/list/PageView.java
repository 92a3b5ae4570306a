package com.bralerix.main.android.presenter.list;

/**
 * A paged list screen driven by ListPresenter. Request types: 1 first load (or retry), 2 next
 * page, 3 pull to refresh.
 */
public interface PageView {

    /**
     * data is the loaded page as a List.
     */
    void onDataLoaded(int requestType, Object data);

    /**
     * The first-use guide has not been shown yet; the screen gets ready to show it.
     */
    void prepareGuide();

    /**
     * The first load failed.
     */
    void showNetError();

    void onLoadMoreComplete();

    void onRefreshComplete();
}
