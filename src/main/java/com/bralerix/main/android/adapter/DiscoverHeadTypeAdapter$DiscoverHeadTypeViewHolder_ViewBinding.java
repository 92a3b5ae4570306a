/*
 * Binds the holder's icon and name fields to the views with matching ids inside an item view, and
 * releases them again. The constructor looks each view up in source and casts it to the field's
 * declared type. unbind nulls both fields and then the stored target, so a second unbind throws
 * because target is already null.
 */
package com.bralerix.main.android.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralerix.main.android.R;
import com.bralerix.main.android.customview.SquareHeightImageView;

public class DiscoverHeadTypeAdapter$DiscoverHeadTypeViewHolder_ViewBinding<T extends DiscoverHeadTypeAdapter.DiscoverHeadTypeViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public DiscoverHeadTypeAdapter$DiscoverHeadTypeViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.iconView = Utils.findRequiredViewAsType(source, R.id.img_discover_type_icon, "field 'iconView'", SquareHeightImageView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.txt_discover_type_name, "field 'nameView'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iconView = null;
    target.nameView = null;

    this.target = null;
  }
}
