/*
 * Binds five views of a WebActivity to its fields by view id and clears them again on unbind. The
 * constructor fills each field through findRequiredViewAsType, which fails when a view id is
 * missing or has the wrong type. unbind nulls the same fields and drops the target, so it can
 * succeed only once.
 */
package com.bralerix.main.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralerix.main.android.R;

public class WebActivity_ViewBinding<T extends WebActivity> implements Unbinder {
    protected T target;

    @UiThread
    public WebActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", ViewGroup.class);
        target.iconBack = Utils.findRequiredViewAsType(source, R.id.img_title_back, "field 'iconBack'", ImageView.class);
        target.titleText = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'titleText'", TextView.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.web_content, "field 'webView'", WebView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call finds the target already null and throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleLayout = null;
        target.iconBack = null;
        target.titleText = null;
        target.webView = null;
        target.progressBar = null;

        this.target = null;
    }
}
