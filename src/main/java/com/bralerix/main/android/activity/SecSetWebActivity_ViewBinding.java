/*
 * Assigns SecSetWebActivity's five view fields from a root view through ButterKnife's
 * required-view lookup, and sets them back to null in unbind.
 */
package com.bralerix.main.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralerix.main.android.R;
import com.tencent.smtt.sdk.WebView;

public class SecSetWebActivity_ViewBinding<T extends SecSetWebActivity> implements Unbinder {
    protected T target;

    @UiThread
    public SecSetWebActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source, and the message names the field,
        // for example "field 'mTitleLayout'".
        target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'mTitleLayout'", ViewGroup.class);
        target.mIconBack = Utils.findRequiredViewAsType(source, R.id.img_title_back, "field 'mIconBack'", ImageView.class);
        target.mTitleText = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTitleText'", TextView.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_content, "field 'mWebView'", WebView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Because target is set to null at the end of unbind, calling unbind a second time fails
        // here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTitleLayout = null;
        target.mIconBack = null;
        target.mTitleText = null;
        target.mWebView = null;
        target.mProgressBar = null;

        this.target = null;
    }
}
