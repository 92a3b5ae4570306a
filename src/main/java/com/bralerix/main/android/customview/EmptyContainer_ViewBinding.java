/*
 * Fills EmptyContainer's three view fields by id under a source view and clears them on unbind; a
 * missing or mistyped view makes the constructor fail.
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

/**
 * Holds the target only from construction until unbind.
 */
public class EmptyContainer_ViewBinding<T extends EmptyContainer> implements Unbinder {
  protected T target;

  @UiThread
  public EmptyContainer_ViewBinding(T target, View source) {
    this.target = target;

    target.emptyIcon = Utils.findRequiredViewAsType(source, R.id.img_empty_icon, "field 'emptyIcon'", ImageView.class);
    target.firstHint = Utils.findRequiredViewAsType(source, R.id.txt_empty_first_hint, "field 'firstHint'", TextView.class);
    target.secondHint = Utils.findRequiredViewAsType(source, R.id.txt_empty_second_hint, "field 'secondHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.emptyIcon = null;
    target.firstHint = null;
    target.secondHint = null;

    this.target = null;
  }
}
