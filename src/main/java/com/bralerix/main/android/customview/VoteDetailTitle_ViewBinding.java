/*
 * Binds the views of a vote detail title layout to fields of a VoteDetailTitle target, following
 * ButterKnife's Unbinder contract. The constructor finds each view by resource ID under the source
 * view and assigns it to the matching target field. unbind later nulls those fields and drops the
 * target reference. A second unbind call finds the target already cleared and throws.
 */
package com.bralerix.main.android.customview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralerix.main.android.R;

public class VoteDetailTitle_ViewBinding<T extends VoteDetailTitle> implements Unbinder {
  protected T target;

  @UiThread
  public VoteDetailTitle_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: a missing ID or a wrong view type makes Utils throw, and the quoted
    // field description is used in the error message.
    target.progressImage = Utils.findRequiredViewAsType(source, R.id.img_votedetail_progress, "field 'progressImage'", ImageView.class);
    target.hotIcon = Utils.findRequiredViewAsType(source, R.id.img_votedetail_progress_hot_icon, "field 'hotIcon'", ImageView.class);
    target.proIcon = Utils.findRequiredViewAsType(source, R.id.img_votedetail_progress_pro_icon, "field 'proIcon'", ImageView.class);
    target.voteTitleText = Utils.findRequiredViewAsType(source, R.id.txt_votedetail_title, "field 'voteTitleText'", TextView.class);
    target.startTimeText = Utils.findRequiredViewAsType(source, R.id.txt_votedetail_title_time, "field 'startTimeText'", TextView.class);
    target.endTimeText = Utils.findRequiredViewAsType(source, R.id.txt_votedetail_endtime, "field 'endTimeText'", TextView.class);
    // The divider is fetched as a plain View, so no type is checked for it.
    target.divider = Utils.findRequiredView(source, R.id.divider_votedetail_title, "field 'divider'");
    target.voteDetailEditText = Utils.findRequiredViewAsType(source, R.id.txt_votedetail_edit, "field 'voteDetailEditText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.progressImage = null;
    target.hotIcon = null;
    target.proIcon = null;
    target.voteTitleText = null;
    target.startTimeText = null;
    target.endTimeText = null;
    target.divider = null;
    target.voteDetailEditText = null;

    this.target = null;
  }
}
