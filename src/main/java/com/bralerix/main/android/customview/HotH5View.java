/*
 * Shows HTML content in a web view it creates itself, and turns taps inside the page into app
 * actions. Pages speak back in two ways: by navigating to special URLs, which
 * shouldOverrideUrlLoading intercepts, and by calling the JavaScript bridge registered as
 * "imagelistner". Bridge calls only post messages to mHandler, which does the UI work. The
 * original-article URL and the logo URL are set from outside. They decide whether a link fires
 * onClickOrignal and whether a tapped image opens the save dialog. Call onDestory when done to
 * release the web view through its helper.
 */
package com.bralerix.main.android.customview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.bralerix.main.android.customview.viewhelper.SystemWebViewHelper;
import com.bralerix.main.android.util.ActivityLauncher;
import com.bralerix.main.android.util.app.ColorUtil;
import com.bralerix.main.android.util.view.ScreenUtils;
import com.bralerix.main.android.util.view.ViewUtils;

public class HotH5View extends FrameLayout {

    private SystemWebViewHelper mWebViewHelper;
    private OldObserableView mWebView;
    /**
     * A link equal to this value, from either the openurl: scheme or handleJumpLink, fires
     * onClickOrignal instead of opening a web page.
     */
    private String mOriginalUrl;
    /**
     * An image whose src equals this value is ignored by openImage, so tapping it shows no save
     * dialog.
     */
    private String mWebLogoUrl;
    private OnClickH5Listener mOnClickH5Listener;
    private OnStateListener mOnStateListener;

    public HotH5View(@NonNull Context context) {
        this(context, null);
    }

    public HotH5View(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public HotH5View(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reserves a full screen of height before any content has loaded. The web view below gets
        // the same minimum.
        setMinimumHeight(ScreenUtils.screenHeight);
        init();
    }

    private void init() {
        mWebView = new OldObserableView(getContext());
        // The name must match the window.imagelistner object used by the script in
        // addImageClickListner, or image taps reach no Java code.
        mWebView.addJavascriptInterface(new JavascriptInterface(), "imagelistner");
        mWebViewHelper = new SystemWebViewHelper.Builder(mWebView).setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean handled = true;
                if (url.contains("ContactUs")) {     //点击onclick://ContactUs
                    if (mOnClickH5Listener != null)
                        mOnClickH5Listener.onCilckContactUs();
                } else if (url.startsWith("openurl:")) {  //自定义协议
                    // Drops the 8-character "openurl:" prefix, so "openurl:abc" becomes "abc".
                    url = url.substring(8, url.length());
                    if (TextUtils.equals(url, mOriginalUrl)) {
                        if (mOnClickH5Listener != null)
                            mOnClickH5Listener.onClickOrignal();
                    } else {
                        // Casts the context, so this view must be created with an Activity
                        // context.
                        ActivityLauncher.openWebPage((Activity) getContext(), url, false, null);
                    }
                } else if (url.contains("openapp:OnLoad")) {
                    // The page asks to be shown by navigating here. This undoes the INVISIBLE set
                    // in loadWebContent.
                    setVisibility(VISIBLE);
                } else {
                    // Any other URL is offered to an external app that can browse it. If none can,
                    // handled becomes false and the web view loads the URL itself.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    if (ColorUtil.canHandleIntent(getContext(), intent)) {
                        getContext().startActivity(intent);
                    } else {
                        handled = false;
                    }
                }
                return handled;
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Each finished page has a new DOM, so the image click handlers are attached again
                // every time.
                addImageClickListner();
                if (mOnStateListener != null) mOnStateListener.onLoadFinish();
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // Only HTTP error responses are reported as failures; no other error callback is
                // overridden.
                if (mOnStateListener != null) mOnStateListener.onLoadFailed();
            }
        }).build();
        mWebView.setMinimumHeight(ScreenUtils.screenHeight);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mWebView, params);
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    public void loadWebContent(String data) {
        // The page stays hidden until its content navigates to "openapp:OnLoad".
        mWebViewHelper.loadData(data, "text/html; charset=UTF-8", null);
        setVisibility(INVISIBLE);
    }

    public void setOriginalUrl(String originalUrl) {
        mOriginalUrl = originalUrl;
    }

    public void setWebLogoUrl(String webLogoUrl) {
        mWebLogoUrl = webLogoUrl;
    }

    /**
     * Injects a script that gives every img element an onclick handler. The handler passes the
     * image's src to openImage on the bridge.
     */
    private void addImageClickListner() {
        // 这段js函数的功能就是，遍历所有的img标签，并添加onClick函数，函数的功能是在图片点击的时候调用本地java接口并传递url过去
        mWebView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{    objs[i].onclick=function()     " +
                " {          window.imagelistner.openImage(this.src);      " +
                "}  " +
                "}" +
                "})()");
    }


    /**
     * 弹出图片底部弹出框
     */
    private void showImgDialog(String imgUrl) {
        ViewUtils.showSaveImgDialog((Activity) getContext(), imgUrl);
    }

    public void handleVote() {
        // Runs a global handleVote function that the loaded page must define.
        mWebViewHelper.loadUrl("javascript:handleVote()");
    }

    public void onDestory() {
        if (mWebViewHelper != null) {
            mWebViewHelper.destroy();
        }
    }

    /**
     * Its methods are called from the page's script on a web view background thread. Each one only
     * posts a message to mHandler: what 1 opens an image, 2 is contact-us, and 3 is a jump link.
     * The UI work then runs on the handler's thread.
     */
    public class JavascriptInterface {
        @android.webkit.JavascriptInterface
        public void openImage(String img) {
            if (!TextUtils.equals(mWebLogoUrl, img)) {
                Message message = mHandler.obtainMessage(1, img);
                mHandler.sendMessage(message);
            }
        }

        @android.webkit.JavascriptInterface
        public void OpenContactUs() {
            Message message = mHandler.obtainMessage(2);
            mHandler.sendMessage(message);
        }

        @android.webkit.JavascriptInterface
        public void handleJumpLink(String url) {
            Message message = mHandler.obtainMessage(3, url);
            mHandler.sendMessage(message);
        }

    }

    /**
     * Created during construction, so it runs messages on the looper of the thread that built the
     * view.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    showImgDialog((String) msg.obj);
                    break;
                case 2:
                    if (mOnClickH5Listener != null)
                        mOnClickH5Listener.onCilckContactUs();
                    break;
                case 3:
                    String url = (String) msg.obj;
                    // Applies the same original-URL rule as the openurl: branch in
                    // shouldOverrideUrlLoading.
                    if (TextUtils.equals(url, mOriginalUrl)) {
                        if (mOnClickH5Listener != null)
                            mOnClickH5Listener.onClickOrignal();
                    } else {
                        ActivityLauncher.openWebPage((Activity) getContext(), url, false, null);
                    }
                    break;
            }
        }

    };

    public void setClickOrignalListener(OnClickH5Listener listener) {
        mOnClickH5Listener = listener;
    }

    public void setOnStateListener(OnStateListener listener) {
        mOnStateListener = listener;
    }

    /**
     * WebView reports content height in CSS pixels. Multiply by getScale to get screen pixels.
     */
    public int getContentHeight() {
        return mWebView.getContentHeight();
    }

    public float getScale() {
        return mWebView.getScale();
    }

    public interface OnClickH5Listener {

        void onClickOrignal();

        void onCilckContactUs();
    }

    public interface OnStateListener {

        void onLoadFinish();

        void onLoadFailed();
    }
}
