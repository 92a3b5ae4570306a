/*
 * Connects the five login-screen widgets, the three platform buttons, the close icon and the error
 * tip, to the activity's fields by view id. The constructor throws if any id is missing or bound
 * to a view of another type, so the layout must contain all five. unbind nulls every field and its
 * own target, and a repeated unbind is rejected with an IllegalStateException.
 */
package com.bralerix.main.android.module.thirdlogin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralerix.main.android.R;

public class ThirdLoginActivity_ViewBinding<T extends ThirdLoginActivity> implements Unbinder {
    /**
     * Set in the constructor and cleared in unbind; a null here marks the bindings as already
     * released.
     */
    protected T target;

    @UiThread
    public ThirdLoginActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Field names passed as text only label the exception message when a lookup fails.
        target.weixinLogin = Utils.findRequiredViewAsType(source, R.id.btn_third_login_weixin, "field 'weixinLogin'", ImageView.class);
        target.weiboLogin = Utils.findRequiredViewAsType(source, R.id.btn_third_login_weibo, "field 'weiboLogin'", ImageView.class);
        target.qqLogin = Utils.findRequiredViewAsType(source, R.id.btn_third_login_qq, "field 'qqLogin'", ImageView.class);
        target.closeLogin = Utils.findRequiredViewAsType(source, R.id.img_thirdlogin_close, "field 'closeLogin'", ImageView.class);
        target.errorTip = Utils.findRequiredViewAsType(source, R.id.txt_error_tip, "field 'errorTip'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Reading target into a local before the check lets the fields below be cleared even
        // though this.target is nulled at the end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.weixinLogin = null;
        target.weiboLogin = null;
        target.qqLogin = null;
        target.closeLogin = null;
        target.errorTip = null;

        this.target = null;
    }
}
