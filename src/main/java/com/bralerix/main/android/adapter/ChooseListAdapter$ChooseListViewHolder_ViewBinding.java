/*
 * Generated binding for ChooseListViewHolder. It fills the holder's name text and check icon from
 * the row view, and unbind() clears them. It throws on a missing view, and also on a second unbind
 * because target is nulled.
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

public class ChooseListAdapter$ChooseListViewHolder_ViewBinding<T extends ChooseListAdapter.ChooseListViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ChooseListAdapter$ChooseListViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.itemName = Utils.findRequiredViewAsType(source, R.id.txt_choose_list_name, "field 'itemName'", TextView.class);
    target.chooseIcon = Utils.findRequiredViewAsType(source, R.id.img_choose_list_icon, "field 'chooseIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, because target is nulled below after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.itemName = null;
    target.chooseIcon = null;

    this.target = null;
  }
}
