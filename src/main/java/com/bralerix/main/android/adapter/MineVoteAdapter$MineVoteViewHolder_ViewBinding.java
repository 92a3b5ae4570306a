/*
 * Connects the views of one row in the "my votes" list to the fields of
 * MineVoteAdapter.MineVoteViewHolder, and clears those fields again on unbind. The constructor
 * looks up each view by id inside the row's root view. unbind() drops every view reference, then
 * drops the holder itself.
 */
package com.bralerix.main.android.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralerix.main.android.R;

public class MineVoteAdapter$MineVoteViewHolder_ViewBinding<T extends MineVoteAdapter.MineVoteViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MineVoteAdapter$MineVoteViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required. If the id is missing, or the view has the wrong type, ButterKnife
    // throws, and the quoted field name appears in the message.
    target.contentImgView = Utils.findRequiredViewAsType(source, R.id.img_myvote_list, "field 'contentImgView'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.txt_myvote_list_title, "field 'titleText'", TextView.class);
    target.timeText = Utils.findRequiredViewAsType(source, R.id.txt_myvote_list_time, "field 'timeText'", TextView.class);
    target.voteNumText = Utils.findRequiredViewAsType(source, R.id.txt_myvote_list_vote_num, "field 'voteNumText'", TextView.class);
    target.commentNumText = Utils.findRequiredViewAsType(source, R.id.txt_myvote_list_comment_num, "field 'commentNumText'", TextView.class);
    target.stateText = Utils.findRequiredViewAsType(source, R.id.txt_myvote_list_state, "field 'stateText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind() may run only once per binding, because it nulls target at the end. A second call
    // fails fast here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contentImgView = null;
    target.titleText = null;
    target.timeText = null;
    target.voteNumText = null;
    target.commentNumText = null;
    target.stateText = null;

    this.target = null;
  }
}
