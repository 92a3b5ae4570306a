/*
 * Connects the BlurImageView of one test list row to
 * TestBlurListAdapter2.TestBlurViewHolder2.blurImageView by id, and releases it in unbind().
 */
package com.bralerix.main.android.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralerix.main.android.R;
import com.wingjay.blurimageviewlib.BlurImageView;

public class TestBlurListAdapter2$TestBlurViewHolder2_ViewBinding<T extends TestBlurListAdapter2.TestBlurViewHolder2> implements Unbinder {
  protected T target;

  @UiThread
  public TestBlurListAdapter2$TestBlurViewHolder2_ViewBinding(T target, View source) {
    this.target = target;

    target.blurImageView = Utils.findRequiredViewAsType(source, R.id.blurimg_list_test, "field 'blurImageView'", BlurImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Once target is null, any further unbind() call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.blurImageView = null;

    this.target = null;
  }
}
