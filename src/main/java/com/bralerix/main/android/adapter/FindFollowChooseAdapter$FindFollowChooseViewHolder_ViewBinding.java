/*
 * Binds the icon, choose-mark and name views of one user row into a
 * FindFollowChooseAdapter.FindFollowChooseViewHolder and nulls them on unbind. Only one unbind is
 * allowed, because it clears target and a second call throws.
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
public class FindFollowChooseAdapter$FindFollowChooseViewHolder_ViewBinding<T extends FindFollowChooseAdapter.FindFollowChooseViewHolder> implements Unbinder {
  /**
   * Holder being filled; null once unbind has run.
   */
  protected T target;

  /**
   * Each lookup throws if the id is absent from source or the view has another class.
   */
  @UiThread
  public FindFollowChooseAdapter$FindFollowChooseViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.userIconImage = Utils.findRequiredViewAsType(source, R.id.img_finduser_icon, "field 'userIconImage'", ImageView.class);
    target.chooseImage = Utils.findRequiredViewAsType(source, R.id.img_finduser_choose, "field 'chooseImage'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.txt_finduser_name, "field 'userName'", TextView.class);
  }

  /**
   * Subclasses overriding unbind must call super.
   */
  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userIconImage = null;
    target.chooseImage = null;
    target.userName = null;

    this.target = null;
  }
}
