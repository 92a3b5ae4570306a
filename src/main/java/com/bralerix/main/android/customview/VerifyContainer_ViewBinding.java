/*
 * Binder for the verify container: the constructor fills its entry field and send button from the
 * source view by id, and unbind nulls them and drops the target, so a second unbind throws.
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

public class VerifyContainer_ViewBinding<T extends VerifyContainer> implements Unbinder {
  protected T target;

  @UiThread
  public VerifyContainer_ViewBinding(T target, View source) {
    this.target = target;

    // Both lookups throw if the id is missing or the view has another type, and the message names
    // the field.
    target.editText = Utils.findRequiredViewAsType(source, R.id.verify_edit, "field 'editText'", EditText.class);
    target.sendVerify = Utils.findRequiredViewAsType(source, R.id.verify_send, "field 'sendVerify'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;
    target.sendVerify = null;
  }
}
