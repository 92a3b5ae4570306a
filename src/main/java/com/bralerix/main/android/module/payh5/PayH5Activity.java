/*
 * Hosts a WebView that shows a wallet page, loaded by posting the user's uid and token, and
 * exposes a JavaScript bridge named "myObj" so the page can start payments, cash-outs and
 * navigation. Most bridge calls first check that the current page has the wallet's scheme and
 * host. WeChat cash-out requests pass through messageHandler to the presenter, and results are
 * sent back into the page as javascript: calls to rechargeCallBack or cashCallBack. The
 * mFromWallet flag, refreshed on each navigation, decides whether back closes the activity or
 * reloads the wallet page.
 */
package com.bralerix.main.android.module.payh5;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.base.BaseActivity;
import com.bralerix.main.android.manager.UserManager;
import com.bralerix.main.android.util.IntentUtils;
import com.bralerix.main.android.weixinpay.WXApiController;

public class PayH5Activity extends BaseActivity<PayH5Presenter> implements PayH5Contract.View {

    /**
     * Message codes for messageHandler: MSG_RECHARGE carries a PayMessage, and MSG_BACK carries
     * nothing.
     */
    private static final int MSG_RECHARGE = 1;
    private static final int MSG_BACK = 2;
    /**
     * Matched as a substring, so any URL containing it counts as the wallet page for back
     * navigation.
     */
    private static final String WALLET_MARKER = "toWallet";
    private static final String WALLET_URL = "https://m.wallet.example/api/toWallet.do";


    @BindView(R.id.progressBar1)
    ProgressBar progressBar;
    @BindView(R.id.web_payh5)
    WebView webView;
    @BindView(R.id.img_title_back)
    ImageView iconBack;
    @BindView(R.id.txt_title)
    TextView titleText;

    /**
     * True when the last URL seen by the WebViewClient contains WALLET_MARKER; goBack reads it.
     */
    private boolean mFromWallet;
    /**
     * Volatile because onPageStarted writes it on the UI thread while bridge methods read it on
     * the bridge thread.
     */
    private volatile String mPageUrl;

    /**
     * Bound to the looper of the thread that constructs the activity, so messages posted from
     * bridge threads are handled there.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_BACK:
                    loadWalletPage();
                    break;

                case MSG_RECHARGE:
                    PayMessage message = (PayMessage) msg.obj;
                    // msg.obj is always the PayMessage built in cashMonryFromWeiXin.
                    presenter.pay(PayH5Activity.this, message.orderId, message.payChannel, message.payType);
                    break;
            }
        }
    };
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_title_back:
                    goBack();
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_payh5_main;
    }

    @Override
    protected void initView() {
        iconBack.setOnClickListener(backClickListener);
        // The flag is updated both when a URL is intercepted and when a page starts, so redirects
        // are tracked as well.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                mFromWallet = url.contains(WALLET_MARKER);
                // http and https URLs stay in the WebView; any other scheme is handed to an
                // installed app that can resolve it, otherwise the WebView is left to try it.
                if (url.startsWith("http:") ||
                        url.startsWith("https:")) {
                    return false;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (IntentUtils.Resolver.canHandle(PayH5Activity.this, intent)) {
                    startActivity(intent);
                    return true;
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap icon) {
                // Recorded for isWalletPage, which gates the bridge calls.
                mPageUrl = url;
                mFromWallet = url.contains(WALLET_MARKER);
                super.onPageStarted(view, url, icon);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page's title replaces the toolbar title.
                titleText.setText(title);
            }
        });

        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

        // Registered before the first load so the wallet page can call the bridge straight away.
        webView.addJavascriptInterface(new JsBridge(this), "myObj");
        loadWalletPage();

        // Lets the presenter start its pay flow; the model's startPay registers the payment-event
        // subscription.
        presenter.startPay();
    }

    /**
     * Posts a form body such as "uid=42&token=abc" (uid 42, token "abc"), encoded with the
     * platform's default charset.
     */
    private void loadWalletPage() {
        String postData = "uid=" + UserManager.uid + "&token=" + UserManager.token;
        webView.postUrl(WALLET_URL, postData.getBytes());
    }

    private boolean isWalletPage() {
        String url = mPageUrl;
        if (url == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri wallet = Uri.parse(WALLET_URL);
        return wallet.getScheme().equalsIgnoreCase(page.getScheme())
                && wallet.getHost().equalsIgnoreCase(page.getHost());
    }

    /**
     * Back is handled here; other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 改写物理按键——返回的逻辑
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * On the wallet page, back closes the activity; on any other page it returns to the wallet
     * instead of stepping through WebView history.
     */
    private void goBack() {
        if (mFromWallet) {
            finish();
        } else {
            loadWalletPage();
        }
    }

    @Override
    public void reloadWallet() {
        // Reloads with a GET that carries only the uid, unlike loadWalletPage, which posts the uid
        // and token.
        webView.loadUrl(WALLET_URL + "?uid=" + UserManager.uid);
    }

    @Override
    public void onRechargeResult(int result) {
        if (webView != null) {
            // The int is inlined into the script; for example 1 becomes
            // "javascript:rechargeCallBack(1)". The model uses 1 for success and 0 for failure.
            webView.loadUrl("javascript:rechargeCallBack(" + result + ")");
        }
    }

    @Override
    public void onCashResult(int result) {
        if (webView != null) {
            webView.loadUrl("javascript:cashCallBack(" + result + ")");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after super so the model can pass the result on to the share SDK, which
        // completes WeChat authorization.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Carries the three cash-out arguments from the bridge thread to messageHandler.
     */
    private class PayMessage {
        public String orderId;
        public String payChannel;
        public String payType;
    }

    public class JsBridge {
        Context context;

        public JsBridge(Context mContext) {
            this.context = mContext;
        }

        @JavascriptInterface
        public void payFromAndroid(String amount) {
            if (!isWalletPage()) {
                return;
            }
            // Input that cannot be parsed leaves the amount at 0 and still calls payForMoney; for
            // example "12.5" gives 12.5f and "abc" gives 0.
            float numAmount = 0;
            try {
                numAmount = Float.parseFloat(amount);

            } catch (Exception e) {
                e.printStackTrace();
            }
            new WXApiController(context).payForMoney(numAmount);
        }

        @JavascriptInterface
        public void ALiPayCZSucc(String orderId, String payChannel) {
            if (!isWalletPage()) {
                return;
            }
            // Bridge calls run on the bridge thread; the WebView is called on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Reports success (1) straight back to the page; neither orderId nor
                    // payChannel is used.
                    onRechargeResult(1);
                }
            });
        }

        @JavascriptInterface
        public void cashMonryFromWeiXin(String orderId, String payChannel, String payType) {
            if (!isWalletPage()) {
                return;
            }
            PayMessage message = new PayMessage();
            message.orderId = orderId;
            message.payChannel = payChannel;
            message.payType = payType;
            // Hands the request to messageHandler so presenter.pay runs on the handler's thread
            // rather than on the bridge thread.
            Message msg = messageHandler.obtainMessage(MSG_RECHARGE, message);
            messageHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void backWalletClick() {
            // Posts MSG_BACK whatever page is showing, since this method has no isWalletPage
            // check.
            if (messageHandler != null) {
                messageHandler.sendEmptyMessage(MSG_BACK);
            }
        }

        public void sale(String money) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Destroyed after super.onDestroy; later calls to onRechargeResult and onCashResult
            // check webView for null.
            webView.destroy();
        }
    }
}
