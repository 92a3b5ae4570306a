/*
 * Wires IndexActivity's annotated view fields to views found by id under a source view, and clears
 * them again on unbind. The constructor runs on the UI thread and must finish before the activity
 * touches those fields. Each lookup requires the view to exist with the given type, and the quoted
 * field description names it in the error otherwise.
 */
package com.bralerix.main.android.module.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralerix.main.android.R;
import com.bralerix.main.android.customview.BottomTabButtonLayout;

public class IndexActivity_ViewBinding<T extends IndexActivity> implements Unbinder {
  protected T target;

  @UiThread
  public IndexActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.homeLayout = Utils.findRequiredViewAsType(source, R.id.btn_index_home, "field 'homeLayout'", BottomTabButtonLayout.class);
    target.discoverLayout = Utils.findRequiredViewAsType(source, R.id.btn_index_discover, "field 'discoverLayout'", BottomTabButtonLayout.class);
    target.messageLayout = Utils.findRequiredViewAsType(source, R.id.btn_index_message, "field 'messageLayout'", BottomTabButtonLayout.class);
    target.mineLayout = Utils.findRequiredViewAsType(source, R.id.btn_index_mine, "field 'mineLayout'", BottomTabButtonLayout.class);
    target.createVoteImg = Utils.findRequiredViewAsType(source, R.id.img_index_createvote, "field 'createVoteImg'", ImageView.class);
    target.newUserLayout = Utils.findRequiredViewAsType(source, R.id.container_new_user, "field 'newUserLayout'", ViewGroup.class);
    target.newUserImage = Utils.findRequiredViewAsType(source, R.id.img_new_user, "field 'newUserImage'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because target was nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.homeLayout = null;
    target.discoverLayout = null;
    target.messageLayout = null;
    target.mineLayout = null;
    target.createVoteImg = null;
    target.newUserLayout = null;
    target.newUserImage = null;

    // Dropping the target reference releases the activity and marks the binding as cleared.
    this.target = null;
  }
}
