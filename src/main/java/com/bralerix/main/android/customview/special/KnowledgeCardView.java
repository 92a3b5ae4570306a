/*
 * Hosts a WebView that loads a URL or an HTML string, sends tapped links out of the page and turns
 * image taps into a save-image dialog. After each page finishes, a script gives every img a click
 * handler that calls the Java object registered as imagelistner. That call arrives off the main
 * thread and is forwarded through mHandler before the dialog is shown. The host Context must be an
 * Activity, since link and image handling cast it to one, and onDestory should be called once the
 * host is done with the view.
 */
package com.bralerix.main.android.customview.special;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.bralerix.main.android.customview.OldMyWebView;
import com.bralerix.main.android.customview.viewhelper.SystemWebViewHelper;
import com.bralerix.main.android.util.ActivityLauncher;
import com.bralerix.main.android.util.app.ColorUtil;
import com.bralerix.main.android.util.view.ViewUtils;

public class KnowledgeCardView extends FrameLayout {
    private OldMyWebView mWebView;
    private SystemWebViewHelper mWebViewHelper;
    /**
     * Created with no Looper argument, so it runs on the thread that constructs the view. msg.obj
     * is the image URL, and msg.what is not checked.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String imageUrl = (String) msg.obj;
            showImgDialog(imageUrl);
        }
    };

    public KnowledgeCardView(Context context) {
        this(context, null);
    }

    public KnowledgeCardView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public KnowledgeCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mWebView = new OldMyWebView(getContext());
        mWebViewHelper = new SystemWebViewHelper.Builder(mWebView)
                .setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        boolean doNext = false;
                        // Non-http(s) schemes become an ACTION_VIEW intent, started only if some
                        // app resolves it. If none does, false is returned and the WebView loads
                        // the URL itself.
                        if (!url.startsWith("http:") && !url.startsWith("https:")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            //有应用能处理该intent时才跳转
                            if (ColorUtil.isIntentResolvable(getContext(), intent)) {
                                getContext().startActivity(intent);
                                doNext = true;
                            }
                        } else {
                            // http and https links open in a separate web page screen, and
                            // returning true keeps this WebView on the current page.
                            ActivityLauncher.openWebPage((Activity) getContext(), url, false, null);
                            doNext = true;
                        }
                        return doNext;
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // Runs after every finished load, so each new page's images get the click
                        // hook. Images added to the page after this point do not get it.
                        addImageClickListner();
                        if (null != mPageStateListener) {
                            mPageStateListener.onPageLoadFinish();
                        }
                    }
                }).build();
        // The name must match window.imagelistner in the injected script.
        mWebView.addJavascriptInterface(new JavascriptInterface(), "imagelistner");
        addView(mWebView);
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    public void loadWebContent(String content) {
        // A null encoding means the string is not treated as base64; the charset comes from the
        // MIME type.
        mWebView.loadData(content, "text/html; charset=UTF-8", null);
    }

    // 注入js函数监听
    private void addImageClickListner() {
        // 这段js函数的功能就是，遍历所有的img节点，并添加onclick函数，函数的功能是在图片点击的时候调用本地java接口并传递url过去
        mWebView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{    objs[i].onclick=function()      " +
                "{          window.imagelistner.openImage(this.src);      }  }" +
                "})()");
    }

    public class JavascriptInterface {
        @android.webkit.JavascriptInterface
        public void openImage(String img) {
            // WebView calls this on a background thread, not the UI thread, so the URL is posted
            // to mHandler instead of opening the dialog here.
            Message obtain = mHandler.obtainMessage(1,img);
            mHandler.sendMessage(obtain);
        }
    }

    private void showImgDialog(final String imgUrl) {
        ViewUtils.showSaveImgDialog((Activity) getContext(), imgUrl);
    }

    private OnPageStateListener mPageStateListener;
    public void setPageStateListener(OnPageStateListener l) {
        this.mPageStateListener = l;
    }

    public void onDestory() {
        mWebViewHelper.destroy();
    }

    public interface OnPageStateListener {
        void onPageLoadFinish();
    }

}
