/*
 * Callback contract for user actions in a comment list: taps, long presses, praise, report, share,
 * delete, copy and more-menu actions on comments, plus clicks on users and on replies.
 * Single-comment actions take an ICommentInfo, item-level actions take the CommentItemBean, and
 * reply actions also receive the RecommentItemBean.
 */
package com.bralerix.main.android.core.vote;

import android.view.View;

import com.bralerix.main.android.databean.CommentItemBean;
import com.bralerix.main.android.databean.ICommentInfo;
import com.bralerix.main.android.databean.RecommentItemBean;

public interface CommentActionListener {
    void onItemClick(CommentItemBean comment, View view);

    void onItemLongClick(CommentItemBean comment, View view);

    void onCommentClick(View view, ICommentInfo comment);

    void onCommentAvatarClick(ICommentInfo comment, View view);

    /**
     * The parent is passed along with the praised comment, and praise carries the new state.
     */
    void onCommentPraise(View view, boolean praise, ICommentInfo comment, ICommentInfo parent);

    void onCommentReport(View view, ICommentInfo comment);

    void onCommentShare(View view, ICommentInfo comment);

    void onCommentDelete(View view, ICommentInfo comment);

    void onCommentCopy(View view, ICommentInfo comment);

    void onUserClick(String userId, String from, View view);

    void onItemPraise(CommentItemBean comment, View view);

    void onRecommentClick(CommentItemBean comment, RecommentItemBean reposition, View view);

    void onRecommentLongClick(CommentItemBean comment, RecommentItemBean reposition, View view);

    void onCommentMore(View view, ICommentInfo comment);
}
