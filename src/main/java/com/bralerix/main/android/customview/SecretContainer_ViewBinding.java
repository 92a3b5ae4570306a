/*
 * Binds SecretContainer's EditText and SecretInputShowView by id under a source view and nulls
 * them on unbind; a second unbind throws IllegalStateException.
 */
package com.bralerix.main.android.customview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralerix.main.android.R;

public class SecretContainer_ViewBinding<T extends SecretContainer> implements Unbinder {
  protected T target;

  @UiThread
  public SecretContainer_ViewBinding(T target, View source) {
    this.target = target;

    target.focusEdit = Utils.findRequiredViewAsType(source, R.id.edit_secret_foucs, "field 'focusEdit'", EditText.class);
    // The type check makes binding fail if the view with this id is not a SecretInputShowView.
    target.inputShowView = Utils.findRequiredViewAsType(source, R.id.layout_secret_show, "field 'inputShowView'", SecretInputShowView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.focusEdit = null;
    target.inputShowView = null;

    this.target = null;
  }
}
