package com.bralerix.main.android.module.usercollect;

import java.util.List;

/**
 * The collected-votes list as UserCollectPresenter drives it; T is the list item.
 */
public interface UserCollectView<T> {

    void setErrorVisible(boolean visible);

    void showLoading();

    void stopRefresh();

    void stopLoadMore();

    void showContent();

    /**
     * A refresh failed; the pull state ends.
     */
    void finishRefresh();

    /**
     * The last page has been loaded.
     */
    void finishLoadMore();

    /**
     * Every item loaded so far, in order.
     */
    void showCollects(List<T> list);
}
