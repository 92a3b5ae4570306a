/*
 * Binds the reset-password screen's views to fields of a ResetPasswordActivity and later clears
 * them. The constructor looks up each view by id under one root view and stores it, cast to its
 * declared class, into the matching field of the target. unbind() sets those same fields back to
 * null and drops the target, so the binding can be used only once. The constructor must run before
 * the activity touches any of these fields, and unbind() must come after the last use.
 */
package com.bralerix.main.android.module.resetpassword;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralerix.main.android.R;
import com.bralerix.main.android.customview.SecretContainer;
import com.bralerix.main.android.customview.SmallHintEditLayout;
import com.bralerix.main.android.customview.VerifyContainer;

/**
 * The type bound lets the same binding fill the fields of any subclass of ResetPasswordActivity,
 * since each field is set through T.
 */
public class ResetPasswordActivity_ViewBinding<T extends ResetPasswordActivity> implements Unbinder {
  /**
   * Holds the activity from construction until unbind(); a null value marks the binding as already
   * cleared, and unbind() checks for it.
   */
  protected T target;

  @UiThread
  public ResetPasswordActivity_ViewBinding(T target, View source) {
    // Stored first so that unbind() clears the fields of the same object that these lookups fill.
    this.target = target;

    // Utils.findRequiredViewAsType searches source for the id and casts the result to the given
    // class. If the id is absent or the view has another type, it throws, using the quoted field
    // text in the message. The first failure stops the constructor, so any fields after it stay
    // unset.
    target.iconBack = Utils.findRequiredViewAsType(source, R.id.img_title_back, "field 'iconBack'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'titleText'", TextView.class);
    target.buttonList = Utils.findRequiredViewAsType(source, R.id.list_resetpassword, "field 'buttonList'", RecyclerView.class);
    target.changeLoginContainer = Utils.findRequiredViewAsType(source, R.id.container_changelogin, "field 'changeLoginContainer'", RelativeLayout.class);
    target.changeLoginPhoneEdit = Utils.findRequiredViewAsType(source, R.id.edit_changelogin_phone, "field 'changeLoginPhoneEdit'", EditText.class);
    // Cast to the custom VerifyContainer rather than a framework widget, so the layout must
    // declare that class under this id or the cast fails.
    target.changeLoginVerifyView = Utils.findRequiredViewAsType(source, R.id.container_changelogin_verify, "field 'changeLoginVerifyView'", VerifyContainer.class);
    target.changeLoginNextView = Utils.findRequiredViewAsType(source, R.id.txt_changelogin_next, "field 'changeLoginNextView'", TextView.class);
    target.phoneDisableView = Utils.findRequiredViewAsType(source, R.id.txt_changelogin_phone_disable, "field 'phoneDisableView'", TextView.class);
    target.changeLoginSetContainer = Utils.findRequiredViewAsType(source, R.id.container_changelogin_set, "field 'changeLoginSetContainer'", LinearLayout.class);
    target.changeLoginOldPass = Utils.findRequiredViewAsType(source, R.id.edit_changelogin_oldpass, "field 'changeLoginOldPass'", EditText.class);
    // Unlike the old-password and repeat-password fields, which are plain EditTexts, the
    // new-password field is a SmallHintEditLayout, so code reading its text must go through that
    // type.
    target.changeLoginNewPass = Utils.findRequiredViewAsType(source, R.id.container_changelogin_newpass, "field 'changeLoginNewPass'", SmallHintEditLayout.class);
    target.changeLoginRepeatPass = Utils.findRequiredViewAsType(source, R.id.edit_changelogin_repeatpass, "field 'changeLoginRepeatPass'", EditText.class);
    target.changeLoginUploadView = Utils.findRequiredViewAsType(source, R.id.txt_changelogin_upload, "field 'changeLoginUploadView'", TextView.class);
    target.changeLoginPhoneDisableContainer = Utils.findRequiredViewAsType(source, R.id.container_changelogin_phone_disable, "field 'changeLoginPhoneDisableContainer'", RelativeLayout.class);
    target.changeLoginPhoneDisableHint = Utils.findRequiredViewAsType(source, R.id.txt_changelogin_phone_disable_hint, "field 'changeLoginPhoneDisableHint'", TextView.class);
    target.changeLoginPhoneDisableOld = Utils.findRequiredViewAsType(source, R.id.edit_changelogin_phone_disable_old, "field 'changeLoginPhoneDisableOld'", EditText.class);
    target.changeLoginPhoneDisableAsk = Utils.findRequiredViewAsType(source, R.id.list_changelogin_phone_disable_topic, "field 'changeLoginPhoneDisableAsk'", RecyclerView.class);
    target.changeLoginPhoneDisableUser = Utils.findRequiredViewAsType(source, R.id.list_changelogin_phone_disable_user, "field 'changeLoginPhoneDisableUser'", RecyclerView.class);
    target.changeLoginPhoneDisableNext = Utils.findRequiredViewAsType(source, R.id.txt_changelogin_phone_disable_next, "field 'changeLoginPhoneDisableNext'", TextView.class);
    target.errorTipFirst = Utils.findRequiredViewAsType(source, R.id.txt_error_tip, "field 'errorTipFirst'", TextView.class);
    target.passContainer = Utils.findRequiredViewAsType(source, R.id.container_resetpaswword_pass, "field 'passContainer'", RelativeLayout.class);
    // A SecretContainer bound beside the plain TextView hint on the next line; both sit in the
    // password-set part of the layout.
    target.secretContainer = Utils.findRequiredViewAsType(source, R.id.secret_resetpaswword_container, "field 'secretContainer'", SecretContainer.class);
    target.secretHint = Utils.findRequiredViewAsType(source, R.id.txt_secret_resetpaswword_hint, "field 'secretHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local so the null check and every clear below act on one reference.
    T target = this.target;
    // A second call finds target already null and throws, so unbind() cannot quietly run twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field drops the activity's references to these views, so the views can be
    // released even if the activity object lives on.
    target.iconBack = null;
    target.titleText = null;
    target.buttonList = null;
    target.changeLoginContainer = null;
    target.changeLoginPhoneEdit = null;
    target.changeLoginVerifyView = null;
    target.changeLoginNextView = null;
    target.phoneDisableView = null;
    target.changeLoginSetContainer = null;
    target.changeLoginOldPass = null;
    target.changeLoginNewPass = null;
    target.changeLoginRepeatPass = null;
    target.changeLoginUploadView = null;
    target.changeLoginPhoneDisableContainer = null;
    target.changeLoginPhoneDisableHint = null;
    target.changeLoginPhoneDisableOld = null;
    target.changeLoginPhoneDisableAsk = null;
    target.changeLoginPhoneDisableUser = null;
    target.changeLoginPhoneDisableNext = null;
    target.errorTipFirst = null;
    target.passContainer = null;
    target.secretContainer = null;
    target.secretHint = null;

    // Cleared last; this is the state that the check above detects on a repeat call.
    this.target = null;
  }
}
