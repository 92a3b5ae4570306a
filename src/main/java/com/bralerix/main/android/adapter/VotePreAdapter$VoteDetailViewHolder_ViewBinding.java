/*
 * Assigns the four view fields of VotePreAdapter.VoteDetailViewHolder by looking up their ids in
 * the item view; findRequiredViewAsType throws if a view is missing or has the wrong type. unbind
 * clears the fields and the stored target.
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

public class VotePreAdapter$VoteDetailViewHolder_ViewBinding<T extends VotePreAdapter.VoteDetailViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public VotePreAdapter$VoteDetailViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.imgView = Utils.findRequiredViewAsType(source, R.id.img_votedetail_item, "field 'imgView'", ImageView.class);
    target.noImageTxtView = Utils.findRequiredViewAsType(source, R.id.txt_votedetail_item, "field 'noImageTxtView'", TextView.class);
    target.txtImageTxtView = Utils.findRequiredViewAsType(source, R.id.txt_votedetail_item_image, "field 'txtImageTxtView'", TextView.class);
    target.btnView = Utils.findRequiredViewAsType(source, R.id.btn_votedetail_item, "field 'btnView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgView = null;
    target.noImageTxtView = null;
    target.txtImageTxtView = null;
    target.btnView = null;

    this.target = null;
  }
}
