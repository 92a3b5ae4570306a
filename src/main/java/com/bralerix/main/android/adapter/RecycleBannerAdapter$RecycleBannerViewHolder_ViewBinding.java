/*
 * Connects the image, title, subtitle and type views of one home-banner page to
 * RecycleBannerAdapter.RecycleBannerViewHolder. The constructor resolves each id in the inflated
 * item_home_banner layout, and unbind() nulls those four fields and then the holder.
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

public class RecycleBannerAdapter$RecycleBannerViewHolder_ViewBinding<T extends RecycleBannerAdapter.RecycleBannerViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public RecycleBannerAdapter$RecycleBannerViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // If any of these ids is missing from the layout, ButterKnife throws at bind time, naming the
    // quoted field.
    target.contentImage = Utils.findRequiredViewAsType(source, R.id.img_home_banner, "field 'contentImage'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.txt_home_banner_title, "field 'titleText'", TextView.class);
    target.subTitleText = Utils.findRequiredViewAsType(source, R.id.txt_home_banner_subtitle, "field 'subTitleText'", TextView.class);
    target.typeText = Utils.findRequiredViewAsType(source, R.id.txt_home_banner_type, "field 'typeText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // This guard makes unbind() usable only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contentImage = null;
    target.titleText = null;
    target.subTitleText = null;
    target.typeText = null;

    this.target = null;
  }
}
