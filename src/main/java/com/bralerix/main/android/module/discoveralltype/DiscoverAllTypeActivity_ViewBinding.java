/*
 * Binds the activity's three view fields to views looked up by id in the given source view, and
 * clears them again on unbind. The constructor fills each field, and unbind nulls the same fields
 * and drops the target, so a second unbind throws.
 */
package com.bralerix.main.android.module.discoveralltype;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralerix.main.android.R;

public class DiscoverAllTypeActivity_ViewBinding<T extends DiscoverAllTypeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DiscoverAllTypeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails instead of returning null when the id is absent or the view has
    // another type, and it names the field in the error.
    target.iconBack = Utils.findRequiredViewAsType(source, R.id.img_title_back, "field 'iconBack'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'titleTextView'", TextView.class);
    target.listItemRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_discover_all_type, "field 'listItemRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeated call is rejected instead of ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iconBack = null;
    target.titleTextView = null;
    target.listItemRecyclerView = null;

    this.target = null;
  }
}
