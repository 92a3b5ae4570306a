/*
 * View contract for a paged comment list with a header, loading and error states, a send box, a
 * top bar and a player info panel. Only onDataCleared has a body, so implementations may leave it
 * out.
 */
package com.bralerix.main.android.core.vote;

import android.view.View;

import com.bralerix.main.android.customview.special.SendCommentView;
import com.bralerix.main.android.databean.CommentItemBean;
import com.bralerix.main.android.databean.ICommentInfo;

import java.util.List;

public interface CommentListView {

    View getHeaderView();

    void setRefreshing(boolean state);

    void loadMore();

    void showComments(List<CommentItemBean> comments, int totalCount);

    void showEmptyView();

    void showLoading();

    void hideLoading();

    void showLoadError();

    void showSendBox(boolean show, String hint, SendCommentView.OnSendClickListener listener,
                     View.OnClickListener more, SendCommentView.OnHideListener hideListener);

    void setSendEnabled(boolean state, boolean collect);

    void showTopBar(boolean show, boolean isComment, View.OnClickListener shift);

    /**
     * User and vote figures arrive as int arrays, along with two comment infos and the praise and
     * collect flags.
     */
    void showPlayerInfo(boolean show, int[] userInfo, int[] voteInfo,
                        ICommentInfo hotInfo, ICommentInfo albumInfo,
                        boolean praise, boolean collect);

    /** Called when the list data is cleared; nothing to do by default. */
    default void onDataCleared() { }
}
