/*
 * Fixed-proportion dialog hosting a com.tencent.smtt WebView that loads an egg page by HTTP POST.
 * initView wires the WebView clients and enables JavaScript, DOM storage, app cache and zoom, all
 * before loadUrl can be called. The caller supplies the close control's handler.
 */
package com.bralerix.main.android.customview.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.http.SslError;
import android.view.View;

import com.bralerix.main.android.R;
import com.bralerix.main.android.util.view.ScreenUtils;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class EggWebDialog extends BaseDialog
{
    /**
     * Same proportions as EggAnimDialog: width 0.884 of the screen width, height 1.665 times that
     * width.
     */
    private static final float WIDTH_RATIO = 0.884f;
    private static final float HEIGHT_RATIO = 1.665f;

    private View mCloseView;
    private WebView mWebView;

    public EggWebDialog(Context context)
    {
        super(context);
    }

    public EggWebDialog(Context context, int theme)
    {
        super(context, theme);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void initDialog()
    {
        View view = getLayoutInflater().inflate(R.layout.dialog_eggweb_main, null);
        initView(view);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        int width = (int) (ScreenUtils.screenWidth * WIDTH_RATIO);
        int height = (int) (width * HEIGHT_RATIO);
        layoutCenterNor(width, height);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView(View view)
    {
        mCloseView = view.findViewById(R.id.contanier_egg_close);
        mWebView = (WebView) view.findViewById(R.id.web_egg);

        mWebView.setWebViewClient(new WebViewClient()
        {
            // Every navigation is loaded in this same WebView and true is returned, so links stay
            // inside the dialog.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                view.loadUrl(url);
                return true;
            }

        });

        mWebView.setWebChromeClient(new WebChromeClient()
        {
            public void onReceivedSslError(WebView webView, SslErrorHandler handler,
                                           SslError error)
            {
                handler.cancel();
            }
        });

        // A wide viewport with overview mode starts the page zoomed out to fit the width, and
        // single-column layout reflows text to that width.
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
    }

    public void registerCloseListener(View.OnClickListener listener)
    {
        mCloseView.setOnClickListener(listener);
    }

    /**
     * The page is requested with postUrl, which sends postData as the POST body; mWebView must
     * already exist from initView.
     */
    public void loadUrl(String url, byte[] postData)
    {
        mWebView.postUrl(url, postData);
    }
}
