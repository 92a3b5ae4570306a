/*
 * Shows an introduction page chosen by the current user's star-man character type, with a title
 * bar whose background changes as the page scrolls. The retry view covers the page until the page
 * finishes loading or calls setLoadingState. Only the MSG_LOADING path, posted by the bridge to
 * StarManIntroHandler, also shows the title bar. Share info is requested by running the page's
 * getShareInfo() script. The answer arrives through onShareInfo, which stores it and opens the
 * SharePresenter dialog that reads it through the four getters.
 */
package com.bralerix.main.android.activity.h5;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.bralerix.main.android.R;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.config.WebUrls;
import com.bralerix.main.android.core.share.SharePresenter;
import com.bralerix.main.android.customview.ObservableWebView;
import com.bralerix.main.android.customview.ScrollChangeTitleBar;
import com.bralerix.main.android.customview.viewhelper.X5WebViewHelper;
import com.bralerix.main.android.databean.H5ShareInfo;
import com.bralerix.main.android.databean.StarManBean;
import com.bralerix.main.android.util.jsbridge.H5JsBridge;
import com.bralerix.main.android.util.jsbridge.H5MessageHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class StarManIntroH5Activity extends BaseH5Activity {

    private static final int MSG_LOADING = 1;
    private ObservableWebView webView;
    private X5WebViewHelper webHelper;
    private H5MessageHandler handler;
    private ScrollChangeTitleBar titleBar;
    private H5ShareInfo shareInfo;
    private int titleBarHeight;
    private int scrollOffset;
    private int titleColor;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_starman_intro;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBar = (ScrollChangeTitleBar) findViewById(R.id.title_bar);
        titleBar.setRightVisibility(View.VISIBLE);
        titleBar.setTitleRes(R.string.starman_origin);
        titleBar.setVisibility(View.GONE);
        // Scroll distance in pixels for the background ratio to reach 1. Unlike the star-city
        // screen, nothing replaces it later.
        titleBarHeight = this.getResources().getDimensionPixelOffset(R.dimen.dp_100);
        // This colour is passed with every scroll ratio to setBackgroundChange.
        titleColor = Color.parseColor("#0F0E32");
        attachNetErrorView();
        showRetry();
        webView = (ObservableWebView) findViewById(R.id.web_starman_intro);
        webView.setVerticalScrollBarEnabled(false);
        webView.setVerticalScrollbarOverlay(false);
        handler = new StarManIntroHandler(this);
        webHelper = new X5WebViewHelper
                .Builder(webView)
                .setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView webView, String s) {
                        super.onPageFinished(webView, s);
                        // A finished load reveals the content at once, but the title bar stays
                        // hidden until MSG_LOADING.
                        StarManIntroH5Activity.this.hideContent();
                    }
                })
                .setWebViewChromeClient(new WebChromeClient(){
                    @Override
                    public void onReceivedTitle(WebView webView, String s) {
                        super.onReceivedTitle(webView, s);
                        // The page's own title replaces the string resource set above.
                        titleBar.setTitle(s);
                    }
                }).setPiaoJsObject(new StarManIntroJsBridge(handler)).build();
        loadUrl();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webHelper.destroy();
    }

    private void loadUrl() {
        StarManBean starManBean = UserSession.getInstance().getStarMan();
        // Type 0 is used when the session has no star-man. Otherwise its charactertype selects the
        // URL.
        int type = 0;
        if (starManBean != null) {
            type = starManBean.charactertype;
        }
        webHelper.loadUrl(WebUrls.getStarManUrl(type));
    }

    @Override
    protected void initData() {

        webView.setOnScrollChangedCallback((l, t) -> {
            // Deltas are summed and the ratio is not clamped. With titleBarHeight 300, 150 px
            // gives 0.5 and 600 px gives 2.0.
            scrollOffset += t;
            titleBar.setBackgroundChange(scrollOffset * 1f / titleBarHeight, titleColor);
        });

        // Asks the page to run getShareInfo(). The result comes back through
        // StarManIntroHandler.onShareInfo.
        View.OnClickListener listener = v -> {
            webView.loadUrl("javascript:getShareInfo()");
        };

        titleBar.setTitleClickListener(() -> {
            if (!isFinishing()) {
                // Going through onBackPressed means a title tap steps back in web history before
                // the activity closes.
                onBackPressed();
            }
        });
        titleBar.getRightViewWhite().setOnClickListener(listener);
        titleBar.getRightViewBlack().setOnClickListener(listener);
    }

    @Override
    protected void initListener() {
        shareHelper = new SharePresenter(this, this, 7);
        // Both right-icon variants are bound to the presenter, like the click listeners set in
        // initData.
        shareHelper.bindShareButton(titleBar.getRightViewWhite());
        shareHelper.bindShareButton(titleBar.getRightViewBlack());
    }

    @Override
    public String getShareTitle() {
        // Before share info arrives, the title is empty, the content is a single space (also used
        // when desc is empty), and the link and image are null.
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

    class StarManIntroJsBridge extends H5JsBridge {

        public StarManIntroJsBridge(H5MessageHandler handler) {
            super(handler);
        }

        @JavascriptInterface
        public void setLoadingState() {
            // Only posts a message. The handler reveals the content and shows the title bar.
            handler.sendEmptyMessage(MSG_LOADING);
        }


    }

    class StarManIntroHandler extends H5MessageHandler {

        public StarManIntroHandler(BaseH5Activity activity) {
            super(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_LOADING:
                    StarManIntroH5Activity.this.hideContent();
                    // This is the only place the title bar hidden in initView becomes visible.
                    StarManIntroH5Activity.this.titleBar.setVisibility(View.VISIBLE);
                    break;
            }
        }

        @Override
        protected void onShareInfo(H5ShareInfo shareInfo) {
            // The info is stored before the dialog opens, so the getters above return the page's
            // values.
            StarManIntroH5Activity.this.shareInfo = shareInfo;
            StarManIntroH5Activity.this.shareHelper.showShareDialog();
        }
    }
}
