/*
 * Hosts a com.tencent.smtt WebView that loads the red-packet page and lets its JavaScript reach
 * payment code. initViews sets up the clients and settings, registers PayJsInterface under the
 * name "myObj", and POSTs uid and token from UserSession to ApiClient.baseUrl plus
 * "redBag/toRedBag.do". The WebViewClient records each started or finished URL in pageUrl. Every
 * bridge method with a body first calls isApiPage, which compares that URL with the API host. A
 * successful check lets payFromRedBag start a payment through WXApiController, and the success
 * callbacks pass the order id and amount to presenter.submitResult. The back key steps back
 * through web history before leaving the page.
 */
package com.bralerix.main.android.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.base.BaseActivity;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.module.redpacket.RedPacketContract;
import com.bralerix.main.android.module.redpacket.RedPacketPresenter;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.weixinpay.WXApiController;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class RedPacketActivity extends BaseActivity<RedPacketPresenter> implements RedPacketContract.View {
    @BindView(R.id.web_redpacket)
    WebView webView;
    @BindView(R.id.progressBar1)
    ProgressBar progressBar;
    @BindView(R.id.img_title_back)
    ImageView backIcon;
    @BindView(R.id.txt_title)
    TextView titleText;

    /**
     * Written by the WebViewClient callbacks and read by the bridge methods, which the WebView may
     * call off the UI thread; volatile makes the latest URL visible to them.
     */
    private volatile String pageUrl;

    /**
     * A page passes only when its URL is known, its scheme is http or https, and its host equals
     * the host of ApiClient.baseUrl, ignoring case. A null pageUrl, another host or a non-web
     * scheme returns false.
     */
    private boolean isApiPage() {
        // The field is copied to a local once, so all the checks below use the same value even if
        // a page load changes it in between.
        String url = pageUrl;
        if (url == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri base = Uri.parse(ApiClient.baseUrl);
        String scheme = page.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && base.getHost() != null && base.getHost().equalsIgnoreCase(page.getHost());
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the back icon is handled; it behaves like the system back press.
            switch (v.getId()) {
                case R.id.img_title_back:
                    onBackPressed();
                    break;
            }
        }
    };

    @Override
    protected int getPageName() {
        return R.layout.activity_redpacket_main;
    }

    @Override
    protected void initViews() {
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The URL is recorded at page start, so bridge calls made while a new page loads
                // are checked against that page.
                pageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                pageUrl = url;
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web links stay in the WebView; returning false lets it load them itself.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }

                // Otherwise allow the OS to handle it
                else {
                    // Any other scheme goes to the system as a browsable VIEW intent with no fixed
                    // component, so the resolver chooses the handling app.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No installed app handles this scheme; stay on the current page.
                    }
                    // True tells the WebView not to load the non-web URL itself, even when no app
                    // could take it.
                    return true;
                }
            }

        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar hides at 100 and otherwise shows the current percentage.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                }
                else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page's own title becomes the title bar text.
                titleText.setText(title);
            }
        });
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setBuiltInZoomControls(true);//显示放大缩小
        settings.setSupportZoom(true);//支持缩放
        settings.setUseWideViewPort(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        // No-cache mode is set only on KITKAT and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        // The bridge is registered before the POST below, so the first page load already sees
        // "myObj".
        webView.addJavascriptInterface(new PayJsInterface(RedPacketActivity.this), "myObj");
        // The body is a form string joined with "&", turned into bytes with the platform default
        // charset.
        String postData = "uid=" + UserSession.uid + "&token=" + UserSession.token;
        webView.postUrl(ApiClient.baseUrl + "redBag/toRedBag.do", postData.getBytes());//获取后台参数

        backIcon.setOnClickListener(backClickListener);
        // The presenter is bound to this activity at the end of setup; the success callbacks below
        // use it.
        presenter.bindActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the WebView's history first, and only when there is none does the
        // activity handle it.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public class PayJsInterface {
        Context context;

        public PayJsInterface(Context c) {
            context = c;
        }

        @JavascriptInterface
        public void payFromRedBag(float money, String type) {
            if (!isApiPage()) {
                return;
            }
            WXApiController wxApiController = new WXApiController(context);
            // The type string must be an integer; a non-numeric value makes parseInt throw
            // NumberFormatException.
            wxApiController.payForRedBag(money, Integer.parseInt(type));
        }

        /**
         * 发红包支付成功后的回调
         *
         * @param orderId 订单号
         * @param money 支付金额
         */
        @JavascriptInterface
        public void PersonHBSucc(String orderId, String money) {
            if (!isApiPage()) {
                return;
            }
            // The amount arrives as a string; parseDouble throws on text that is not a number.
            presenter.submitResult(RedPacketActivity.this, orderId, Double.parseDouble(money));
        }

        @JavascriptInterface
        public void ALiPayHBSucc(String orderId, String money) {
            if (!isApiPage()) {
                return;
            }
            // Same path as PersonHBSucc: host check, then the order id and parsed amount go to the
            // presenter.
            presenter.submitResult(RedPacketActivity.this, orderId, Double.parseDouble(money));
        }

        /**
         * 支付宝充值成功的回调
         *
         * @param orderId 订单号
         * @param money 支付金额
         */
        @JavascriptInterface
        public void ALiPayCZSucc(String orderId, String money) {
        }

        /**
         * 支付宝支付发红包失败的回调
         *
         * @param orderId 订单号
         * @param money 支付金额
         */
        @JavascriptInterface
        public void ALiPayHBErr(String orderId, String money) {
        }

        /**
         * 支付宝充值失败的回调
         *
         * @param orderId 订单号
         * @param money 支付金额
         */
        @JavascriptInterface
        public void ALiPayCZErr(String orderId, String money) {

        }
    }
}
