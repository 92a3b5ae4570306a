/*
 * Connects the name text, the balance text and the "chosen" icon of one payment-type row to the
 * fields of MoneyPayTypeAdapter.MoneyPayTypeViewHolder. unbind() nulls those fields, then the
 * holder reference, so the binding cannot be used after that.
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

public class MoneyPayTypeAdapter$MoneyPayTypeViewHolder_ViewBinding<T extends MoneyPayTypeAdapter.MoneyPayTypeViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MoneyPayTypeAdapter$MoneyPayTypeViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id, or a view of the wrong type, makes ButterKnife throw, naming the quoted field.
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.txt_item_money_pay_name, "field 'nameTextView'", TextView.class);
    target.numTextView = Utils.findRequiredViewAsType(source, R.id.txt_item_money_pay_enable_num, "field 'numTextView'", TextView.class);
    target.chooseIconView = Utils.findRequiredViewAsType(source, R.id.img_item_money_pay_choose, "field 'chooseIconView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() throws, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nameTextView = null;
    target.numTextView = null;
    target.chooseIconView = null;

    this.target = null;
  }
}
