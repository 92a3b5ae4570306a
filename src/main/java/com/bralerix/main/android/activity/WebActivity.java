/*
 * Shows one web page in a system WebView under the app's title bar. onCreate reads the extras,
 * shows the title bar, wires the back icon to onBackPressed, configures the WebView in initWebView
 * and then loads the URL. The chrome client keeps the progress bar up to date and, unless the
 * title is fixed, the title text. fixedTitle is the one piece of state that onCreate and those
 * callbacks share.
 */
package com.bralerix.main.android.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralerix.main.android.R;
import com.bralerix.main.android.base.BaseSwipeBackActivity;

/**
 * Plain web page screen (system WebView) for a URL given in the "URL" extra. With IS_NEED_TITLE the
 * title bar shows TITLE_NAME; otherwise it shows the page's own title. Links stay in this view,
 * and back goes back through the page history before closing.
 */
public class WebActivity extends BaseSwipeBackActivity {

    private static final String EXTRA_URL = "URL";
    private static final String EXTRA_IS_NEED_TITLE = "IS_NEED_TITLE";
    private static final String EXTRA_TITLE_NAME = "TITLE_NAME";

    @BindView(R.id.title_layout)
    ViewGroup titleLayout;
    @BindView(R.id.img_title_back)
    ImageView iconBack;
    @BindView(R.id.txt_title)
    TextView titleText;
    @BindView(R.id.web_content)
    WebView webView;
    @BindView(R.id.progressBar1)
    ProgressBar progressBar;

    /**
     * Set in onCreate before the first load, so the title callback always sees its final value.
     * When it is true, titles reported by the page are ignored.
     */
    private boolean fixedTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_main);
        ButterKnife.bind(this);

        String url = getIntent().getStringExtra(EXTRA_URL);
        // A null or empty URL closes the screen. The return skips initWebView and loadUrl, so in
        // that case the WebView is never configured.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        fixedTitle = getIntent().getBooleanExtra(EXTRA_IS_NEED_TITLE, false);
        // Shown in both modes. Without a fixed title it is filled later by onReceivedTitle.
        titleLayout.setVisibility(View.VISIBLE);
        if (fixedTitle) {
            titleText.setText(getIntent().getStringExtra(EXTRA_TITLE_NAME));
        }
        iconBack.setOnClickListener(v -> onBackPressed());
        initWebView();
        webView.loadUrl(url);
    }

    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in the same view and returning true keeps navigation inside
                // this WebView. Each followed link becomes a history entry that onBackPressed can
                // step back through.
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                // Progress runs from 0 to 100. At 100 the bar is hidden. A lower value, for
                // example 30 after a new link starts, shows the bar again with that value.
                if (progress >= 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(progress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // An empty or null title keeps the text that is already shown.
                if (!fixedTitle && !TextUtils.isEmpty(title)) {
                    titleText.setText(title);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back moves through the page history first. Only when there is nothing left to go back to
        // does the screen itself close.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Releases the WebView before the activity finishes its own teardown.
            webView.destroy();
        }
        super.onDestroy();
    }
}
