/*
 * Copies an area row's text and check-icon views, found by id in the row view, into the holder's
 * fields, and clears them on unbind. Unbind works only once, because it drops the stored holder
 * and a second call throws.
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

public class AreaListAdapter$AreaViewHolder_ViewBinding<T extends AreaListAdapter.AreaViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AreaListAdapter$AreaViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Lookup fails at bind time if the id is missing or the view has another type; the quoted
    // field name goes into that error.
    target.areaText = Utils.findRequiredViewAsType(source, R.id.txt_list_area, "field 'areaText'", TextView.class);
    target.chooseIcon = Utils.findRequiredViewAsType(source, R.id.img_list_area, "field 'chooseIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.areaText = null;
    target.chooseIcon = null;

    this.target = null;
  }
}
