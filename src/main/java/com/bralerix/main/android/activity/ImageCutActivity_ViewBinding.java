/*
 * ButterKnife binding for ImageCutActivity: the constructor finds the required clip layout in the
 * source view and stores it in the target's field, and unbind nulls that field and drops the
 * target, so a second unbind throws IllegalStateException.
 */
package com.bralerix.main.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralerix.main.android.R;
import com.bralerix.main.android.customview.ClipImageLayout;

public class ImageCutActivity_ViewBinding<T extends ImageCutActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ImageCutActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mClipImageLayout = Utils.findRequiredViewAsType(source, R.id.img_imagecut_zoom, "field 'mClipImageLayout'", ClipImageLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mClipImageLayout = null;

    this.target = null;
  }
}
