package com.bralerix.main.android.core.message;

import com.bralerix.main.android.databean.MessagePushDataBean;

import java.util.List;

/**
 * View of the user's message list. The page implements the list callbacks; MessagePresenter
 * reports through the default methods, which map each result onto them.
 */
public interface MessageView {

    void showMessages(List<MessagePushDataBean> msgList);

    void setUnreadCount(int unreadCount);

    void showNoData();

    void finishRefresh();

    void finishLoadMore();

    void onNoMoreData();

    void finishRefreshFailed();

    void finishLoadMoreFailed();

    /**
     * Shows why a KOL application failed.
     */
    void showFailedDialog(MessagePushDataBean msgItem);

    void openFinanceDetail();

    default void refreshFinished() {
        finishRefresh();
    }

    default void loadMoreFinished() {
        finishLoadMore();
    }

    default void noMoreData() {
        finishLoadMore();
        onNoMoreData();
    }

    default void showRefreshError() {
        finishRefreshFailed();
    }

    default void showLoadMoreError() {
        finishLoadMoreFailed();
    }

    /**
     * Nothing came back at all.
     */
    default void showNoMoreError() {
        showNoData();
    }

    /**
     * Opened for a failed KOL application message.
     */
    default void openMessage(MessagePushDataBean model) {
        showFailedDialog(model);
    }

    /**
     * Asked for by a cash-out message: the finance detail page shows the account's current state.
     */
    default void startRefreshing() {
        openFinanceDetail();
    }
}
