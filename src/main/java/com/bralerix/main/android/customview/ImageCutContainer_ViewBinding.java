/*
 * Binds an image view and a plain view of ImageCutContainer by id under a source view, and nulls
 * both on unbind; a second unbind throws IllegalStateException.
 */
package com.bralerix.main.android.customview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralerix.main.android.R;

public class ImageCutContainer_ViewBinding<T extends ImageCutContainer> implements Unbinder {
  protected T target;

  @UiThread
  public ImageCutContainer_ViewBinding(T target, View source) {
    this.target = target;

    target.cutImageView = Utils.findRequiredViewAsType(source, R.id.img_imagecut, "field 'cutImageView'", ImageView.class);
    // cutView is looked up without a type check because the field is a plain View, so a view of
    // any type with this id is accepted.
    target.cutView = Utils.findRequiredView(source, R.id.cut_imagecut, "field 'cutView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cutImageView = null;
    target.cutView = null;

    this.target = null;
  }
}
