/*
 * Binder that ButterKnife.bind uses for the shadow layout: its constructor fills the target's
 * image and overlay fields from the source view, and unbind clears them again.
 */
package com.bralerix.main.android.customview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralerix.main.android.R;

public class ShadowCoverLayout_ViewBinding<T extends ShadowCoverLayout> implements Unbinder {
  protected T target;

  @UiThread
  public ShadowCoverLayout_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing and names the field in the message; the first also
    // requires the view to be an ImageView.
    target.contentImage = Utils.findRequiredViewAsType(source, R.id.img_shadow, "field 'contentImage'", ImageView.class);
    target.shadowView = Utils.findRequiredView(source, R.id.bg_shadow, "field 'shadowView'");
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentImage = null;
    target.shadowView = null;
  }
}
