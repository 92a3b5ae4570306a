/*
 * Binds the three views of a choice-count row, the count label and two icons, to the holder's
 * fields by id, and nulls them on unbind. The lookups are required, so a missing id throws when
 * the binding is built. A second unbind throws because target is already null by then.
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

public class VoteCreateStep2ChoiceNumAdapter$ChoiceNumViewHolder_ViewBinding<T extends VoteCreateStep2ChoiceNumAdapter.ChoiceNumViewHolder> implements Unbinder {
  /**
   * Set to null in unbind; a null value marks the binding as already released.
   */
  protected T target;

  @UiThread
  public VoteCreateStep2ChoiceNumAdapter$ChoiceNumViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.numText = Utils.findRequiredViewAsType(source, R.id.txt_votecreate_choicenum, "field 'numText'", TextView.class);
    target.keyImageView = Utils.findRequiredViewAsType(source, R.id.img_votecreate_choicenum_key, "field 'keyImageView'", ImageView.class);
    target.chooseImageView = Utils.findRequiredViewAsType(source, R.id.img_votecreate_choicenum_choose, "field 'chooseImageView'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.numText = null;
    target.keyImageView = null;
    target.chooseImageView = null;

    this.target = null;
  }
}
