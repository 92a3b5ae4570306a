/*
 * Binds and unbinds the views of ForgetPasswordActivity: the constructor finds each annotated
 * field's view inside source by its id and assigns it to the target, and unbind sets those same
 * fields back to null. With ButterKnife's findRequiredView calls, a missing id, or a view of the
 * wrong class, makes binding throw with the field named in the message, instead of leaving a null
 * for later code to hit. The set of fields assigned here has to match the activity's @BindView
 * fields one for one.
 */
package com.bralerix.main.android.module.forgetpassword;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralerix.main.android.R;
import com.bralerix.main.android.customview.PhoneAreaLayout;
import com.bralerix.main.android.customview.VerifyContainer;

public class ForgetPasswordActivity_ViewBinding<T extends ForgetPasswordActivity> implements Unbinder {
  /**
   * Kept until unbind; a null here marks a binding that has already been cleared.
   */
  protected T target;

  @UiThread
  public ForgetPasswordActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.iconBack = Utils.findRequiredViewAsType(source, R.id.img_title_back, "field 'iconBack'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'titleText'", TextView.class);
    target.firstStepContainer = Utils.findRequiredViewAsType(source, R.id.container_forget_first, "field 'firstStepContainer'", RelativeLayout.class);
    target.phoneAreaLayout = Utils.findRequiredViewAsType(source, R.id.container_phoneverify_phonearea, "field 'phoneAreaLayout'", PhoneAreaLayout.class);
    target.accountEdit = Utils.findRequiredViewAsType(source, R.id.edit_phoneverify_account, "field 'accountEdit'", EditText.class);
    target.verifyContainer = Utils.findRequiredViewAsType(source, R.id.container_phoneverify_verify, "field 'verifyContainer'", VerifyContainer.class);
    target.nextBtn = Utils.findRequiredViewAsType(source, R.id.btn_phoneverify, "field 'nextBtn'", TextView.class);
    target.errorTipFirst = Utils.findRequiredViewAsType(source, R.id.txt_error_tip, "field 'errorTipFirst'", TextView.class);
    target.secondStepContainer = Utils.findRequiredViewAsType(source, R.id.container_forget_second, "field 'secondStepContainer'", RelativeLayout.class);
    target.passEdit = Utils.findRequiredViewAsType(source, R.id.edit_forget_pass, "field 'passEdit'", EditText.class);
    target.repPassEdit = Utils.findRequiredViewAsType(source, R.id.edit_forget_reppass, "field 'repPassEdit'", EditText.class);
    target.uploadBtn = Utils.findRequiredViewAsType(source, R.id.btn_forget_upload, "field 'uploadBtn'", Button.class);
    target.errorTipSecond = Utils.findRequiredViewAsType(source, R.id.txt_error_tip2, "field 'errorTipSecond'", TextView.class);
    target.notRememberPhone = Utils.findRequiredViewAsType(source, R.id.txt_forget_not_remember, "field 'notRememberPhone'", TextView.class);
    target.blurRelativeLayout = Utils.findRequiredViewAsType(source, R.id.container_forget_blur, "field 'blurRelativeLayout'", RelativeLayout.class);
    target.areaList = Utils.findRequiredViewAsType(source, R.id.list_forget_area, "field 'areaList'", RecyclerView.class);
    // emptyArea is declared as a plain View in the activity, so this lookup makes no class check.
    target.emptyArea = Utils.findRequiredView(source, R.id.empty_area, "field 'emptyArea'");
    target.cancelArea = Utils.findRequiredViewAsType(source, R.id.txt_forget_areacancel, "field 'cancelArea'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After these assignments, any use of these activity fields throws NullPointerException until
    // the views are bound again.
    target.iconBack = null;
    target.titleText = null;
    target.firstStepContainer = null;
    target.phoneAreaLayout = null;
    target.accountEdit = null;
    target.verifyContainer = null;
    target.nextBtn = null;
    target.errorTipFirst = null;
    target.secondStepContainer = null;
    target.passEdit = null;
    target.repPassEdit = null;
    target.uploadBtn = null;
    target.errorTipSecond = null;
    target.notRememberPhone = null;
    target.blurRelativeLayout = null;
    target.areaList = null;
    target.emptyArea = null;
    target.cancelArea = null;

    // Clearing target last is what lets a repeated unbind be detected by the check above.
    this.target = null;
  }
}
