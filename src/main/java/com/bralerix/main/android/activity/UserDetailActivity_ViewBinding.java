/*
 * Binds UserDetailActivity's four view fields by id from a source view and clears them again on
 * unbind. A second unbind throws IllegalStateException.
 */
package com.bralerix.main.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralerix.main.android.R;

public class UserDetailActivity_ViewBinding<T extends UserDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public UserDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing, or, for the typed lookups, if the view is of the
    // wrong class. The field name goes into the message.
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content, "field 'contentLayout'", FrameLayout.class);
    target.mImgContainer = Utils.findRequiredViewAsType(source, R.id.image_bg, "field 'mImgContainer'", ViewGroup.class);
    target.mImgEmpty = Utils.findRequiredView(source, R.id.empty_area, "field 'mImgEmpty'");
    target.mImgContent = Utils.findRequiredViewAsType(source, R.id.img_content, "field 'mImgContent'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contentLayout = null;
    target.mImgContainer = null;
    target.mImgEmpty = null;
    target.mImgContent = null;

    // Dropping the target makes any later unbind fail fast.
    this.target = null;
  }
}
