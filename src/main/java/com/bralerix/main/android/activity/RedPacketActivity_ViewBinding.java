/*
 * Binds the four views RedPacketActivity uses (back icon, title text, web view and progress bar)
 * onto its fields, and clears them again on unbind.
 */
package com.bralerix.main.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralerix.main.android.R;
import com.tencent.smtt.sdk.WebView;

public class RedPacketActivity_ViewBinding<T extends RedPacketActivity> implements Unbinder {
    protected T target;
    
    @UiThread
    public RedPacketActivity_ViewBinding(T target,View view){
        // Keeps the target so unbind can clear the same instance; each required lookup below
        // throws if its id is absent from view or has a different type.
        this.target = target;
        target.backIcon = Utils.findRequiredViewAsType(view, R.id.img_title_back, "field 'backIcon'", ImageView.class);
        target.titleText = Utils.findRequiredViewAsType(view, R.id.txt_title, "field 'titleText'", TextView.class);
        target.webView = Utils.findRequiredViewAsType(view, R.id.web_redpacket, "field 'webView'", WebView.class);
        target.progressBar = Utils.findRequiredViewAsType(view,R.id.progressBar1,"field 'progressBar'", ProgressBar.class);
    }
    
    @Override
    @CallSuper
    public void unbind(){
        T target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.backIcon = null;
        target.titleText = null;
        target.webView = null;
        target.progressBar = null;
        this.target = null;
    }
}
