/*
 * Generated binding for EggChooseViewHolder. It looks up the item label and its check icon by id
 * when constructed, and nulls them in unbind(). A missing view, or unbinding twice, throws.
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

public class EggChooseAdapter$EggChooseViewHolder_ViewBinding<T extends EggChooseAdapter.EggChooseViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public EggChooseAdapter$EggChooseViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.eggChooseItem = Utils.findRequiredViewAsType(source, R.id.txt_egg_choose_item, "field 'eggChooseItem'", TextView.class);
    target.eggChooseIcon = Utils.findRequiredViewAsType(source, R.id.img_egg_choose_item, "field 'eggChooseIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.eggChooseItem = null;
    target.eggChooseIcon = null;

    this.target = null;
  }
}
