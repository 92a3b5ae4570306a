/*
 * Screen contract that CommentPresenter drives: it receives the merged comment list, toggles
 * loading, error and empty states, and opens or closes the reply box, send panel and per-comment
 * action menu.
 */
package com.bralerix.main.android.core.comment;

import android.view.View;

import com.bralerix.main.android.customview.special.SendCommentView;
import com.bralerix.main.android.databean.CommentItemBean;
import com.bralerix.main.android.databean.ICommentInfo;

import java.util.List;

public interface CommentView2 {
    /**
     * hotSize counts the leading hot items in items.
     */
    void showComments(List<CommentItemBean> items, int hotSize);
    void showLoading(boolean cleanCachedData);
    void showReplyBox(boolean show, String content, SendCommentView.OnSendClickListener sendClickListener,
                      View.OnClickListener shareClickListener, SendCommentView.OnHideListener onHideListener);
    void showSendPanel(boolean show, boolean isReadReplyId, View.OnClickListener dismissListener);
    /**
     * iconRes and iconStr are parallel arrays; the presenter passes a reply and isRecomment true
     * only for reply menus.
     */
    void showMenu(boolean show, int[] iconRes, int[] iconStr, ICommentInfo info,
                         final ICommentInfo reply, boolean isMyself, boolean isRecomment);
    void hideMenu();
    void showEmptyState();
    void showError();
    void hideLoading();
    void clearInput();
}
