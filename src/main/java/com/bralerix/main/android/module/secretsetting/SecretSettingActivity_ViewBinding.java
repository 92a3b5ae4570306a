/*
 * Binds SecretSettingActivity's three view fields from a root view and clears them again. The
 * constructor finds each id and casts it to the expected type, failing if the view is missing.
 * unbind sets the fields and the target to null, so a second call throws.
 */
package com.bralerix.main.android.module.secretsetting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralerix.main.android.R;

public class SecretSettingActivity_ViewBinding<T extends SecretSettingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SecretSettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.iconBack = Utils.findRequiredViewAsType(source, R.id.img_title_back, "field 'iconBack'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'titleText'", TextView.class);
    target.buttonList = Utils.findRequiredViewAsType(source, R.id.list_secretsetting, "field 'buttonList'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    

    target.iconBack = null;
    target.titleText = null;
    target.buttonList = null;

    this.target = null;
  }
}
