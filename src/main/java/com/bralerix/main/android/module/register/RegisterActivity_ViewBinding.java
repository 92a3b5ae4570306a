package com.bralerix.main.android.module.register;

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
import com.bralerix.main.android.customview.SmallHintEditLayout;
import com.bralerix.main.android.customview.VerifyContainer;

/**
 * Binds the annotated view fields of RegisterActivity. The constructor looks up each id inside
 * source and assigns the typed view straight to the target field, which works because those fields
 * are package-visible in the same package. unbind reverses this by nulling every field that the
 * constructor set and then dropping the target, so the object holding it no longer keeps the
 * activity's views alive. The generic bound lets the same binding serve subclasses of
 * RegisterActivity.
 */
public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. The null check in unbind relies on this to
   * detect a second call.
   */
  protected T target;

  /**
   * Must be built on the UI thread, because it touches views.
   */
  @UiThread
  public RegisterActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from source or the view has another
    // type. The quoted field name is used in that error message.
    target.iconBack = Utils.findRequiredViewAsType(source, R.id.img_title_back, "field 'iconBack'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'titleText'", TextView.class);
    target.firstStepLayout = Utils.findRequiredViewAsType(source, R.id.container_register_first_step, "field 'firstStepLayout'", RelativeLayout.class);
    target.phoneAreaLayout = Utils.findRequiredViewAsType(source, R.id.container_phoneverify_phonearea, "field 'phoneAreaLayout'", PhoneAreaLayout.class);
    target.accountEdit = Utils.findRequiredViewAsType(source, R.id.edit_phoneverify_account, "field 'accountEdit'", EditText.class);
    target.verifyContainer = Utils.findRequiredViewAsType(source, R.id.container_phoneverify_verify, "field 'verifyContainer'", VerifyContainer.class);
    // The Next button is bound as a TextView because RegisterActivity declares nextBtn with that
    // type.
    target.nextBtn = Utils.findRequiredViewAsType(source, R.id.btn_phoneverify, "field 'nextBtn'", TextView.class);
    target.errorTipFirst = Utils.findRequiredViewAsType(source, R.id.txt_error_tip, "field 'errorTipFirst'", TextView.class);
    target.secondStepLayout = Utils.findRequiredViewAsType(source, R.id.container_register_second_step, "field 'secondStepLayout'", RelativeLayout.class);
    target.nickNameEdit = Utils.findRequiredViewAsType(source, R.id.edit_register_nickname, "field 'nickNameEdit'", SmallHintEditLayout.class);
    target.passEdit = Utils.findRequiredViewAsType(source, R.id.edit_register_secret, "field 'passEdit'", EditText.class);
    target.repPassEdit = Utils.findRequiredViewAsType(source, R.id.edit_register_repsecret, "field 'repPassEdit'", EditText.class);
    target.registerUploadBtn = Utils.findRequiredViewAsType(source, R.id.btn_register_upload, "field 'registerUploadBtn'", Button.class);
    target.errorTipSecond = Utils.findRequiredViewAsType(source, R.id.txt_error_tip2, "field 'errorTipSecond'", TextView.class);
    target.lawText = Utils.findRequiredViewAsType(source, R.id.txt_register_law, "field 'lawText'", TextView.class);
    target.blurRelativeLayout = Utils.findRequiredViewAsType(source, R.id.container_login_blur, "field 'blurRelativeLayout'", RelativeLayout.class);
    target.areaList = Utils.findRequiredViewAsType(source, R.id.list_login_area, "field 'areaList'", RecyclerView.class);
    // emptyArea is declared as a plain View, so the lookup that does no type check is enough.
    target.emptyArea = Utils.findRequiredView(source, R.id.empty_area, "field 'emptyArea'");
    target.cancelArea = Utils.findRequiredViewAsType(source, R.id.txt_login_areacancel, "field 'cancelArea'", TextView.class);
  }

  /**
   * Subclasses that override unbind must call this version so the fields bound here are cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails at once, because this.target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Each field assigned in the constructor is cleared here, so both lists must change together
    // when a binding is added or removed.
    target.iconBack = null;
    target.titleText = null;
    target.firstStepLayout = null;
    target.phoneAreaLayout = null;
    target.accountEdit = null;
    target.verifyContainer = null;
    target.nextBtn = null;
    target.errorTipFirst = null;
    target.secondStepLayout = null;
    target.nickNameEdit = null;
    target.passEdit = null;
    target.repPassEdit = null;
    target.registerUploadBtn = null;
    target.errorTipSecond = null;
    target.lawText = null;
    target.blurRelativeLayout = null;
    target.areaList = null;
    target.emptyArea = null;
    target.cancelArea = null;

    // Clearing the target is what marks these bindings as released for the check above.
    this.target = null;
  }
}
