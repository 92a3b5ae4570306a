package com.bralerix.main.android.core.cards;

import java.util.List;

/**
 * View of a recommended-cards page. The page implements the list and refresh callbacks; the
 * presenters report load results through the default methods, which map each result onto them.
 */
public interface CardView<T> {

    void onDataLoaded(List<T> data);

    void showNetError();

    void initRefreshView();

    void finishRefresh();

    void finishLoadMore();

    void finishRefreshError();

    void finishLoadMoreError();

    default void showCards(List<T> cards) {
        onDataLoaded(cards);
    }

    /**
     * The first page arrived, so pulling to refresh can start working.
     */
    default void onLoadSuccess() {
        initRefreshView();
    }

    default void onLoadMoreSuccess() {
        finishLoadMore();
    }

    default void onRefreshSuccess() {
        finishRefresh();
    }

    /**
     * The first page could not be loaded.
     */
    default void onLoadFailed() {
        showNetError();
    }

    default void onLoadMoreFailed() {
        finishLoadMoreError();
    }

    default void onRefreshFailed() {
        finishRefreshError();
    }
}
