/*
 * Shows the gift box web page in a nested-scroll X5 WebView under a transparent title bar, with a
 * loading view covering it at first. The view goes away when a page finishes, or 500 ms after the
 * page calls setLoadingState. Opened through startToOrderTab, the screen reads an extra flag in
 * initListener, and each setLoadingState call then also runs the page's showOrder() function. The
 * bridge's post method turns gift box JSON into a GiftBoxBean and opens OrderGiftActivityNew.
 * Share info handed to the message handler's onShareInfo hook is stored and shown in the share
 * dialog.
 */
package com.bralerix.main.android.activity.h5;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.bralerix.main.android.R;
import com.bralerix.main.android.activity.OrderGiftActivityNew;
import com.bralerix.main.android.config.WebUrls;
import com.bralerix.main.android.core.StateViewHolder;
import com.bralerix.main.android.core.share.SharePresenter;
import com.bralerix.main.android.customview.NestedScrollWebView;
import com.bralerix.main.android.customview.timeselector.TextUtil;
import com.bralerix.main.android.customview.viewhelper.X5WebViewHelper;
import com.bralerix.main.android.databean.GiftBoxBean;
import com.bralerix.main.android.databean.H5ShareInfo;
import com.bralerix.main.android.util.RxUtil;
import com.bralerix.main.android.util.jsbridge.H5JsBridge;
import com.bralerix.main.android.util.jsbridge.H5MessageHandler;
import com.bralerix.main.android.util.view.TitleBarHolder;
import com.orhanobut.logger.Logger;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import rx.Subscriber;

public class GiftBoxH5Activity extends BaseH5Activity {
    /**
     * Message code the page triggers through setLoadingState.
     */
    private static final int MSG_REFRESH_STATE = 1;
    /**
     * Intent extra key that startToOrderTab sets and initListener reads.
     */
    private static final String EXTRA_IS_TO_ORDER_TAB = "isToOrderTab";

    private StateViewHolder loadingState;
    private H5MessageHandler messageHandler;

    private H5ShareInfo shareInfo;
    private X5WebViewHelper webViewHelper;

    //Views
    private NestedScrollWebView webView;
    private TitleBarHolder topBar;

    /**
     * Set from the launch intent. When true, setLoadingState also runs the page's showOrder(). It
     * stays false for plain start calls.
     */
    private boolean toOrderTab = false;

    public static void start(Context context) {
        Intent intent = new Intent(context, GiftBoxH5Activity.class);
        context.startActivity(intent);
    }

    public static void startToOrderTab(Context context) {
        Intent intent = new Intent(context, GiftBoxH5Activity.class);
        intent.putExtra(EXTRA_IS_TO_ORDER_TAB, true);
        // FLAG_ACTIVITY_CLEAR_TOP removes activities stacked above an existing instance of this
        // screen, so another copy is not pushed on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_simple_h5;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        //init topbar
        topBar = new TitleBarHolder(findViewById(R.id.topbar));
        topBar.applyTransparentStyle();
        topBar.leftImage.setImageResource(R.drawable.back_left);
        // The title bar arrow finishes at once, unlike the back key, which steps back through web
        // history first.
        topBar.leftContainer.setOnClickListener(v -> finish());

        //init loading
        loadingState = new StateViewHolder(findViewById(R.id.vg_state_layout), () -> {
            webView.reload();
        }, true);
        // Shown before loading begins; hidden by onPageFinished or by the delayed
        // MSG_REFRESH_STATE work.
        loadingState.onLoadStart();
        webView = (NestedScrollWebView) findViewById(R.id.web_starman_intro);
        webView.setVerticalScrollBarEnabled(false);
        webView.setVerticalScrollbarOverlay(false);
        // The handler is built before JsInterface, which receives it in the builder chain below.
        messageHandler = new GiftBoxH5Activity.MessageHandler(this);
        webViewHelper = new X5WebViewHelper.Builder(webView).setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                loadingState.hideAll();
            }
        }).setWebViewChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                if (!TextUtils.isEmpty(title)) {
                }
            }
        }).setPiaoJsObject(new JsInterface(messageHandler)).build();
        loadIntroPage();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The helper tears down the web view after the base class has run its own onDestroy.
        webViewHelper.destroy();
    }

    private void loadIntroPage() {
        webViewHelper.loadUrl(WebUrls.getGiftBoxUrl());
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        shareHelper = new SharePresenter(this, this, 7);
        // Missing extra reads as false, so a plain start keeps the normal page view.
        toOrderTab = getIntent().getBooleanExtra(EXTRA_IS_TO_ORDER_TAB, false);
    }

    @Override
    public String getShareTitle() {
        // Title falls back to an empty string and content to a single space; link and image stay
        // null until share info arrives.
        return shareInfo == null ? "" : shareInfo.title;
    }

    @Override
    public String getContent() {
        return shareInfo == null || TextUtils.isEmpty(shareInfo.desc) ? " " : shareInfo.desc;
    }

    @Override
    public String getUrl() {
        return shareInfo == null ? null : shareInfo.link;
    }

    @Override
    public String getImageUrl() {
        return shareInfo == null ? null : shareInfo.imgUrl;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results reach the share presenter only while it exists.
        if (shareHelper != null) {
            shareHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to the previous page while there is one; only at the first page does the
        // activity handle back itself.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void showOrderPanel() {
        // Runs on the UI thread, since the bridge call that triggers this may come from another
        // thread. From API 19 evaluateJavascript calls showOrder() directly; older versions load
        // it as a javascript: URL.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String method = "showOrder()";
                String url = "javascript:" + method;
                if (Build.VERSION.SDK_INT >= 19) {
                    webView.evaluateJavascript(method, null);
                } else {
                    webView.loadUrl(url);
                }
            }
        });
    }

    class JsInterface extends H5JsBridge {
        public JsInterface(H5MessageHandler handler) {
            super(handler);
        }

        @JavascriptInterface
        public void setLoadingState(){
            // Every setLoadingState call runs showOrder() again while the flag is set, before the
            // loading view is scheduled to hide.
            if(toOrderTab){
            showOrderPanel();
            }
            // handler is the messageHandler passed into this bridge, so handleMessage receives
            // MSG_REFRESH_STATE.
            handler.sendEmptyMessage(MSG_REFRESH_STATE);
        }

        @JavascriptInterface
        public void post(String json){
            // Empty JSON, and JSON that GiftBoxBean.getFromJson cannot turn into a bean, are
            // logged and ignored. Only a parsed bean opens the order screen, using the bridge's
            // context.
            if(TextUtil.isEmpty(json)){
                Logger.e("json不能为空");
                return;
            }else {
                GiftBoxBean giftBoxBean = GiftBoxBean.getFromJson(json);
                if(giftBoxBean == null){
                    Logger.e("json格式错误");
                    return;
                }
                OrderGiftActivityNew.start(context, giftBoxBean);
            }
        }
    }

    class MessageHandler extends H5MessageHandler {
        public MessageHandler(BaseH5Activity activity) {
            super(activity);
        }

        @Override
        protected void onShareInfo(H5ShareInfo shareInfo) {
            // Share info is stored before the dialog opens, so the share getters return it.
            GiftBoxH5Activity.this.shareInfo = shareInfo;
            shareHelper.showShareDialog();
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REFRESH_STATE:
                    // Waits 500 ms before hiding the loading view. The subscription is kept in
                    // subscriptions, and errors from the delay are ignored.
                    subscriptions.add(RxUtil.delay(500).subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Object o) {
                            loadingState.hideAll();
                        }
                    }));
                    break;
            }
        }
    }
}
