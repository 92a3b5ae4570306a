/*
 * Connects the find-password screen's layout to an activity: the constructor looks up eighteen
 * views by resource id and stores each in a field of the target, and unbind nulls those same
 * fields. Both methods must list the same fields, because a field the constructor sets but unbind
 * skips keeps its view referenced after unbinding. The binding is meant to be built once and
 * unbound once, on the UI thread.
 */
package com.bralerix.main.android.module.findpassword;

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
import com.bralerix.main.android.customview.PhoneAreaLayout;
import com.bralerix.main.android.customview.VerifyContainer;

/**
 * Typed on T extends FindPasswordActivity so one binding serves the activity and any subclass,
 * writing straight into its non-private view fields.
 */
public class FindPasswordActivity_ViewBinding<T extends FindPasswordActivity> implements Unbinder {
  /**
   * Holds the bound activity until unbind and is null afterwards, which is how a repeated unbind
   * is detected.
   */
  protected T target;

  @UiThread
  public FindPasswordActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, when the id is missing from the layout or the
    // view has another class, so a layout change shows up at bind time instead of as a null field
    // later.
    target.iconBack = Utils.findRequiredViewAsType(source, R.id.img_title_back, "field 'iconBack'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'titleText'", TextView.class);
    target.firstStepContainer = Utils.findRequiredViewAsType(source, R.id.container_findpass_first, "field 'firstStepContainer'", RelativeLayout.class);
    target.phoneAreaLayout = Utils.findRequiredViewAsType(source, R.id.container_phoneverify_phonearea, "field 'phoneAreaLayout'", PhoneAreaLayout.class);
    target.accountEdit = Utils.findRequiredViewAsType(source, R.id.edit_phoneverify_account, "field 'accountEdit'", EditText.class);
    target.verifyContainer = Utils.findRequiredViewAsType(source, R.id.container_phoneverify_verify, "field 'verifyContainer'", VerifyContainer.class);
    target.nextBtn = Utils.findRequiredViewAsType(source, R.id.btn_phoneverify, "field 'nextBtn'", TextView.class);
    target.errorTipFirst = Utils.findRequiredViewAsType(source, R.id.txt_error_tip, "field 'errorTipFirst'", TextView.class);
    target.chooseList = Utils.findRequiredViewAsType(source, R.id.list_findpass_ballot, "field 'chooseList'", RecyclerView.class);
    target.userList = Utils.findRequiredViewAsType(source, R.id.list_findpass_user, "field 'userList'", RecyclerView.class);
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.img_findpass_refresh, "field 'refreshView'", ImageView.class);
    target.chooseButton = Utils.findRequiredViewAsType(source, R.id.btn_findpass_choose, "field 'chooseButton'", TextView.class);
    target.problemText = Utils.findRequiredViewAsType(source, R.id.txt_find_problem, "field 'problemText'", TextView.class);
    target.secondStepContainer = Utils.findRequiredViewAsType(source, R.id.container_findpass_second, "field 'secondStepContainer'", RelativeLayout.class);
    target.thirdStepContainer = Utils.findRequiredViewAsType(source, R.id.container_findpass_third, "field 'thirdStepContainer'", RelativeLayout.class);
    target.backToIndexBtn = Utils.findRequiredViewAsType(source, R.id.btn_findpass_backtoindex, "field 'backToIndexBtn'", TextView.class);
    target.blurRelativeLayout = Utils.findRequiredViewAsType(source, R.id.container_forget_blur, "field 'blurRelativeLayout'", RelativeLayout.class);
    target.areaList = Utils.findRequiredViewAsType(source, R.id.list_forget_area, "field 'areaList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iconBack = null;
    target.titleText = null;
    target.firstStepContainer = null;
    target.phoneAreaLayout = null;
    target.accountEdit = null;
    target.verifyContainer = null;
    target.nextBtn = null;
    target.errorTipFirst = null;
    target.chooseList = null;
    target.userList = null;
    target.refreshView = null;
    target.chooseButton = null;
    target.problemText = null;
    target.secondStepContainer = null;
    target.thirdStepContainer = null;
    target.backToIndexBtn = null;
    target.blurRelativeLayout = null;
    target.areaList = null;

    // Clearing the reference last is what makes a later unbind hit the check above.
    this.target = null;
  }
}
