/*
 * Binds the money screen's views into fields of a MoneyActivity and then releases them. The
 * constructor finds each view by id in source with a type check and assigns it to the target.
 * unbind nulls the same sixteen fields and drops the target, so a second unbind fails. It must run
 * on the UI thread once the content view holding these ids exists.
 */
package com.bralerix.main.android.module.money;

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
import com.bralerix.main.android.customview.SecretInputShowView;

/**
 * The type parameter lets a MoneyActivity subclass share this binding, because only the activity's
 * own annotated fields are assigned.
 */
public class MoneyActivity_ViewBinding<T extends MoneyActivity> implements Unbinder {
  /**
   * Non-null exactly between construction and the first unbind.
   */
  protected T target;

  /**
   * Every lookup is required; if an id is absent or its view has another class, Butterknife throws
   * and names the field from the quoted text.
   */
  @UiThread
  public MoneyActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.iconBack = Utils.findRequiredViewAsType(source, R.id.img_title_back, "field 'iconBack'", ImageView.class);
    target.numEditText = Utils.findRequiredViewAsType(source, R.id.edit_money_num, "field 'numEditText'", EditText.class);
    target.sizeEditText = Utils.findRequiredViewAsType(source, R.id.edit_money_size, "field 'sizeEditText'", EditText.class);
    target.contentEditText = Utils.findRequiredViewAsType(source, R.id.edit_money_content, "field 'contentEditText'", EditText.class);
    target.showTextView = Utils.findRequiredViewAsType(source, R.id.txt_money_show, "field 'showTextView'", TextView.class);
    target.uploadBtn = Utils.findRequiredViewAsType(source, R.id.btn_money_upload, "field 'uploadBtn'", Button.class);
    target.payContainer = Utils.findRequiredViewAsType(source, R.id.container_money_pay, "field 'payContainer'", RelativeLayout.class);
    target.typeContainer = Utils.findRequiredViewAsType(source, R.id.container_money_pay_type, "field 'typeContainer'", RelativeLayout.class);
    target.payListView = Utils.findRequiredViewAsType(source, R.id.list_money_pay_type, "field 'payListView'", RecyclerView.class);
    target.payShowTextView = Utils.findRequiredViewAsType(source, R.id.txt_money_pay_show, "field 'payShowTextView'", TextView.class);
    target.payBtn = Utils.findRequiredViewAsType(source, R.id.btn_money_pay, "field 'payBtn'", Button.class);
    target.containerSecret = Utils.findRequiredViewAsType(source, R.id.container_money_pay_secret, "field 'containerSecret'", RelativeLayout.class);
    // The secret indicator is a custom SecretInputShowView, so the layout must declare that exact
    // class for the type check to pass.
    target.inputShowView = Utils.findRequiredViewAsType(source, R.id.layout_money_pay_secret_show, "field 'inputShowView'", SecretInputShowView.class);
    target.secretFocunsEdit = Utils.findRequiredViewAsType(source, R.id.edit_money_pay_secret_foucs, "field 'secretFocunsEdit'", EditText.class);
    target.secretCancel = Utils.findRequiredViewAsType(source, R.id.txt_money_pay_secret_cancel, "field 'secretCancel'", TextView.class);
    target.payCancel = Utils.findRequiredViewAsType(source, R.id.txt_money_pay_head_cancel, "field 'payCancel'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // This guard makes unbind single-use, so calling it twice is reported rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iconBack = null;
    target.numEditText = null;
    target.sizeEditText = null;
    target.contentEditText = null;
    target.showTextView = null;
    target.uploadBtn = null;
    target.payContainer = null;
    target.typeContainer = null;
    target.payListView = null;
    target.payShowTextView = null;
    target.payBtn = null;
    target.containerSecret = null;
    target.inputShowView = null;
    target.secretFocunsEdit = null;
    target.secretCancel = null;
    target.payCancel = null;

    // Dropped only after every field is cleared, so a failure above leaves the binding still
    // marked as live.
    this.target = null;
  }
}
