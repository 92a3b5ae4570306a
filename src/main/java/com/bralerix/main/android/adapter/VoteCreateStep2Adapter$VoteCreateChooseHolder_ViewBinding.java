/*
 * Connects the seven view fields of a vote-choice row holder to the row's child views by id, and
 * clears them on unbind. Every lookup is required, so a row layout missing any of these ids fails
 * in the constructor. txtDivider is fetched as a plain View, while the others are cast to their
 * field types. After unbind the target is null and any further unbind throws, so each binding
 * instance can be released only once.
 */
package com.bralerix.main.android.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralerix.main.android.R;

public class VoteCreateStep2Adapter$VoteCreateChooseHolder_ViewBinding<T extends VoteCreateStep2Adapter.VoteCreateChooseHolder> implements Unbinder {
  /**
   * The bound holder. unbind sets it to null, and that null marks the binding as released.
   */
  protected T target;

  @UiThread
  public VoteCreateStep2Adapter$VoteCreateChooseHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.choiceNum = Utils.findRequiredViewAsType(source, R.id.txt_votecreate_step2_choice_item, "field 'choiceNum'", TextView.class);
    target.imageContanier = Utils.findRequiredViewAsType(source, R.id.container_votecreate_step2_choice_item_img, "field 'imageContanier'", RelativeLayout.class);
    target.chooseImage = Utils.findRequiredViewAsType(source, R.id.img_votecreate_step2_choice_item_img, "field 'chooseImage'", ImageView.class);
    target.closeImage = Utils.findRequiredViewAsType(source, R.id.img_votecreate_step2_choice_item_close, "field 'closeImage'", ImageView.class);
    target.imageEditText = Utils.findRequiredViewAsType(source, R.id.edit_step2_choice_item_img, "field 'imageEditText'", EditText.class);
    target.txtDivider = Utils.findRequiredView(source, R.id.divider_step2_choice_item_txt, "field 'txtDivider'");
    target.txtEditText = Utils.findRequiredViewAsType(source, R.id.edit_step2_choice_item_txt, "field 'txtEditText'", EditText.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.choiceNum = null;
    target.imageContanier = null;
    target.chooseImage = null;
    target.closeImage = null;
    target.imageEditText = null;
    target.txtDivider = null;
    target.txtEditText = null;

    // Cleared after the fields so the holder is no longer referenced even if this binding object
    // is kept.
    this.target = null;
  }
}
