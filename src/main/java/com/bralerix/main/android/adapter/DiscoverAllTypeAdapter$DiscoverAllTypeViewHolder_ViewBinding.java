/*
 * Copies a category row's name text and icon views, found by id in the row view, into the holder's
 * fields, and sets them to null on unbind. Unbind drops the holder reference, so a second call
 * throws IllegalStateException.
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

public class DiscoverAllTypeAdapter$DiscoverAllTypeViewHolder_ViewBinding<T extends DiscoverAllTypeAdapter.DiscoverAllTypeViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public DiscoverAllTypeAdapter$DiscoverAllTypeViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time, naming this field, if the row layout lacks this
    // id or the view is another type.
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.txt_discover_all_type_name, "field 'nameTextView'", TextView.class);
    target.iconView = Utils.findRequiredViewAsType(source, R.id.img_discover_all_type_icon, "field 'iconView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nameTextView = null;
    target.iconView = null;

    this.target = null;
  }
}
