/*
 * Screen calls the relation presenter makes for the list, follow results, errors, and the end of
 * refresh or load-more.
 */
package com.bralerix.main.android.core.relation;

import com.bralerix.main.android.databean.URInfoBean;

import java.util.List;

public interface RelationView {
    void showUserList(List<URInfoBean> data);
    void onFollowResult(int position, boolean followed);
    void showNetError();
    void finishRefresh();
    void finishLoadMore();
}
