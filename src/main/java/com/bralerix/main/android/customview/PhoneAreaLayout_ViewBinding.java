/*
 * Binds PhoneAreaLayout's number and area text views by id under a source view and clears them on
 * unbind; a missing or mistyped view makes the constructor fail.
 */
package com.bralerix.main.android.customview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralerix.main.android.R;

public class PhoneAreaLayout_ViewBinding<T extends PhoneAreaLayout> implements Unbinder {
  protected T target;

  @UiThread
  public PhoneAreaLayout_ViewBinding(T target, View source) {
    this.target = target;

    target.phoneNumText = Utils.findRequiredViewAsType(source, R.id.phonearea_num, "field 'phoneNumText'", TextView.class);
    target.phoneAreaText = Utils.findRequiredViewAsType(source, R.id.phonearea_text, "field 'phoneAreaText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, because the target reference is dropped at the end of the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.phoneNumText = null;
    target.phoneAreaText = null;

    this.target = null;
  }
}
