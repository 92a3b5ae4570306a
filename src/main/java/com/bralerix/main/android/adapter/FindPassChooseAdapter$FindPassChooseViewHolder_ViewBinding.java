/*
 * Binds the text and choose-mark views of one option row into a
 * FindPassChooseAdapter.FindPassChooseViewHolder and nulls them on unbind. unbind clears target,
 * so a second call throws.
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

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class FindPassChooseAdapter$FindPassChooseViewHolder_ViewBinding<T extends FindPassChooseAdapter.FindPassChooseViewHolder> implements Unbinder {
  /**
   * Holder being filled; null after unbind.
   */
  protected T target;

  /**
   * Both lookups throw if the id is missing or the view's class differs.
   */
  @UiThread
  public FindPassChooseAdapter$FindPassChooseViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.txt_list_findpass, "field 'textView'", TextView.class);
    target.chooseImage = Utils.findRequiredViewAsType(source, R.id.img_list_findpass_choose, "field 'chooseImage'", ImageView.class);
  }

  /**
   * Overrides must call super so the fields are cleared.
   */
  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textView = null;
    target.chooseImage = null;

    this.target = null;
  }
}
