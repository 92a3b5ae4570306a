/*
 * Binds the settings activity's seven view fields to views found by id in a source view, and
 * clears them on unbind. The constructor looks up each id as a required view of the given type and
 * writes it into the package-visible fields of the target. Unbind nulls the same fields and drops
 * the target, so it can succeed only once.
 */
package com.bralerix.main.android.module.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralerix.main.android.R;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type; the quoted field name
    // is used in that error.
    target.iconBack = Utils.findRequiredViewAsType(source, R.id.img_title_back, "field 'iconBack'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'titleText'", TextView.class);
    target.buttonList = Utils.findRequiredViewAsType(source, R.id.list_setting, "field 'buttonList'", RecyclerView.class);
    target.exitLoginButton = Utils.findRequiredViewAsType(source, R.id.btn_setting_exitlogin, "field 'exitLoginButton'", TextView.class);
    target.containerLogOutAsk = Utils.findRequiredViewAsType(source, R.id.container_logout_ask, "field 'containerLogOutAsk'", RelativeLayout.class);
    target.cancelLogOutView = Utils.findRequiredViewAsType(source, R.id.txt_setting_app_logout_cancel, "field 'cancelLogOutView'", TextView.class);
    target.confirmLogOutView = Utils.findRequiredViewAsType(source, R.id.txt_setting_app_logout_exit, "field 'confirmLogOutView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iconBack = null;
    target.titleText = null;
    target.buttonList = null;
    target.exitLoginButton = null;
    target.containerLogOutAsk = null;
    target.cancelLogOutView = null;
    target.confirmLogOutView = null;

    // Clearing the target last is what the null check above relies on to detect a repeated unbind.
    this.target = null;
  }
}
