/*
 * Binds each @BindView field of LoginActivity to the view with the matching id under source, and
 * clears them all again on unbind. findRequiredViewAsType looks up the id and checks the view's
 * class. emptyArea uses findRequiredView because it is declared as a plain View. unbind may run
 * only once per binding: a second call finds target already null and throws IllegalStateException.
 */
package com.bralerix.main.android.module.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralerix.main.android.R;
import com.bralerix.main.android.customview.PhoneAreaLayout;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  /**
   * Set by the constructor and nulled at the end of unbind; that null value is what marks the
   * bindings as already cleared.
   */
  protected T target;

  @UiThread
  public LoginActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup passes a field description, which ButterKnife uses in its failure message when
    // the id is missing or the view has the wrong type.
    target.phoneAreaLayout = Utils.findRequiredViewAsType(source, R.id.container_login_phonearea, "field 'phoneAreaLayout'", PhoneAreaLayout.class);
    target.accountEdit = Utils.findRequiredViewAsType(source, R.id.edit_login_account, "field 'accountEdit'", EditText.class);
    target.secretEdit = Utils.findRequiredViewAsType(source, R.id.edit_login_secret, "field 'secretEdit'", EditText.class);
    target.loginButton = Utils.findRequiredViewAsType(source, R.id.button_login, "field 'loginButton'", Button.class);
    target.forgetButton = Utils.findRequiredViewAsType(source, R.id.txt_login_forget, "field 'forgetButton'", TextView.class);
    target.registerButton = Utils.findRequiredViewAsType(source, R.id.button_login_jump_register, "field 'registerButton'", TextView.class);
    target.thirdLoginButton = Utils.findRequiredViewAsType(source, R.id.button_login_jump_third, "field 'thirdLoginButton'", Button.class);
    target.blurRelativeLayout = Utils.findRequiredViewAsType(source, R.id.container_login_blur, "field 'blurRelativeLayout'", RelativeLayout.class);
    target.areaList = Utils.findRequiredViewAsType(source, R.id.list_login_area, "field 'areaList'", RecyclerView.class);
    target.emptyArea = Utils.findRequiredView(source, R.id.empty_area, "field 'emptyArea'");
    target.cancelArea = Utils.findRequiredViewAsType(source, R.id.txt_login_areacancel, "field 'cancelArea'", TextView.class);
    target.errorTip = Utils.findRequiredViewAsType(source, R.id.txt_error_tip, "field 'errorTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls every bound field, so the activity holds no views after unbind.
    target.phoneAreaLayout = null;
    target.accountEdit = null;
    target.secretEdit = null;
    target.loginButton = null;
    target.forgetButton = null;
    target.registerButton = null;
    target.thirdLoginButton = null;
    target.blurRelativeLayout = null;
    target.areaList = null;
    target.emptyArea = null;
    target.cancelArea = null;
    target.errorTip = null;

    this.target = null;
  }
}
