/*
 * Binder for a vote count row: the constructor fills the icon and count label fields from the
 * source view by id, and unbind clears them along with the target.
 */
package com.bralerix.main.android.customview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralerix.main.android.R;

public class VoteDetailNumItemLinearLayout_ViewBinding<T extends VoteDetailNumItemLinearLayout> implements Unbinder {
  protected T target;

  @UiThread
  public VoteDetailNumItemLinearLayout_ViewBinding(T target, View source) {
    this.target = target;

    // The icon lookup throws unless the view with that id is a CircleView; a missing id also
    // throws and names the field.
    target.iconView = Utils.findRequiredViewAsType(source, R.id.item_votedetail_num_icon, "field 'iconView'", CircleView.class);
    target.numText = Utils.findRequiredViewAsType(source, R.id.txt_votedetail_num, "field 'numText'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconView = null;
    target.numText = null;
  }
}
