/*
 * Looks up each view of a comment row by resource id under the given source view and stores it in
 * the matching field of the target holder, then sets those same fields back to null on unbind. The
 * constructor must run before the holder's view fields are read. unbind can succeed only once per
 * instance, because it clears the stored target and a second call finds it null and throws.
 */
package com.bralerix.main.android.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralerix.main.android.R;
import com.bralerix.main.android.customview.RecommentView;

/**
 * Kept as a protected field so that unbind can reach the holder whose fields the constructor
 * filled.
 */
public class VoteDetailAdapter$VoteDetailCommentViewHolder_ViewBinding<T extends VoteDetailAdapter.VoteDetailCommentViewHolder> implements Unbinder {
protected T target;

@UiThread
public VoteDetailAdapter$VoteDetailCommentViewHolder_ViewBinding(T target, View source) {
this.target = target;

// findRequiredViewAsType throws if the id is absent under source or the view is not of the given
// class, naming the quoted field in the message, so a layout edit that drops or retypes one of
// these views fails here.
target.userHeadView = Utils.findRequiredViewAsType(source, R.id.img_usericon, "field 'userHeadView'", ImageView.class);
target.kolIcon = Utils.findRequiredViewAsType(source, R.id.img_kol, "field 'kolIcon'", ImageView.class);
target.vipIcon = Utils.findRequiredViewAsType(source, R.id.img_vip, "field 'vipIcon'", ImageView.class);
target.userNameText = Utils.findRequiredViewAsType(source, R.id.txt_comment_username, "field 'userNameText'", TextView.class);
target.timeText = Utils.findRequiredViewAsType(source, R.id.txt_comment_time, "field 'timeText'", TextView.class);
target.contentText = Utils.findRequiredViewAsType(source, R.id.txt_comment_content, "field 'contentText'", TextView.class);
target.notGoodNumText = Utils.findRequiredViewAsType(source, R.id.txt_comment_notgood, "field 'notGoodNumText'", TextView.class);
target.notGoodIconImage = Utils.findRequiredViewAsType(source, R.id.img_comment_notgood, "field 'notGoodIconImage'", ImageView.class);
target.goodNumText = Utils.findRequiredViewAsType(source, R.id.txt_comment_good, "field 'goodNumText'", TextView.class);
target.goodIconImage = Utils.findRequiredViewAsType(source, R.id.img_comment_good, "field 'goodIconImage'", ImageView.class);
target.replyNumText = Utils.findRequiredViewAsType(source, R.id.txt_comment_reply, "field 'replyNumText'", TextView.class);
target.recommentView = Utils.findRequiredViewAsType(source, R.id.container_comment_recomment, "field 'recommentView'", RecommentView.class);
target.containerHot = Utils.findRequiredViewAsType(source, R.id.container_comment_hot, "field 'containerHot'", RelativeLayout.class);
// The divider is typed as plain View, so only its presence is checked, not its class.
target.commentDivider = Utils.findRequiredView(source, R.id.divider_comment, "field 'commentDivider'");
}

@CallSuper
@Override
public void unbind() {
T target = this.target;
// Guards against a repeated unbind, which would otherwise pass a null target.
if (target == null) throw new IllegalStateException("Bindings already cleared.");

target.userHeadView = null;
target.kolIcon = null;
target.vipIcon = null;
target.userNameText = null;
target.timeText = null;
target.contentText = null;
target.notGoodNumText = null;
target.notGoodIconImage = null;
target.goodNumText = null;
target.goodIconImage = null;
target.replyNumText = null;
target.recommentView = null;
target.containerHot = null;
target.commentDivider = null;

// Clearing the target is what makes the check above reject a second call.
this.target = null;
}
}
