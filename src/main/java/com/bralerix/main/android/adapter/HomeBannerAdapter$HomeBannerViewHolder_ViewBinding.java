/*
 * Binds the image, title, subtitle and type views of one banner row into a
 * HomeBannerAdapter.HomeBannerViewHolder and nulls them on unbind. unbind clears target, so
 * calling it twice throws.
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

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class HomeBannerAdapter$HomeBannerViewHolder_ViewBinding<T extends HomeBannerAdapter.HomeBannerViewHolder> implements Unbinder {
  /**
   * Holder whose fields are assigned; null after unbind.
   */
  protected T target;

  /**
   * Any lookup throws if the id is absent from source or the view is not the stated class.
   */
  @UiThread
  public HomeBannerAdapter$HomeBannerViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.headBannerImg = Utils.findRequiredViewAsType(source, R.id.img_home_banner, "field 'headBannerImg'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.txt_home_banner_title, "field 'titleText'", TextView.class);
    target.subTitleText = Utils.findRequiredViewAsType(source, R.id.txt_home_banner_subtitle, "field 'subTitleText'", TextView.class);
    target.typeText = Utils.findRequiredViewAsType(source, R.id.txt_home_banner_type, "field 'typeText'", TextView.class);
  }

  /**
   * Overrides must call super to release the view references.
   */
  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headBannerImg = null;
    target.titleText = null;
    target.subTitleText = null;
    target.typeText = null;

    this.target = null;
  }
}
