/*
 * Connects ChangeBindPhoneActivity to its layout: the constructor looks up each view by id under
 * the source view and assigns it to the matching package-visible activity field, and unbind sets
 * all those fields back to null. Utils.findRequiredViewAsType throws when a view is missing or has
 * the wrong type, so a layout missing any listed id fails at binding time rather than later. The
 * ids here must match the @BindView ids in the activity, and each field needs an assignment here
 * and a reset in unbind.
 */
package com.bralerix.main.android.module.changeBindPhone;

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

public class ChangeBindPhoneActivity_ViewBinding<T extends ChangeBindPhoneActivity> implements Unbinder {
    /**
     * Null once unbind has run; that is how a second unbind is detected.
     */
    protected T target;

    /**
     * Must be called on the UI thread, since it touches the view tree.
     */
    @UiThread
    public ChangeBindPhoneActivity_ViewBinding(T target, View source) {
        this.target = target;

        // The quoted text names the field in the exception raised when the view is absent or of
        // the wrong type.
        target.iconBack = Utils.findRequiredViewAsType(source, R.id.img_title_back, "field 'iconBack'", ImageView.class);
        target.titleText = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'titleText'", TextView.class);
        target.numberShow = Utils.findRequiredViewAsType(source, R.id.txt_change_bind_phone_show, "field 'numberShow'", TextView.class);
        target.changeBtn = Utils.findRequiredViewAsType(source, R.id.txt_change_bind_change, "field 'changeBtn'", TextView.class);
        target.containerOldVerify = Utils.findRequiredViewAsType(source, R.id.container_change_bind_step_verify, "field 'containerOldVerify'", RelativeLayout.class);
        target.oldVerifyView = Utils.findRequiredViewAsType(source, R.id.container_change_bind_verify, "field 'oldVerifyView'", VerifyContainer.class);
        target.oldVerifyNext = Utils.findRequiredViewAsType(source, R.id.txt_change_bind_step_verify_next, "field 'oldVerifyNext'", TextView.class);
        target.newContainer = Utils.findRequiredViewAsType(source, R.id.container_change_bind_step_new, "field 'newContainer'", RelativeLayout.class);
        target.areaContainer = Utils.findRequiredViewAsType(source, R.id.container_change_bind_step_new_area, "field 'areaContainer'", PhoneAreaLayout.class);
        target.newPhone = Utils.findRequiredViewAsType(source, R.id.edit_change_bind_step_new_phone, "field 'newPhone'", EditText.class);
        target.newVerifyView = Utils.findRequiredViewAsType(source, R.id.container_change_bind_step_new_verify, "field 'newVerifyView'", VerifyContainer.class);
        target.uploadView = Utils.findRequiredViewAsType(source, R.id.txt_change_bind_step_new_verify_upload, "field 'uploadView'", TextView.class);
        target.blurRelativeLayout = Utils.findRequiredViewAsType(source, R.id.container_login_blur, "field 'blurRelativeLayout'", RelativeLayout.class);
        target.areaList = Utils.findRequiredViewAsType(source, R.id.list_login_area, "field 'areaList'", RecyclerView.class);
        // The field is a plain View, so no type check or cast is needed and findRequiredView is
        // used.
        target.emptyArea = Utils.findRequiredView(source, R.id.empty_area, "field 'emptyArea'");
        target.cancelArea = Utils.findRequiredViewAsType(source, R.id.txt_login_areacancel, "field 'cancelArea'", TextView.class);
        target.errorTipFirst = Utils.findRequiredViewAsType(source, R.id.txt_error_tip, "field 'errorTipFirst'", TextView.class);
    }

    /**
     * Subclasses that override unbind must call this version.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call throws instead of clearing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // After this, any code in the activity that uses one of these fields gets a
        // NullPointerException.
        target.iconBack = null;
        target.titleText = null;
        target.numberShow = null;
        target.changeBtn = null;
        target.containerOldVerify = null;
        target.oldVerifyView = null;
        target.oldVerifyNext = null;
        target.newContainer = null;
        target.areaContainer = null;
        target.newPhone = null;
        target.newVerifyView = null;
        target.uploadView = null;
        target.blurRelativeLayout = null;
        target.areaList = null;
        target.emptyArea = null;
        target.cancelArea = null;
        target.errorTipFirst = null;

        this.target = null;
    }
}
