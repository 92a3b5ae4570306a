/*
 * WebView subclass that postpones its own teardown: destroy() schedules the real WebView.destroy()
 * on a delay from RxUtil instead of running it at once.
 */
package com.bralerix.main.android.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewConfiguration;
import android.webkit.WebView;

import com.bralerix.main.android.util.RxUtil;

public class OldMyWebView extends WebView {

    public OldMyWebView(Context context) {
        this(context, null);
    }

    public OldMyWebView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public OldMyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Destroy only after the zoom controls have had time to hide
    @Override
    public void destroy() {
        // Waits the zoom-controls timeout plus 1000 ms; the empty error handler drops any failure
        // of the delay.
        RxUtil.delay((int) (ViewConfiguration.getZoomControlsTimeout() + 1000)).subscribe(aVoid -> {
            doDestory();
        }, e -> {
        });
    }

    private void doDestory() {
        super.destroy();
    }
}
