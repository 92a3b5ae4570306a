/*
 * Copies a choice row's container, name text and icon views, found by id in the row view, into the
 * holder's fields, and sets them to null again on unbind. A second unbind throws, since the first
 * one drops the stored holder.
 */
package com.bralerix.main.android.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralerix.main.android.R;

public class ChangeSecretProblemAdapter$ChooseListViewHolder_ViewBinding<T extends ChangeSecretProblemAdapter.ChooseListViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ChangeSecretProblemAdapter$ChooseListViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The container is bound so that the adapter can swap its background to show the chosen state.
    target.container = Utils.findRequiredViewAsType(source, R.id.item_choose_list, "field 'container'", RelativeLayout.class);
    target.itemName = Utils.findRequiredViewAsType(source, R.id.txt_choose_list_name, "field 'itemName'", TextView.class);
    target.chooseIcon = Utils.findRequiredViewAsType(source, R.id.img_choose_list_icon, "field 'chooseIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.container = null;
    target.itemName = null;
    target.chooseIcon = null;

    this.target = null;
  }
}
