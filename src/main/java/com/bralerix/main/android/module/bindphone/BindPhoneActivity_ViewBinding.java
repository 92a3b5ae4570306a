/*
 * Binds the sixteen annotated fields of BindPhoneActivity to views found in source and clears them
 * on unbind. Each field is looked up by resource id with a required class, except emptyArea, which
 * is taken as a plain View. unbind throws if the bindings were already cleared. Otherwise it nulls
 * the same sixteen fields before releasing target, so it can succeed once per binding.
 */
package com.bralerix.main.android.module.bindphone;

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
import com.bralerix.main.android.customview.SmallHintEditLayout;
import com.bralerix.main.android.customview.VerifyContainer;

public class BindPhoneActivity_ViewBinding<T extends BindPhoneActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null here to detect a repeated call.
     */
    protected T target;

    /**
     * The annotation marks the constructor for the UI thread, where views are read and assigned.
     */
    @UiThread
    public BindPhoneActivity_ViewBinding(T target, View source) {
        this.target = target;

        // A missing id, or a view of another class, makes ButterKnife throw with the quoted field
        // text in its message. A layout edit that drops one of these ids therefore fails when
        // binding, not later when the field is used.
        target.backIcon = Utils.findRequiredViewAsType(source, R.id.img_title_back, "field 'backIcon'", ImageView.class);
        target.titleText = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'titleText'", TextView.class);
        target.phoneAreaLayout = Utils.findRequiredViewAsType(source, R.id.container_phoneverify_phonearea, "field 'phoneAreaLayout'", PhoneAreaLayout.class);
        target.accountEdit = Utils.findRequiredViewAsType(source, R.id.edit_phoneverify_account, "field 'accountEdit'", EditText.class);
        target.verifyContainer = Utils.findRequiredViewAsType(source, R.id.container_phoneverify_verify, "field 'verifyContainer'", VerifyContainer.class);
        target.bindButton = Utils.findRequiredViewAsType(source, R.id.btn_phoneverify, "field 'bindButton'", TextView.class);
        target.errorTip = Utils.findRequiredViewAsType(source, R.id.txt_error_tip, "field 'errorTip'", TextView.class);
        target.blurRelativeLayout = Utils.findRequiredViewAsType(source, R.id.container_login_blur, "field 'blurRelativeLayout'", RelativeLayout.class);
        target.areaList = Utils.findRequiredViewAsType(source, R.id.list_login_area, "field 'areaList'", RecyclerView.class);
        // emptyArea is declared as View, so no class check is made; any view with this id is
        // accepted.
        target.emptyArea = Utils.findRequiredView(source, R.id.empty_area, "field 'emptyArea'");
        target.cancelArea = Utils.findRequiredViewAsType(source, R.id.txt_login_areacancel, "field 'cancelArea'", TextView.class);
        target.errorTipSecond = Utils.findRequiredViewAsType(source, R.id.txt_error_tip2, "field 'errorTipSecond'", TextView.class);
        // The nickname views are bound whether or not the nickname step is used; the activity
        // controls nickContainer's visibility.
        target.nickContainer = Utils.findRequiredViewAsType(source, R.id.container_bind_phone_nick, "field 'nickContainer'", RelativeLayout.class);
        target.nickEdit = Utils.findRequiredViewAsType(source, R.id.edit_bind_third_nick, "field 'nickEdit'", SmallHintEditLayout.class);
        target.nickHint = Utils.findRequiredViewAsType(source, R.id.txt_third_nick_hint3, "field 'nickHint'", TextView.class);
        target.nextNick = Utils.findRequiredViewAsType(source, R.id.next_bindphone_third, "field 'nextNick'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // The field is copied to a local so the null check and the clearing below use one
        // reference before the field is reset.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // After these assignments, any access through the activity's view fields, such as from its
        // listeners or text watcher, sees null.
        target.backIcon = null;
        target.titleText = null;
        target.phoneAreaLayout = null;
        target.accountEdit = null;
        target.verifyContainer = null;
        target.bindButton = null;
        target.errorTip = null;
        target.blurRelativeLayout = null;
        target.areaList = null;
        target.emptyArea = null;
        target.cancelArea = null;
        target.errorTipSecond = null;
        target.nickContainer = null;
        target.nickEdit = null;
        target.nickHint = null;
        target.nextNick = null;

        // Clearing target makes a repeated unbind reach the IllegalStateException above.
        this.target = null;
    }
}
