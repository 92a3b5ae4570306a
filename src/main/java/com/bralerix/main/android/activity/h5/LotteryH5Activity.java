/*
 * Shows the lottery page from WebUrls.getLotteryUrl() under a transparent title bar whose right
 * icon opens the exchange record screen. Page script calls LotteryJsBridge, which only posts
 * messages. LotteryHandler turns MSG_SIGNIN_STATE into an RxEvent with code 2100 on the
 * subscriptions bus, and turns MSG_LOADING into hideContent(). The retry view from showRetry()
 * covers the page until that loading message arrives.
 */
package com.bralerix.main.android.activity.h5;

import android.os.Bundle;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.bralerix.main.android.R;
import com.bralerix.main.android.activity.ExchangeRecordActivity;
import com.bralerix.main.android.config.WebUrls;
import com.bralerix.main.android.customview.ObservableWebView;
import com.bralerix.main.android.customview.viewhelper.X5WebViewHelper;
import com.bralerix.main.android.databean.rxbean.RxEvent;
import com.bralerix.main.android.util.ActivityLauncher;
import com.bralerix.main.android.util.jsbridge.H5JsBridge;
import com.bralerix.main.android.util.jsbridge.H5MessageHandler;

/**
 * 幸运抽奖
 */
public class LotteryH5Activity extends BaseH5Activity {

    private static final int MSG_SIGNIN_STATE = 1;
    private static final int MSG_LOADING = 2;

    private X5WebViewHelper webHelper;
    private ObservableWebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_lotteryh5_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitleBar(R.id.title_bar, R.string.lottery);
        titleHelper.setRightVisibility(android.view.View.VISIBLE);
        // An ARGB value of 0 is fully transparent, so the page shows through behind the title bar.
        titleHelper.getRootView().setBackgroundColor(0);
        titleHelper.setRightIcon(R.drawable.lottery_title_icon);

        attachNetErrorView();
        showRetry();
        webView = (ObservableWebView) findViewById(R.id.lottery_web);

        initWebView();
    }

    private void initWebView() {

        LotteryHandler handler = new LotteryHandler(this);
        // The bridge carries the handler, so page calls reach LotteryHandler as messages rather
        // than touching views directly.
        webHelper = new X5WebViewHelper.Builder(webView).setPiaoJsObject(new LotteryJsBridge(handler)).build();
        loadLotteryUrl();
    }

    private void loadLotteryUrl() {
        webHelper.loadUrl(WebUrls.getLotteryUrl());
    }

    @Override
    protected void initData() {
        // The right title icon is the only entry to the exchange record screen here.
        titleHelper.getRightLayer().setOnClickListener(v -> {
            openExchangeRecord();
        });
    }

    private void openExchangeRecord() {
        ActivityLauncher.startActivity2(this, ExchangeRecordActivity.class);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webHelper.destroy();
    }

    class LotteryJsBridge extends H5JsBridge {

        public LotteryJsBridge(H5MessageHandler handler) {
            super(handler);
        }

        @JavascriptInterface
        public void setSigninState() {
            // Reports that the sign-in state changed. The handler turns this into a broadcast
            // event.
            Message message = handler.obtainMessage(MSG_SIGNIN_STATE);
            handler.sendMessage(message);
        }

        @JavascriptInterface
        public void setLoadingState() {
            // Signals that the page has loaded, so the handler can hide the retry view.
            handler.sendEmptyMessage(MSG_LOADING);
        }

    }

    class LotteryHandler extends H5MessageHandler{

        public LotteryHandler(BaseH5Activity activity) {
            super(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The base handler runs first, then the two local message codes are handled.
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SIGNIN_STATE:
                    postSigninEvent();
                    break;
                case MSG_LOADING:
                    LotteryH5Activity.this.hideContent();
                    break;

            }
        }
    }

    private void postSigninEvent() {
        RxEvent rxEvent = new RxEvent();
        rxEvent.code = 2100;
        // Posted under the "RxEvent" key, the same key H5StarCityActivity listens on, although
        // that screen reacts only to code 1350.
        subscriptions.post("RxEvent", rxEvent);
    }
}
