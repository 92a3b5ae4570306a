/*
 * Shows an H5 page loaded from the API base URL in an X5 web view and connects it to native
 * screens. initView builds the title bar and a state overlay in its loading state, then
 * initWebView attaches the web clients and ArchiveJsBridge and starts the first load. The overlay
 * stays up until the page calls setLoadingState; the bridge posts that to ArchiveJsHandler, which
 * hides the overlay after a delay. Sharing is a round trip: the share button runs the page's
 * getShareInfo(), onShareInfo stores the answer in shareInfo and opens the dialog, and the share
 * getters then read that field. The back key walks the page history before leaving.
 */
package com.bralerix.main.android.activity.h5;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.bralerix.main.android.R;
import com.bralerix.main.android.activity.TaskHomeActivity;
import com.bralerix.main.android.common.ToastHelper;
import com.bralerix.main.android.config.WebUrls;
import com.bralerix.main.android.core.StateViewHolder;
import com.bralerix.main.android.core.share.SharePresenter;
import com.bralerix.main.android.customview.ObservableWebView;
import com.bralerix.main.android.customview.topbar.TopbarUtil;
import com.bralerix.main.android.customview.viewhelper.X5WebViewHelper;
import com.bralerix.main.android.databean.H5ArchiveInfo;
import com.bralerix.main.android.databean.H5GetStarInfo;
import com.bralerix.main.android.databean.H5ShareInfo;
import com.bralerix.main.android.databean.H5StarCityInfo;
import com.bralerix.main.android.databean.rxbean.RxEvent;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.util.ActivityLauncher;
import com.bralerix.main.android.util.JsonUtil;
import com.bralerix.main.android.util.RxEventHelper;
import com.bralerix.main.android.util.RxUtil;
import com.bralerix.main.android.util.app.ColorUtil;
import com.bralerix.main.android.util.cache.ImageSaver;
import com.bralerix.main.android.util.jsbridge.H5JsBridge;
import com.bralerix.main.android.util.jsbridge.H5MessageHandler;
import com.bralerix.main.android.util.time.ActionThrottle;
import com.bralerix.main.android.util.view.TitleBarHolder;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import rx.Subscriber;

/**
 * 性格档案
 */
public class ArchiveH5Activity extends BaseH5Activity {


    /**
     * Its history decides whether back stays in the page, and the share button runs getShareInfo()
     * on it directly.
     */
    private ObservableWebView webView;
    /**
     * Built once in initWebView with both clients and the bridge attached, and destroyed in
     * onDestroy.
     */
    private X5WebViewHelper webViewHelper;
    /**
     * Receives the messages ArchiveJsBridge posts, and its onShareInfo fills shareInfo.
     */
    private ArchiveJsHandler jsHandler;
    /**
     * Code the bridge posts from setLoadingState, which the handler answers by hiding the state
     * overlay 500 ms later.
     */
    private static final int MSG_LOADING = 1;
    /**
     * Last share data the page returned. It stays null until the first share request is answered,
     * so the getters below fall back to defaults.
     */
    private H5ShareInfo shareInfo;
    /**
     * The task-center and banner bridge calls share this throttle, so they drop calls while it
     * reports throttled.
     */
    private ActionThrottle networkChecker;
    private TitleBarHolder topBar;
    /**
     * Put into its loading state in initView and hidden only by the delayed MSG_LOADING handling.
     * Its retry action reloads the web view.
     */
    private StateViewHolder stateLayout;

    /**
     * Gives an empty title until the page has supplied share data.
     */
    @Override
    public String getShareTitle() {
        return shareInfo == null ? "" : shareInfo.title;
    }

    /**
     * Falls back to a single space when the description is missing or empty, so the content is
     * never an empty string.
     */
    @Override
    public String getContent() {
        return shareInfo != null && !TextUtils.isEmpty(shareInfo.desc) ? shareInfo.desc : " ";
    }

    /**
     * Null until the page has supplied share data, and getImageUrl below works the same way.
     */
    @Override
    public String getUrl() {
        return shareInfo == null ? null : shareInfo.link;
    }

    @Override
    public String getImageUrl() {
        return shareInfo == null ? null : shareInfo.imgUrl;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_archive_h5;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        topBar = new TitleBarHolder(findViewById(R.id.topbar));
        topBar.applyTransparentStyle();
        topBar.showShareButton();
        topBar.getView().setBackgroundColor(0xff0b022d);
        topBar.centerTitle.setText("性格档案");
        // The retry lambda reads webView only when retry is pressed, so it does not matter that
        // webView is assigned a few statements further down.
        stateLayout = new StateViewHolder(findViewById(R.id.vg_state_layout), () -> webView.reload(), true);
        stateLayout.getView().setBackgroundColor(0xff110030);
        // The overlay shows loading from the start and stays until the page calls setLoadingState.
        stateLayout.onLoadStart();
        networkChecker = new ActionThrottle();

        webView = (ObservableWebView) findViewById(R.id.web_h5starcity);
        // Needs webView to be set just above, because initWebView builds the helper around it and
        // starts the first load.
        initWebView();
    }

    @Override
    protected void initData() {
        // Ties the title bar's scroll animation to the web view, so it relies on webView and
        // topBar from initView.
        TopbarUtil.openScrollAnim(this, webView, topBar.getView());
        // The base class's reload action loads the archive entry URL again instead of reloading
        // whatever page is current.
        setReloadListener(view -> loadArchiveUrl());
        topBar.leftContainer.setOnClickListener(view -> finish());
        // Asks the page for its share data. The answer arrives later through
        // ArchiveJsHandler.onShareInfo, which opens the dialog.
        topBar.rightContainer.setOnClickListener(view -> webView.loadUrl("javascript:getShareInfo()"));
    }

    /**
     * Steps back one entry in the web view's history and shows the share button again. It returns
     * false when there is no history, so callers fall back to leaving the screen.
     */
    private boolean handleBackPress() {
        boolean handeled = false;
        if (webView.canGoBack()) {
            webView.goBack();
            topBar.showShareButton();
            handeled = true;
        }
        return handeled;
    }

    @Override
    protected void initListener() {
        // Only RxEvent instances with code 1350 react, by running the page's getUserInfo() script.
        // Other objects and codes are ignored.
        subscriptions.addListener("RxEvent", event -> {
            if (event instanceof RxEvent) {
                RxEvent rxEvent = (RxEvent) event;
                if (rxEvent.code == 1350) {
                    webViewHelper.loadUrl("javascript:getUserInfo()");
                }
            }
        });
        // The presenter is created here, after initView has built topBar. onShareInfo calls it
        // without a null check, so a share answer must not arrive before this runs.
        shareHelper = new SharePresenter(this, this, 8);
        shareHelper.bindShareButton(topBar.rightContainer);
    }


    private void initWebView() {
        jsHandler = new ArchiveJsHandler(this);
        webViewHelper = new X5WebViewHelper.Builder(webView)
                .setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // http and https links open in a new SimpleH5Activity and are never loaded
                        // in this view. Other schemes go to whichever app resolves an ACTION_VIEW
                        // intent, and only when no app can take one is false returned, so the web
                        // view tries the URL itself.
                        boolean handled = true;
                        if (!(url.startsWith("http:") || url.startsWith("https:"))) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            if (ColorUtil.canResolveIntent(ArchiveH5Activity.this, intent)) {
                                startActivity(intent);
                            } else {
                                //如果无处理能处理该ur，则返回false,让webview自己处理
                                handled = false;
                            }
                        } else {
                            SimpleH5Activity.start(context, url);
                        }
                        return handled;
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                    }

                    @Override
                    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                        super.onReceivedHttpError(view, request, errorResponse);
                        // With no request there is no URL to compare, so the error is dropped.
                        if (request == null) {
                            return;
                        }
                        // Only a failure of exactly the star-city URL switches to the loading
                        // view. HTTP errors on any other URL are ignored.
                        if (TextUtils.equals(request.getUrl().toString(), WebUrls.getStarCityUrl())) {
                            showLoading();
                        }
                    }
                })
                .setWebViewChromeClient(new WebChromeClient() {

                    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                        sslErrorHandler.cancel();
                    }

                    @Override
                    public void onReceivedTitle(WebView webView, String title) {
                        super.onReceivedTitle(webView, title);
                        // The page's title replaces the fixed title set in initView, and it is
                        // updated again on each title the page reports.
                        topBar.centerTitle.setText(title);
                    }
                })
                .setPiaoJsObject(new ArchiveJsBridge(jsHandler))
                .build();

        loadArchiveUrl();
    }

    /**
     * The entry URL is the API base URL plus a fixed path and the platform=2 query. It is used for
     * the first load and by the reload listener.
     */
    private void loadArchiveUrl() {
        String urlArchive = ApiClient.BASE_URL + "starfile/index.html?platform=2";
        webViewHelper.loadUrl(urlArchive);
    }

    @Override
    protected View getContentView() {
        return null;
    }

    /**
     * Methods the page calls from JavaScript. Each one either opens a native screen, forwards
     * data, or posts to the handler passed to the constructor.
     */
    public class ArchiveJsBridge extends H5JsBridge {

        public ArchiveJsBridge(H5MessageHandler handler) {
            super(handler);
        }

        /**
         * 设置普通loading
         */
        @JavascriptInterface
        public void setLoadingState() {
            // Posting a message, rather than touching views here, leaves the overlay work to the
            // handler's thread.
            handler.sendEmptyMessage(MSG_LOADING);
        }

        /**
         * 打开任务中心
         */
        @JavascriptInterface
        public void handleViewTaskCenter() {
            // Calls made while the throttle is active are silently dropped.
            if (!networkChecker.isThrottled()) {
                ActivityLauncher.startActivity2(ArchiveH5Activity.this, TaskHomeActivity.class);
            }
        }

        /**
         * 处理卡片
         */
        @JavascriptInterface
        public void handleViewTest(String jsonStrJs) {
            // Only recommend values 3 and 5 act: both open the ballot detail for the tid, passing
            // 1 or 3 respectively as the third argument. Any other value does nothing, and this
            // call is not throttled.
            H5ArchiveInfo info = JsonUtil.getGson().fromJson(jsonStrJs, H5ArchiveInfo.class);
            if (info.getRecommend() == 3) {
                ActivityLauncher.openBallotDetail(ArchiveH5Activity.this, info.getTid(), 1, -1, null);
            } else if (info.getRecommend() == 5) {
                ActivityLauncher.openBallotDetail(ArchiveH5Activity.this, info.getTid(), 3, -1, null);
            }
        }

        /**
         * 处理横幅,没有链接或者类型无法识别直接打开链接
         */
        @JavascriptInterface
        public void handleViewBanner(String spec) {
            // A spec of "1" opens the invite screen and "2" opens the lottery screen. Any other
            // number, or a string that parseInt rejects, falls through to opening spec as a web
            // page; for example, "7" is passed to openWebPage unchanged.
            if (!networkChecker.isThrottled()) {
                try {
                    switch (Integer.parseInt(spec)) {
                        case 1:
                            ActivityLauncher.startActivity2(ArchiveH5Activity.this, H5InviteFActivity.class);
                            return;
                        case 2:
                            ActivityLauncher.startActivity2(ArchiveH5Activity.this, LotteryH5Activity.class);
                            return;
                    }
                } catch (Exception e) {

                }
                ActivityLauncher.openWebPage(ArchiveH5Activity.this, spec, false, null);
            }
        }


        /**
         * 发送积分事件
         */
        @JavascriptInterface
        public void setUserDetail(String jsonStrJs) {
            // Forwards the page's point value as an int event through the shared subscriptions.
            H5GetStarInfo info = JsonUtil.getGson().fromJson(jsonStrJs, H5GetStarInfo.class);
            RxEventHelper.sendIntEvent(subscriptions, info.getPoint());
        }

        @Override
        @JavascriptInterface
        public String getUserDetail(String jsonStrFromJs) {
            try {
                H5StarCityInfo infoJs = JsonUtil.getGson().fromJson(jsonStrFromJs, H5StarCityInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return super.getUserDetail(jsonStrFromJs);
        }
    }

    /**
     * The base H5MessageHandler handling runs first for every message, and then MSG_LOADING is
     * handled here.
     */
    class ArchiveJsHandler extends H5MessageHandler {

        public ArchiveJsHandler(BaseH5Activity activity) {
            super(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_LOADING:
                    // Waits 500 ms and then hides every state view. The subscription is kept in
                    // subscriptions, and its completion and error callbacks do nothing.
                    subscriptions.add(RxUtil.delay(500).subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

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
            // Must be set before the dialog opens, because the share getters read this field.
            ArchiveH5Activity.this.shareInfo = shareInfo;
            shareHelper.showShareDialog();
        }
    }

    /**
     * Downloads the image at url and reports success or failure with a short toast.
     */
    private void saveImage(String url) {
        ImageSaver.saveImageFromUrl(url, new ImageSaver.SaveCallback() {
            @Override
            public void onSaved() {
                ToastHelper.showMessage(R.string.save_success, false);
            }

            @Override
            public void onSaveFailed() {
                ToastHelper.showMessage(R.string.save_failed, false);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the web view through its helper after the base teardown.
        webViewHelper.destroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareHelper != null) {
            shareHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press first walks the web history, and the default handling runs only when there
        // is no history left.
        if (keyCode == KeyEvent.KEYCODE_BACK && handleBackPress()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
