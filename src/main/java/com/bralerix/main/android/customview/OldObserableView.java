package com.bralerix.main.android.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * System-WebView page view of the older H5 screens (HotH5View builds it in code and drives it
 * through SystemWebViewHelper).
 */
public class OldObserableView extends OldMyWebView {

    public OldObserableView(Context context) {
        super(context);
    }

    public OldObserableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
