/*
 * Screen contract that CommentActionPresenter drives: reply count, head comment, reply list, an
 * input box with send, cancel and hide listeners, action menus, and end-of-load states.
 */
package com.bralerix.main.android.core.comment2;

import android.view.View;

import com.bralerix.main.android.customview.special.SendCommentView;
import com.bralerix.main.android.databean.ICommentInfo;

import java.util.List;

public interface CommentView2 {
    void showLoadState(int num);

    void showComment(ICommentInfo comment);

    void showHint(String hint);

    void showReplies(List<ICommentInfo> replies);

    void setInputVisible(boolean visible);

    void showInputBox(boolean show, String hint, SendCommentView.OnSendClickListener sendClickListener, View.OnClickListener LoginClickListener, SendCommentView.OnHideListener hideListener);

    /**
     * menuIcons and menuActions pair by index; visible false with nulls hides the menu.
     */
    void showActionMenu(boolean visible, int[] menuIcons, int[] menuActions, ICommentInfo commentInfo, ICommentInfo replyInfo, boolean replyVis, boolean titleVisible);

    void showRefreshEnd();

    void showLoadEnd();

    void showPraiseSuccess();

    void showLoading();

    void showPraiseCancel();

    void showDeleteSuccess();
}
