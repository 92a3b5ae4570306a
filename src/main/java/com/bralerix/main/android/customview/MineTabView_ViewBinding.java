/*
 * Looks up MineTabView's two text views and its divider by id under a source view, and nulls them
 * on unbind; calling unbind twice throws IllegalStateException.
 */
package com.bralerix.main.android.customview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralerix.main.android.R;

public class MineTabView_ViewBinding<T extends MineTabView> implements Unbinder {
  protected T target;

  @UiThread
  public MineTabView_ViewBinding(T target, View source) {
    this.target = target;

    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.txt_mine_name, "field 'nameTextView'", TextView.class);
    target.numTextView = Utils.findRequiredViewAsType(source, R.id.txt_mine_num, "field 'numTextView'", TextView.class);
    // The divider is bound as a plain View, so there is no type check and any view with this id
    // fits.
    target.divider = Utils.findRequiredView(source, R.id.divider_mine, "field 'divider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nameTextView = null;
    target.numTextView = null;
    target.divider = null;

    this.target = null;
  }
}
