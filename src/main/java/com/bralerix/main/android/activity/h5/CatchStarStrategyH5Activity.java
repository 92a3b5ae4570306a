/*
 * Shows an H5 strategy page from the API base URL in an X5 web view under a collapsing app bar
 * whose title bar fades as the page scrolls. initView builds the title bar, the loading overlay
 * and the web view; initData adds the fade listener and the back and share clicks; initListener
 * creates the share presenter. The page's setLoadingState goes through StrategyJsBridge to
 * StrategyJsHandler, which hides the overlay after a delay. Sharing runs the page's getShareInfo()
 * script, and the handler's onShareInfo stores the answer in shareInfo and opens the dialog. http
 * and https links load inside this web view, and every received title hides the share button.
 */
package com.bralerix.main.android.activity.h5;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.bralerix.main.android.R;
import com.bralerix.main.android.common.ToastHelper;
import com.bralerix.main.android.config.WebUrls;
import com.bralerix.main.android.core.StateViewHolder;
import com.bralerix.main.android.core.share.SharePresenter;
import com.bralerix.main.android.customview.ObservableWebView;
import com.bralerix.main.android.customview.viewhelper.X5WebViewHelper;
import com.bralerix.main.android.databean.H5ShareInfo;
import com.bralerix.main.android.databean.H5StarCityInfo;
import com.bralerix.main.android.databean.rxbean.RxEvent;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.util.ActivityLauncher;
import com.bralerix.main.android.util.JsonUtil;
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
 * 星球攻略
 */
public class CatchStarStrategyH5Activity extends BaseH5Activity {


    /**
     * Its history drives the back arrow and back key, and the share click runs getShareInfo() on
     * it.
     */
    private ObservableWebView webView;
    /**
     * Built once in initWebView with both clients and the bridge, and destroyed in onDestroy.
     */
    private X5WebViewHelper webViewHelper;
    /**
     * Receives messages posted by StrategyJsBridge, and its onShareInfo fills shareInfo.
     */
    private StrategyJsHandler jsHandler;
    /**
     * Posted from setLoadingState and answered by hiding the state overlay 500 ms later.
     */
    private static final int MSG_LOADING = 1;
    /**
     * Its vertical offset drives the title-bar fade set up in initData.
     */
    private AppBarLayout appBarLayout;
    /**
     * Null until the page answers a share request, so the getters fall back to defaults.
     */
    private H5ShareInfo shareInfo;
    /**
     * The banner bridge call drops requests while this reports throttled.
     */
    private ActionThrottle networkChecker;
    private TitleBarHolder topBar;
    /**
     * Starts in its loading state, and retry reloads the web view.
     */
    private StateViewHolder stateLayout;

    /**
     * Launches the screen with no extras, because the page URL is fixed.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CatchStarStrategyH5Activity.class);
        context.startActivity(intent);
    }

    @Override
    public String getShareTitle() {
        // Gives an empty title until share data arrives.
        return shareInfo == null ? "" : shareInfo.title;
    }

    @Override
    public String getContent() {
        // Falls back to a single space when the description is missing or empty.
        return shareInfo != null && !TextUtils.isEmpty(shareInfo.desc) ? shareInfo.desc : " ";
    }

    @Override
    public String getUrl() {
        // Null until share data arrives, and getImageUrl works the same way.
        return shareInfo == null ? null : shareInfo.link;
    }

    @Override
    public String getImageUrl() {
        return shareInfo == null ? null : shareInfo.imgUrl;
    }

    private final static int MSG_RELOAD = 2;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_archive_h5;
    }

    /**
     * Alpha the title bar fades back to when the app bar moves off the collapse point.
     */
    private static final float UPPER_ALPHA = 1;
    /**
     * Alpha the title bar fades to when the app bar offset reaches the collapse point.
     */
    private static final float BELOW_ALPHA = 0.1f;

    @Override
    protected void initView(Bundle savedInstanceState) {
        topBar = new TitleBarHolder(findViewById(R.id.topbar));
        topBar.applyTransparentStyle();
        topBar.getView().setBackgroundColor(0xff0f0e32);
        topBar.centerTitle.setText("星球攻略");
        appBarLayout = (AppBarLayout) findViewById(R.id.appbarlayout);
        // Retry reads webView only when pressed, by which time it is assigned below.
        stateLayout = new StateViewHolder(findViewById(R.id.vg_state_layout), new StateViewHolder.StateRetryListener() {
            @Override
            public void onRetry() {
                webView.reload();
            }
        }, true);
        stateLayout.getView().setBackgroundColor(0xff110030);
        stateLayout.onLoadStart();
        networkChecker = new ActionThrottle();

        webView = (ObservableWebView) findViewById(R.id.web_h5starcity);
        // Needs webView set just above, and it also starts the first load.
        initWebView();
    }

    @Override
    protected void initData() {
        // Collapse point in pixels, taken from the dp_48 dimension; on a density-3.0 screen a 48dp
        // value gives 144.
        final int alphaOffset = (int) getResources().getDimension(R.dimen.dp_48);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Starts true, so the first offset that differs from alphaOffset fades the bar to
            // UPPER_ALPHA.
            boolean wasCollapsed = true;
            // The initial values are replaced by setFloatValues before each start. With a single
            // value, the animator runs from the view's current alpha to that value.
            ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(topBar.getView(), View.ALPHA, UPPER_ALPHA, 0f).setDuration(240);

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Only an exact match counts. With alphaOffset 144, an offset of -144 ends any
                // running fade and fades the bar down to 0.1, while -143 or -200 take the other
                // branch.
                if (alphaOffset == -verticalOffset) {
                    if (fadeAnimator.isRunning()) {
                        fadeAnimator.end();
                    }
                    wasCollapsed = true;
                    fadeAnimator.setFloatValues(BELOW_ALPHA);
                    fadeAnimator.start();
                } else {
                    // Fades back up once per collapse and never interrupts a running fade. For
                    // example, after the fade at -144, moving to -100 fades up and clears
                    // wasCollapsed, so a following -90 does nothing.
                    if (fadeAnimator.isRunning() || !wasCollapsed) {
                        return;
                    }
                    fadeAnimator.setFloatValues(UPPER_ALPHA);
                    fadeAnimator.start();
                    wasCollapsed = false;
                }
                Log.d("zafa", "verticalOffset:" + verticalOffset);
            }
        });
        // The reload action loads the strategy entry URL again, not the current page.
        setReloadListener(view -> loadStrategyUrl());
        topBar.leftContainer.setOnClickListener(view -> {
            // getRightView goes back in the page history as a side effect. The screen finishes
            // only when there is no history and it is not already finishing.
            if (!getRightView() && !isFinishing()) {
                finish();
            }
        });
        // Asks the page for share data, and the answer comes back through onShareInfo.
        topBar.rightContainer.setOnClickListener(view -> webView.loadUrl("javascript:getShareInfo()"));
    }

    /**
     * Goes back one page and shows the share button again. It returns false when there is no
     * history, so the caller leaves the screen instead.
     */
    private boolean getRightView() {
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
        // Only an RxEvent with code 1350 reacts, by running the page's getUserInfo() script.
        subscriptions.addListener("RxEvent", event -> {
            if (event instanceof RxEvent) {
                RxEvent rxEvent = (RxEvent) event;
                if (rxEvent.code == 1350) {
                    webViewHelper.loadUrl("javascript:getUserInfo()");
                }
            }
        });
        // Created after topBar exists. onShareInfo uses it without a null check.
        shareHelper = new SharePresenter(this, this, 8);
        shareHelper.bindShareButton(topBar.rightContainer);
    }


    private void initWebView() {
        jsHandler = new StrategyJsHandler(this);
        webViewHelper = new X5WebViewHelper.Builder(webView)
                .setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Only a non-http(s) URL that some app can view leaves the page, handed
                        // over as an ACTION_VIEW intent. Everything else, including every http and
                        // https link, returns false and loads in this web view.
                        boolean handled = false;
                        if (!(url.startsWith("http:") || url.startsWith("https:"))) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            if (ColorUtil.canResolveIntent(CatchStarStrategyH5Activity.this, intent)) {
                                startActivity(intent);
                                handled = true;
                            }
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
                        // Without a request there is no URL to compare.
                        if (request == null) {
                            return;
                        }
                        // Only a failure of exactly the star-city URL shows the loading view.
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
                        topBar.centerTitle.setText(title);
                        // Every title the page reports hides the share button, and going back
                        // through the history shows it again.
                        topBar.rightContainer.setVisibility(View.GONE);
                    }
                })
                .setPiaoJsObject(new StrategyJsBridge(jsHandler))
                .build();

        loadStrategyUrl();
    }

    /**
     * The entry URL is the API base URL plus a fixed path and platform=2. It is used for the first
     * load and by the reload listener.
     */
    private void loadStrategyUrl() {
        String urlRank = ApiClient.BASE_URL + "strategy/index.html?platform=2";
        webViewHelper.loadUrl(urlRank);
    }

    @Override
    protected View getContentView() {
        return null;
    }

    /**
     * JavaScript-callable methods for the page. They open native screens or post to the handler
     * given to the constructor.
     */
    public class StrategyJsBridge extends H5JsBridge {

        public StrategyJsBridge(H5MessageHandler handler) {
            super(handler);
        }

        /**
         * 设置普通loading
         */
        @JavascriptInterface
        public void setLoadingState() {
            // Posting defers the overlay work to the handler's thread instead of touching views
            // from the bridge call.
            handler.sendEmptyMessage(MSG_LOADING);
        }

        /**
         * 处理横幅,没有链接或者类型无法识别直接打开链接
         */
        @JavascriptInterface
        public void handleViewBanner(String spec) {
            // "1" opens the invite screen and "2" opens the lottery screen. Any other number or
            // non-numeric text falls through to openWebPage with spec unchanged; for example,
            // "abc" makes parseInt throw and is then opened as a page.
            if (!networkChecker.isThrottled()) {
                try {
                    switch (Integer.parseInt(spec)) {
                        case 1:
                            ActivityLauncher.startActivity2(CatchStarStrategyH5Activity.this, H5InviteFActivity.class);
                            return;
                        case 2:
                            ActivityLauncher.startActivity2(CatchStarStrategyH5Activity.this, LotteryH5Activity.class);
                            return;
                    }
                } catch (Exception e) {

                }
                ActivityLauncher.openWebPage(CatchStarStrategyH5Activity.this, spec, false, null);
            }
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
     * Base message handling runs first, and then MSG_LOADING is handled here.
     */
    class StrategyJsHandler extends H5MessageHandler {

        public StrategyJsHandler(BaseH5Activity activity) {
            super(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_LOADING:
                    // Hides every state view after a 500 ms delay. The subscription joins
                    // subscriptions, and its errors are ignored.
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
            // Stored before the dialog opens, because the share getters read it.
            CatchStarStrategyH5Activity.this.shareInfo = shareInfo;
            shareHelper.showShareDialog();
        }
    }

    /**
     * Downloads the image at url and shows a success or failure toast.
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
        // Frees the web view through its helper after the base teardown.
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
        // The back key walks the web history first, and the default handling runs only when no
        // history is left.
        if (keyCode == KeyEvent.KEYCODE_BACK && getRightView()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
