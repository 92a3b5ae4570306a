/*
 * Hosts the star-city web page from WebUrls.getStarCityUrl() and links it to native screens. Page
 * script calls H5StarCityJsBridge. Its navigation methods open activities directly, behind the
 * shared stateGuard throttle. setLoadingState instead posts MSG_SHOW_TITLE to H5StarCityHandler,
 * which reveals the content and shows the title bar. Scroll deltas are summed into scrollOffset
 * and divided by titleBarHeight to drive the title bar's scroll ratio. The page can replace
 * titleBarHeight through getUserDetail. An RxEvent with code 1350 makes the page run its
 * getUserInfo() script again.
 */
package com.bralerix.main.android.activity.h5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.bralerix.main.android.R;
import com.bralerix.main.android.activity.ExchangeRecordActivity;
import com.bralerix.main.android.activity.OrderGiftActivity;
import com.bralerix.main.android.activity.TaskHomeActivity;
import com.bralerix.main.android.common.ToastHelper;
import com.bralerix.main.android.config.WebUrls;
import com.bralerix.main.android.customview.ObservableWebView;
import com.bralerix.main.android.customview.ScrollChangeTitleBar;
import com.bralerix.main.android.customview.viewhelper.X5WebViewHelper;
import com.bralerix.main.android.databean.GiftBean;
import com.bralerix.main.android.databean.H5StarCityInfo;
import com.bralerix.main.android.databean.rxbean.RxEvent;
import com.bralerix.main.android.util.ActivityLauncher;
import com.bralerix.main.android.util.JsonUtil;
import com.bralerix.main.android.util.app.ColorUtil;
import com.bralerix.main.android.util.cache.ImageSaver;
import com.bralerix.main.android.util.jsbridge.H5JsBridge;
import com.bralerix.main.android.util.jsbridge.H5MessageHandler;
import com.bralerix.main.android.util.time.ActionThrottle;
import com.bralerix.main.android.util.view.ScreenUtils;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class H5StarCityActivity extends BaseH5Activity {

    private static final int MSG_SHOW_TITLE = 1;
    private static final int MSG_RESERVED = 2;
    private X5WebViewHelper webHelper;
    private H5StarCityHandler handler;
    private ScrollChangeTitleBar titleBar;
    private int scrollOffset;
    private ObservableWebView webView;
    private int titleBarHeight;
    private ActionThrottle stateGuard;

    /**
     * REORDER_TO_FRONT brings an existing instance of this activity to the top of the task instead
     * of stacking a second one.
     */
    public static void start(Context context){
        Intent intent = new Intent(context, H5StarCityActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_starcity_h5_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // One throttle is shared by every bridge navigation method. A call goes ahead only when
        // isThrottled() returns false.
        stateGuard = new ActionThrottle();

        titleBar = (ScrollChangeTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitleRes(R.string.starstore_setting_title);
        // Stays hidden until the page calls setLoadingState, after which the handler makes it
        // visible.
        titleBar.setVisibility(View.GONE);

        // Default scroll distance in pixels for the title bar ratio to reach 1. getUserDetail may
        // overwrite it with a value from the page.
        titleBarHeight = this.getResources().getDimensionPixelOffset(R.dimen.dp_100);

        attachNetErrorView();
        // The retry view is shown before any load starts. The page content is revealed only when
        // hideContent() runs in the handler.
        showRetry();
        webView = (ObservableWebView) findViewById(R.id.web_h5starcity);
        // initWebView builds the helper on webView, so the view must be looked up first.
        initWebView();
    }

    @Override
    protected void initData() {
        setReloadListener(v -> reloadPage());

        // t is summed as a scroll delta and the ratio is not clamped. With titleBarHeight 300 and
        // 150 px scrolled, the ratio is 0.5; at 600 px it is 2.0.
        webView.setOnScrollChangedCallback((l, t) -> {
            scrollOffset += t;
            titleBar.setScrollRatio(scrollOffset * 1f / titleBarHeight);
        });

        // isFinishing() keeps repeated title taps from calling finish() on an activity that is
        // already closing.
        titleBar.setTitleClickListener(() -> {
            if (!isFinishing()) {
                finish();
            }
        });
        setReloadListener(v -> reloadPage());
    }

    @Override
    protected void initListener() {
        // Only an RxEvent with code 1350 reacts, by asking the page to run getUserInfo(). Other
        // codes and other event objects are ignored.
        subscriptions.on("RxEvent", event -> {
            if (event instanceof RxEvent) {
                int code = ((RxEvent) event).code;
                if (code == 1350) {
                    webHelper.loadUrl("javascript:getUserInfo()");
                }
            }
        });
    }

    private void initWebView() {
        // The handler has to exist before the bridge, which is constructed with it.
        handler = new H5StarCityHandler(this);
        webHelper = new X5WebViewHelper
                .Builder(webView)
                .setWebViewClient(new WebViewClient() {

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Reset on each navigation so the title ratio starts from zero on the new
                        // page.
                        scrollOffset = 0;
                        // A non-http(s) scheme goes to an external app only when some activity can
                        // handle the intent. Otherwise false lets the WebView handle the URL
                        // itself.
                        if (!url.startsWith("http:") && !url.startsWith("https:")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            if (ColorUtil.isIntentAvailable(H5StarCityActivity.this, intent)) {
                                startActivity(intent);
                                return true;
                            }
                        }
                        return false;
                    }

                    @Override
                    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                        super.onPageStarted(webView, s, bitmap);
                    }

                    @Override
                    public void onPageFinished(WebView webView, String s) {
                        super.onPageFinished(webView, s);

                    }

                    @Override
                    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest,
                                                    WebResourceResponse webResourceResponse) {
                        super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
                        // Only an HTTP error on the star-city page URL itself calls showLoading().
                        // Errors on sub-resources pass through.
                        if (webResourceRequest != null) {
                            if (TextUtils.equals(webResourceRequest.getUrl().toString(), WebUrls.getStarCityUrl())) {
                                showLoading();
                            }
                        }
                    }
                })
                .setWebViewChromeClient(new WebChromeClient(){
                    public void onReceivedSslError(WebView webView, SslErrorHandler errorHandler, SslError error) {
                      errorHandler.cancel();
                    }

                    @Override
                    public void onReceivedTitle(WebView webView, String s) {
                        super.onReceivedTitle(webView, s);
                        // The page's own title replaces the string resource set in initView.
                        titleBar.setTitle(s);
                    }
                }).setPiaoJsObject(new H5StarCityJsBridge(handler)).build();
        reloadPage();
    }

    /**
     * Used both for the first load and by the reload listener, always with the fixed star-city
     * URL.
     */
    private void reloadPage() {
        webHelper.loadUrl(WebUrls.getStarCityUrl());
    }

    @Override
    protected View getContentView() {
        return null;
    }

    /**
     * 保存图片
     */
    private void saveImage(String url) {
        // The outcome is reported to the user only as a success or failure toast.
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
        webHelper.destroy();
    }

    /**
     * Methods callable from page script. Each navigation method checks stateGuard before starting
     * an activity.
     */
    public class H5StarCityJsBridge extends H5JsBridge {


        public H5StarCityJsBridge(H5MessageHandler handler) {
            super(handler);
        }

        @JavascriptInterface
        public void handleViewRecord() {
            if (!stateGuard.isThrottled()) {
                ActivityLauncher.startActivity2(H5StarCityActivity.this, ExchangeRecordActivity.class);
            }
        }

        @JavascriptInterface
        public void handleViewBanner(String type) {
            if (!stateGuard.isThrottled()) {
                try {
                    // A numeric type picks a built-in screen: 1 opens H5InviteFActivity and 2
                    // opens LotteryH5Activity, each returning immediately. Any other number, or a
                    // string whose parse throws, falls through to openWebPage with the raw string.
                    // For example, "7" and a link string both end up there.
                    int typeOutbound = Integer.parseInt(type);
                    switch (typeOutbound) {
                        case 1:
                            ActivityLauncher.startActivity2(H5StarCityActivity.this, H5InviteFActivity.class);
                            return;
                        case 2:
                            ActivityLauncher.startActivity2(H5StarCityActivity.this, LotteryH5Activity.class);
                            return;
                        default:
                            break;
                    }
                }catch (Exception e) {
                }
                ActivityLauncher.openWebPage(H5StarCityActivity.this, type, false, null);
            }


        }

        @JavascriptInterface
        public void handleExchange(int type, float point, String img) {
            if (!stateGuard.isThrottled()) {
                GiftBean giftBean = new GiftBean();
                giftBean.setType(type);
                // The point arrives as a float and the cast truncates it, so 99.9 becomes 99.
                giftBean.setPoint((int) point);
                giftBean.setImg(img);
                Bundle bundle = new Bundle();
                bundle.putParcelable("GIFT", giftBean);
                // The gift travels as a Parcelable under the key "GIFT".
                ActivityLauncher.startActivityWithExtras((Activity) H5StarCityActivity.this.context, OrderGiftActivity.class, bundle);
            }

        }

        @Override
        @JavascriptInterface
        public String getUserDetail(String info) {
            try {
                H5StarCityInfo starCityInfo = JsonUtil.getGson().fromJson(info, H5StarCityInfo.class);
                // The page value is scaled by screen density into pixels, so 100 at density 3.0
                // gives 300. If parsing fails, the old height stays and the info is still passed
                // on to the base class.
                H5StarCityActivity.this.titleBarHeight = (int)(starCityInfo.NAV_SCROLL_STARCITY * ScreenUtils.density);
            }catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
            return super.getUserDetail(info);
        }

        @JavascriptInterface
        public void setLoadingState() {
            // Only posts a message. The view changes happen in H5StarCityHandler.
            handler.sendEmptyMessage(MSG_SHOW_TITLE);
        }

        @JavascriptInterface
        public void handleViewTaskCenter() {
            if (!stateGuard.isThrottled()) {
                ActivityLauncher.startActivity2(H5StarCityActivity.this, TaskHomeActivity.class);
            }
        }

    }

    /**
     * Lets the base H5MessageHandler handle the message first, then reveals the content and title
     * bar for MSG_SHOW_TITLE.
     */
    class H5StarCityHandler extends H5MessageHandler{
        public H5StarCityHandler(BaseH5Activity activity) {
            super(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SHOW_TITLE:
                    H5StarCityActivity.this.hideContent();
                    H5StarCityActivity.this.titleBar.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }
}
