/*
 * Connects each view field of an EditPersonalInfoActivity to its widget, found by resource id in a
 * given root view, and later clears those fields again. The constructor fills every field at once.
 * If a required id is missing, or a view has the wrong type, the lookup fails with an error that
 * names the field. unbind empties every field and drops the target reference, so only one unbind
 * is allowed per binding.
 */
package com.bralerix.main.android.module.editpersonalinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralerix.main.android.R;

public class EditPersonalInfoActivity_ViewBinding<T extends EditPersonalInfoActivity> implements Unbinder {
  /**
   * Keeps the bound activity until unbind sets it to null. The null value also marks the binding
   * as already cleared.
   */
  protected T target;

  @UiThread
  public EditPersonalInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised when the lookup fails.
    target.iconBack = Utils.findRequiredViewAsType(source, R.id.img_title_back, "field 'iconBack'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'titleText'", TextView.class);
    target.saveTitleText = Utils.findRequiredViewAsType(source, R.id.txt_title_right, "field 'saveTitleText'", TextView.class);
    target.chooseRelativeLayout = Utils.findRequiredViewAsType(source, R.id.container_editpersonalinfo_choose, "field 'chooseRelativeLayout'", RelativeLayout.class);
    target.areaList = Utils.findRequiredViewAsType(source, R.id.list_editpersonalinfo_choose, "field 'areaList'", RecyclerView.class);
    target.headContainer = Utils.findRequiredViewAsType(source, R.id.container_editpersonalinfo_head, "field 'headContainer'", RelativeLayout.class);
    target.accountContainer = Utils.findRequiredViewAsType(source, R.id.container_editpersonalinfo_account, "field 'accountContainer'", RelativeLayout.class);
    target.sexContainer = Utils.findRequiredViewAsType(source, R.id.container_editpersonalinfo_sex, "field 'sexContainer'", RelativeLayout.class);
    target.birContainer = Utils.findRequiredViewAsType(source, R.id.container_editpersonalinfo_bir, "field 'birContainer'", RelativeLayout.class);
    target.phoneContainer = Utils.findRequiredViewAsType(source, R.id.container_editpersonalinfo_phone, "field 'phoneContainer'", RelativeLayout.class);
    target.areaContainer = Utils.findRequiredViewAsType(source, R.id.container_editpersonalinfo_area, "field 'areaContainer'", RelativeLayout.class);
    target.headIconView = Utils.findRequiredViewAsType(source, R.id.img_editpersonalinfo_head, "field 'headIconView'", ImageView.class);
    target.nickNameEdit = Utils.findRequiredViewAsType(source, R.id.edit_editpersonalinfo_nickname, "field 'nickNameEdit'", EditText.class);
    target.sexText = Utils.findRequiredViewAsType(source, R.id.txt_editpersonalinfo_sex, "field 'sexText'", TextView.class);
    target.accountText = Utils.findRequiredViewAsType(source, R.id.txt_editpersonalinfo_account, "field 'accountText'", TextView.class);
    target.infoEdit = Utils.findRequiredViewAsType(source, R.id.edit_editpersonalinfo_info, "field 'infoEdit'", EditText.class);
    target.birText = Utils.findRequiredViewAsType(source, R.id.txt_editpersonalinfo_bir, "field 'birText'", TextView.class);
    target.phoneText = Utils.findRequiredViewAsType(source, R.id.txt_editpersonalinfo_phone, "field 'phoneText'", TextView.class);
    target.areaText = Utils.findRequiredViewAsType(source, R.id.txt_editpersonalinfo_area, "field 'areaText'", TextView.class);
    target.errorTip = Utils.findRequiredViewAsType(source, R.id.txt_error_tip, "field 'errorTip'", TextView.class);
    // These three fields are declared as plain View, so they are looked up without a type check or
    // cast.
    target.mPhoneMore = Utils.findRequiredView(source, R.id.phone_more, "field 'mPhoneMore'");
    target.mBirArrow = Utils.findRequiredView(source, R.id.img_editpersonalinfo_bir_arrow, "field 'mBirArrow'");
    target.mBirChangeHint = Utils.findRequiredView(source, R.id.txt_editpersonalinfo_bir_change_hint, "field 'mBirChangeHint'");
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call finds the target already null and throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field set in the constructor is set back to null, so the activity keeps no references
    // to its views after unbinding.
    target.iconBack = null;
    target.titleText = null;
    target.saveTitleText = null;
    target.chooseRelativeLayout = null;
    target.areaList = null;
    target.headContainer = null;
    target.accountContainer = null;
    target.sexContainer = null;
    target.birContainer = null;
    target.phoneContainer = null;
    target.areaContainer = null;
    target.headIconView = null;
    target.nickNameEdit = null;
    target.sexText = null;
    target.accountText = null;
    target.infoEdit = null;
    target.birText = null;
    target.phoneText = null;
    target.areaText = null;
    target.errorTip = null;
    target.mPhoneMore = null;
    target.mBirArrow = null;
    target.mBirChangeHint = null;

    // Clearing the target last is what turns any later unbind call into the exception above.
    this.target = null;
  }
}
