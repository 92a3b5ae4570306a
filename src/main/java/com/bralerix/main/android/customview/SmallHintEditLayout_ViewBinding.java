/*
 * Binder for the small-hint edit layout: the constructor fills its edit field and hint label from
 * the source view by id, and unbind nulls both fields after clearing the stored target.
 */
package com.bralerix.main.android.customview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralerix.main.android.R;

public class SmallHintEditLayout_ViewBinding<T extends SmallHintEditLayout> implements Unbinder {
  protected T target;

  @UiThread
  public SmallHintEditLayout_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view is of another type, with the field name
    // in the message.
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_smallhint, "field 'editText'", EditText.class);
    target.hintText = Utils.findRequiredViewAsType(source, R.id.txt_smallhint, "field 'hintText'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;
    target.hintText = null;
  }
}
