/*
 * Connects the test screen's three widgets to the activity's fields by view id, and later clears
 * them. The constructor's lookups throw if an id is missing or has another view type. unbind may
 * run only once: it clears the fields, drops the target and throws on a second call.
 */
package com.bralerix.main.android.module.test;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralerix.main.android.R;

public class TestActivity_ViewBinding<T extends TestActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind, and the null check in unbind relies on this.
     */
    protected T target;

    @UiThread
    public TestActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.testList = Utils.findRequiredViewAsType(source, R.id.txt_test, "field 'testList'", TextView.class);
        target.testAliPay = Utils.findRequiredViewAsType(source, R.id.btn_alipay, "field 'testAliPay'", Button.class);
        target.weixinPay = Utils.findRequiredViewAsType(source, R.id.btn_weixinpay, "field 'weixinPay'", Button.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and fails here instead of silently clearing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.testList = null;
        target.testAliPay = null;
        target.weixinPay = null;

        this.target = null;
    }
}
