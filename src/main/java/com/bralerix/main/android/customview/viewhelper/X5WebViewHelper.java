/*
 * Configures a MyWebView from the Tencent X5 SDK through a builder and then offers thin loading
 * and teardown calls on it. Optional bridge objects, a WebViewClient, a WebChromeClient and an
 * image-click flag are collected on the Builder. build() applies settings, bridge registrations,
 * clients and the image-click step in that fixed order, then wraps the same view in a helper.
 * Every helper method passes straight through to that view, so the configuration keeps applying to
 * later loads.
 */
package com.bralerix.main.android.customview.viewhelper;

import android.os.Build;
import android.support.annotation.NonNull;

import com.bralerix.main.android.customview.MyWebView;
import com.bralerix.main.android.util.jsbridge.ImageJsBridge;
import com.bralerix.main.android.util.jsbridge.H5JsBridge;
import com.bralerix.main.android.util.jsbridge.H5MessageHandler;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * X5封装的WebView帮助类
 */
public class X5WebViewHelper
{
    private MyWebView mWebView;

    /**
     * Private, so a helper can only be obtained from Builder.build() once the view is configured.
     */
    private X5WebViewHelper(@NonNull MyWebView webView)
    {
        mWebView = webView;
    }

    public void loadUrl(String url)
    {
        mWebView.loadUrl(url);
    }

    public void loadWebContent(String htmlContent)
    {
        // The charset is given inside the MIME type; passing null for encoding means the data is
        // not decoded as base64.
        mWebView.loadData(htmlContent, "text/html; charset=UTF-8", null);
    }

    public void loadData(String data, String mimeType, String encoding)
    {
        mWebView.loadData(data, mimeType, encoding);
    }

    public void getShareInfo()
    {
        // Calls the page's global getShareInfo function via a javascript: URL; nothing comes back
        // to the caller from this method.
        mWebView.loadUrl("javascript:getShareInfo()");
    }

    public void destroy()
    {
        // Destroys the wrapped view; the helper must not be used after this.
        mWebView.destroy();
    }

    public static class Builder
    {
        private MyWebView mWebView;
        private boolean mIsOpenImgClick;
        private Object mJsObject; //供Js调用的对象
        private String mJsRef; //Js调用的对象的在Js环境中的引用
        private H5JsBridge mPiaoH5JSObject; //自定义的其他native供js的方法
        private WebViewClient mWebViewClient; //WebView的事件回调
        private WebChromeClient mChromeClient; //WebView负责JS前端操作, Alert、Confirm、prompt提示框的事件回调
        private H5MessageHandler mPiaoJsMsgHandler; //为h5页面指定的消息处理类

        public Builder(MyWebView webView)
        {
            mWebView = webView;
        }

        /**
         * Returns void rather than the Builder, so it cannot be chained; the object is registered
         * under jsRef only if it is not null.
         */
        public void setJavaScriptObject(Object jsObject, String jsRef)
        {
            mJsObject = jsObject;
            mJsRef = jsRef;
        }

        public void setPiaoH5MsgHandler(H5MessageHandler msgHandler)
        {
            mPiaoJsMsgHandler = msgHandler;
        }

        public Builder setPiaoJsObject(H5JsBridge bridge)
        {
            mPiaoH5JSObject = bridge;
            return this;
        }

        private void initWebSettings()
        {
            WebSettings webSettings = mWebView.getSettings();
            webSettings.setDefaultTextEncodingName("UTF-8");
            // 允许加载javascript
            webSettings.setJavaScriptEnabled(true);
            //允许js弹出窗口
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

            // 支持插件
            webSettings.setPluginState(WebSettings.PluginState.ON);

            // 启用内置缩放装置
            webSettings.setBuiltInZoomControls(true);
            // Disables zoom support straight after enabling the built-in controls, leaving zoom
            // off.
            webSettings.setSupportZoom(false);
            // 自动缩放网页，以适应屏幕
            webSettings.setUseWideViewPort(true);

            // 启用应用缓存
            webSettings.setAppCacheEnabled(true);

            //支持DOM Storage
            webSettings.setDomStorageEnabled(true);

            // 设置布局方式
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

            //缩放至屏幕的大小
            webSettings.setLoadWithOverviewMode(true);

            webSettings.setCacheMode(2);

            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

            webSettings.setDomStorageEnabled(true);

            // Images fetched over the network are not blocked.
            webSettings.setBlockNetworkImage(false);

            // Gated on the device's Android API level even though the settings object comes from
            // the X5 SDK.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                webSettings.setMixedContentMode(2);
            }
        }

        /**
         * Registered before any page is loaded through this helper, so the objects can be found by
         * script on the first page.
         */
        private void initJavascriptInterface()
        {
            if (mJsObject != null)
            {
                mWebView.addJavascriptInterface(mJsObject, mJsRef);
            }
            if (mPiaoH5JSObject != null)
            {
                // Page script reaches this H5JsBridge as window.myObj.
                mWebView.addJavascriptInterface(mPiaoH5JSObject, "myObj");
            }
        }

        private void initWebViewClient()
        {
            // When no client was supplied, the view keeps whatever WebViewClient it already had.
            if (mWebViewClient != null)
            {
                mWebView.setWebViewClient(mWebViewClient);
            }

            if (mChromeClient != null)
            {
                mWebView.setWebChromeClient(mChromeClient);
            }
            else
            {
                // When no chrome client was supplied, an anonymous X5 WebChromeClient is installed
                // in its place.
                mWebView.setWebChromeClient(new WebChromeClient()
                {
                    public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError sslError)
                    {
                        sslErrorHandler.cancel();
                    }
                });
            }
        }

        private void checkImgClick()
        {
            if (!mIsOpenImgClick)
            {
                // Injects a script that sets an onclick on every img element in the current
                // document, calling window.imagelistner.openImage with the image's src;
                // ImageJsBridge is registered under that name on the next line.
                mWebView.loadUrl("javascript:(function(){" +
                        "var objs = document.getElementsByTagName(\"img\"); " +
                        "for(var i=0;i<objs.length;i++)  " +
                        "{" +
                        "    objs[i].onclick=function()  " +
                        "    {" +
                        "          window.imagelistner.openImage(this.src);  " +
                        "    }  " +
                        "}" +
                        "})()");
                mWebView.addJavascriptInterface(new ImageJsBridge(mWebView.getContext()), "imagelistner");
            }
        }

        public Builder setWebViewClient(WebViewClient webViewClient)
        {
            mWebViewClient = webViewClient;
            return this;
        }

        public Builder setWebViewChromeClient(WebChromeClient chromeClient)
        {
            mChromeClient = chromeClient;
            return this;
        }

        public Builder openImgClick()
        {
            mIsOpenImgClick = true;
            return this;
        }

        /**
         * Setters must be called before this: it reads the Builder fields once and applies
         * settings, bridges, clients and the image step in that order. Setter calls made after
         * build() do not affect the view.
         */
        public X5WebViewHelper build()
        {
            initWebSettings();
            initJavascriptInterface();
            initWebViewClient();
            checkImgClick();

            return new X5WebViewHelper(mWebView);
        }
    }

}
