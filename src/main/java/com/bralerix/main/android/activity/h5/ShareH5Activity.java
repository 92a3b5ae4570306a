/*
 * Loads the URL passed in the "H5_URL" extra and lets the user share it. The title bar's right
 * button is bound to a SharePresenter, which reads the title, content, link and picture back
 * through the ShareContentProvider getters. The presenter calls updateShareItems to show or hide
 * the ShareView. Everything is wired in onCreate, and this screen has no script bridge.
 */
package com.bralerix.main.android.activity.h5;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.bralerix.main.android.R;
import com.bralerix.main.android.base.BaseSwipeBackActivity;
import com.bralerix.main.android.core.TitleBarHelper;
import com.bralerix.main.android.core.callback.ActionCallback;
import com.bralerix.main.android.core.share.ShareContentProvider;
import com.bralerix.main.android.core.share.SharePresenter;
import com.bralerix.main.android.customview.ObservableWebView;
import com.bralerix.main.android.customview.share.ShareView;
import com.bralerix.main.android.customview.viewhelper.X5WebViewHelper;
import com.bralerix.main.android.util.app.ColorUtil;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.List;

/**
 * 只对url的html进行了加载
 */
public class ShareH5Activity extends BaseSwipeBackActivity implements ShareContentProvider {

    private X5WebViewHelper webHelper;
    private SharePresenter sharePresenter;
    private ShareView shareView;

    private String shareUrl, shareTitle, shareContent, sharePicUrl;
    private ObservableWebView webView;

    /**
     * The title bar's back arrow behaves like the system back button.
     */
    private ActionCallback backAction = () -> onBackPressed();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shareh5);
        setupTitleBar();
    }

    private void setupTitleBar() {
        View title_bar = findViewById(R.id.title_bar);
        TitleBarHelper titleBarHelper = new TitleBarHelper(title_bar, backAction);
        titleBarHelper.setRightVisibility(View.VISIBLE);
        titleBarHelper.setRightIcon(R.drawable.share_black);

        // The WebView must be found before loadShareData, which builds the helper on it.
        webView = (ObservableWebView) findViewById(R.id.share_web);

        loadShareData();

        shareView = (ShareView) findViewById(R.id.container_share);
        // This activity acts as both the context and the content provider for the presenter.
        sharePresenter = new SharePresenter(this, this, 0);
        sharePresenter.bindShareButton(titleBarHelper.getRightLayer());
        // Share targets tapped in the panel are dispatched to the presenter.
        shareView.setItemHandler(sharePresenter);
    }

    private void loadShareData() {

        Intent intent = getIntent();
        // getStringExtra returns null for a missing extra, so any of these four fields, and the
        // matching getter, can be null.
        shareUrl = intent.getStringExtra("H5_URL");
        shareTitle = intent.getStringExtra("TITLE");
        shareContent = intent.getStringExtra("SHARE_CONTENT");
        sharePicUrl = intent.getStringExtra("SHARE_PIC_URL");

        webHelper = new X5WebViewHelper
                .Builder(webView)
                .setWebViewClient(new WebViewClient() {

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // A non-http(s) scheme goes to an external app only when an activity can
                        // handle the intent. Otherwise false leaves the URL to the WebView.
                        if (!url.startsWith("http:") && !url.startsWith("https:")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            if (ColorUtil.isIntentAvailable(ShareH5Activity.this, intent)) {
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
                }).build();
        // The page shown is the same link that getUrl() later offers for sharing.
        webHelper.loadUrl(shareUrl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (sharePresenter != null) {
            // Results from share targets started for a result are forwarded to the presenter while
            // it is still alive.
            sharePresenter.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webHelper.destroy();
        if (sharePresenter != null) {
            // Nulled after release so the check in onActivityResult skips it from then on.
            sharePresenter.release();
            sharePresenter = null;
        }
    }

    @Override
    public void updateShareItems(boolean showShare, List<SharePresenter.ShareItem> moreApps) {
        // When sharing is off the panel is hidden and moreApps is not used.
        if (!showShare) {
            shareView.setVisibility(View.GONE);
        } else {
            shareView.setVisibility(View.VISIBLE);
            shareView.setShowData(moreApps);
        }
    }

    @Override
    public String getShareTitle() {
        return shareTitle;
    }

    @Override
    public String getContent() {
        return shareContent;
    }

    @Override
    public String getUrl() {
        return shareUrl;
    }

    @Override
    public String getImageUrl() {
        return sharePicUrl;
    }
}
