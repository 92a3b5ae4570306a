/*
 * Fills ImageCloseContainer's three ImageView fields by looking up their ids in the source view.
 * unbind later clears them. findRequiredViewAsType fails when a view is missing or of the wrong
 * type. After unbind, the target is dropped, so a second unbind throws.
 */
package com.bralerix.main.android.customview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralerix.main.android.R;

public class ImageCloseContainer_ViewBinding<T extends ImageCloseContainer> implements Unbinder {
  protected T target;

  @UiThread
  public ImageCloseContainer_ViewBinding(T target, View source) {
    this.target = target;

    target.noImage = Utils.findRequiredViewAsType(source, R.id.img_no_success, "field 'noImage'", ImageView.class);
    target.contentImage = Utils.findRequiredViewAsType(source, R.id.close_content, "field 'contentImage'", ImageView.class);
    target.closeImage = Utils.findRequiredViewAsType(source, R.id.close_img, "field 'closeImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.noImage = null;
    target.contentImage = null;
    target.closeImage = null;

    this.target = null;
  }
}
