/*
 * Binder that fills the view fields of a CustomEdittext from a source view and clears them again
 * later. The constructor assigns the four required views by id. unbind then nulls those fields and
 * its target.
 */
package com.bralerix.main.android.customview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralerix.main.android.R;

public class CustomEdittext_ViewBinding<T extends CustomEdittext> implements Unbinder {
  protected T target;

  @UiThread
  public CustomEdittext_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails if its id is missing from the source or holds a view of a different type.
    // The quoted name appears only in that error.
    target.edittext = Utils.findRequiredViewAsType(source, R.id.edit_customedit_input, "field 'edittext'", EditText.class);
    target.changeSecretShowView = Utils.findRequiredViewAsType(source, R.id.img_customedit_secret_icon, "field 'changeSecretShowView'", ImageView.class);
    target.deleteView = Utils.findRequiredViewAsType(source, R.id.img_customedit_delete_icon, "field 'deleteView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.txt_customedit_title, "field 'titleTextView'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.edittext = null;
    target.changeSecretShowView = null;
    target.deleteView = null;
    target.titleTextView = null;

    // The binder no longer refers to the view after this point.
    this.target = null;
  }
}
