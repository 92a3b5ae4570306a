/*
 * Binder that fills the view fields of a BottomTabButtonLayout from a source view and clears them
 * again later. The constructor looks up each id and assigns the view to the matching field. unbind
 * then clears those fields and its own target reference.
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

public class BottomTabButtonLayout_ViewBinding<T extends BottomTabButtonLayout> implements Unbinder {
  protected T target;

  @UiThread
  public BottomTabButtonLayout_ViewBinding(T target, View source) {
    this.target = target;

    // A required lookup fails if the id is missing or the view has a different type. The quoted
    // field name is used only in that failure message.
    target.iconView = Utils.findRequiredViewAsType(source, R.id.img_bottom_tab_icon, "field 'iconView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.txt_bottom_tab_title, "field 'titleTextView'", TextView.class);
    target.redContainer = Utils.findRequiredViewAsType(source, R.id.container_bottom_tab_rednum, "field 'redContainer'", CircleView.class);
    target.redNumTextView = Utils.findRequiredViewAsType(source, R.id.txt_bottom_tab_rednum, "field 'redNumTextView'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A cleared target marks a binding that was already released, so a second unbind throws
    // instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iconView = null;
    target.titleTextView = null;
    target.redContainer = null;
    target.redNumTextView = null;

    // Dropping the target keeps the binder from holding on to the view after unbinding.
    this.target = null;
  }
}
