/*
 * A general container that loads the URL from the "url" extra, usually supplied by start(). A
 * StateViewHolder shows a loading state until the page finishes or until 500 ms after the page
 * calls setLoadingState, whichever comes first. Its retry action reloads the WebView. Non-empty
 * page titles replace the top bar text, the top bar animates with scrolling, and back steps
 * through web history first. Share info pushed by the page is stored and opens the share dialog,
 * and the SharePresenter reads that info back through the four getters.
 */
package com.bralerix.main.android.activity.h5;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.bralerix.main.android.R;
import com.bralerix.main.android.core.StateViewHolder;
import com.bralerix.main.android.core.share.SharePresenter;
import com.bralerix.main.android.customview.NestedScrollWebView;
import com.bralerix.main.android.customview.topbar.TopbarUtil;
import com.bralerix.main.android.customview.viewhelper.X5WebViewHelper;
import com.bralerix.main.android.databean.H5ShareInfo;
import com.bralerix.main.android.util.RxUtil;
import com.bralerix.main.android.util.jsbridge.H5JsBridge;
import com.bralerix.main.android.util.jsbridge.H5MessageHandler;
import com.bralerix.main.android.util.view.TitleBarHolder;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import rx.Subscriber;

/**
 * 简单的H5容器
 */
public class SimpleH5Activity extends BaseH5Activity {

    private static final int MSG_LOADING = 1;
    private NestedScrollWebView webView;
    private X5WebViewHelper webHelper;
    private H5MessageHandler handler;
    private TitleBarHolder topbarHolder;
    private StateViewHolder stateLayout;
    private H5ShareInfo shareInfo;

    public static void start(Context context, String url){
        Intent intent = new Intent(context, SimpleH5Activity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_simple_h5;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        topbarHolder = new TitleBarHolder(findViewById(R.id.topbar));
        topbarHolder.init();
        topbarHolder.leftContainer.setOnClickListener(v -> finish());
        // Retry reloads the current page, not the start URL. The lambda reads webView only when it
        // runs, so the field being assigned a few lines later is enough.
        stateLayout = new StateViewHolder(findViewById(R.id.vg_state_layout), () -> webView.reload(), true);
        // An opaque ARGB colour behind the state views.
        stateLayout.getView().setBackgroundColor(0xFF100336);
        // The loading state is shown before the URL is even requested.
        stateLayout.onLoadStart();
        webView = (NestedScrollWebView) findViewById(R.id.web_starman_intro);
        webView.setVerticalScrollBarEnabled(false);
        webView.setVerticalScrollbarOverlay(false);

        handler = new SimpleHandler(this);
        webHelper = new X5WebViewHelper
                .Builder(webView)
                .setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView webView, String s) {
                        super.onPageFinished(webView, s);
                        // Every page finish hides all state views, later navigations included.
                        stateLayout.hideAll();
                    }
                })
                .setWebViewChromeClient(new WebChromeClient(){
                    @Override
                    public void onReceivedTitle(WebView webView, String s) {
                        super.onReceivedTitle(webView, s);
                        // Empty titles are skipped, so the bar keeps its previous text.
                        if (!TextUtils.isEmpty(s)) {
                            topbarHolder.centerTitle.setText(s);
                        }
                    }
                }).setPiaoJsObject(new SimpleJsBridge(handler)).build();

        // This is null if the extra is missing, and the value goes straight to loadUrl.
        String url = getIntent().getStringExtra("url");
        loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webHelper.destroy();
    }

    private void loadUrl(String url) {
        webHelper.loadUrl(url);
    }

    @Override
    protected void initData() {

        // Uses the webView and top bar view created in initView.
        TopbarUtil.openScrollAnim(this, webView, topbarHolder.getView());

    }

    @Override
    protected void initListener() {
        // shareHelper is inherited. onShareInfo calls showShareDialog on it, so it must be set
        // before the page sends share info.
        shareHelper = new SharePresenter(this, this, 7);
    }

    @Override
    public String getShareTitle() {
        // Before any share info arrives, the title is empty, the content is a single space (also
        // used when desc is empty), and the link and image are null.
        return (this.shareInfo == null) ? "" : shareInfo.title;
    }

    @Override
    public String getContent() {
        return (this.shareInfo == null || TextUtils.isEmpty(shareInfo.desc)) ? " " : shareInfo.desc;
    }

    @Override
    public String getUrl() {
        return (this.shareInfo == null) ? null : shareInfo.link;
    }

    @Override
    public String getImageUrl() {
        return (this.shareInfo == null) ? null : shareInfo.imgUrl;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareHelper != null) {
            shareHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The WebView's history is used up before the activity itself handles back.
        if (webView.canGoBack()) {
            webView.goBack();
        }else {
            super.onBackPressed();
        }

    }

    class SimpleJsBridge extends H5JsBridge {

        public SimpleJsBridge(H5MessageHandler handler) {
            super(handler);
        }

        @JavascriptInterface
        public void setLoadingState() {
            // Only posts a message. The delayed hide happens in SimpleHandler.
            handler.sendEmptyMessage(MSG_LOADING);
        }
    }

    class SimpleHandler extends H5MessageHandler {

        public SimpleHandler(BaseH5Activity activity) {
            super(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_LOADING:
                    // Waits 500 ms, then hides the state views. The timer's subscription is kept
                    // in subscriptions alongside the activity's others, and errors are ignored.
                    SimpleH5Activity.this.subscriptions.add(RxUtil.timer(500)
                            .subscribe(new Subscriber() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable throwable) {

                                }

                                @Override
                                public void onNext(Object o) {
                                    stateLayout.hideAll();
                                }
                            }));
                    break;
            }
        }

        @Override
        protected void onShareInfo(H5ShareInfo shareInfo) {
            // The info is stored before the dialog opens, so the getters above return it once the
            // presenter asks.
            SimpleH5Activity.this.shareInfo = shareInfo;
            SimpleH5Activity.this.shareHelper.showShareDialog();
        }
    }
}
