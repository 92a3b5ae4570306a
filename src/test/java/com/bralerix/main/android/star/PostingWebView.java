package com.bralerix.main.android.star;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

/**
 * Robolectric's WebView, which also keeps what postUrl was asked to load (the stock shadow only
 * records loadUrl). No JavaScript runs under Robolectric: tests call the bridge objects the page
 * would call.
 */
@Implements(WebView.class)
public class PostingWebView extends ShadowWebView {

    public String postedUrl;
    public String postedData;

    @Implementation
    protected void postUrl(String url, byte[] postData) {
        postedUrl = url;
        postedData = new String(postData);
    }

    /** The system WebView inside the screen (the X5 view falls back to it here). */
    public static WebView in(View root) {
        if (root instanceof WebView) {
            return (WebView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                WebView w = in(((ViewGroup) root).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    public static PostingWebView of(View root) {
        return Shadow.extract(in(root));
    }

    /** The object the page reaches as window[name]. */
    @SuppressWarnings("unchecked")
    public static <T> T bridge(View root, String name) {
        return (T) of(root).getJavascriptInterface(name);
    }
}
