/*
 * Shows a test web page. It inflates the test_h5 layout and wraps its web view in X5WebViewHelper,
 * giving the helper a JavaScript bridge whose message handler gets this activity. It then loads
 * the dev index page from ApiClient.baseUrl with platform=2. The data and listener hooks are left
 * empty.
 */
package com.bralerix.main.android.activity.h5;

import android.os.Bundle;

import com.bralerix.main.android.R;
import com.bralerix.main.android.customview.ObservableWebView;
import com.bralerix.main.android.customview.viewhelper.X5WebViewHelper;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.util.jsbridge.H5JsBridge;
import com.bralerix.main.android.util.jsbridge.H5MessageHandler;

/**
 * h5测试
 */
public class TestH5Activity extends BaseH5Activity{

    private ObservableWebView webView;
    private X5WebViewHelper webHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.test_h5;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        webView = (ObservableWebView) findViewById(R.id.test_web);
        webHelper = new X5WebViewHelper.Builder(webView)
                .setPiaoJsObject(new H5JsBridge(new H5MessageHandler(this)))
                .build();
        // The URL is the API base URL with the relative dev path appended, so baseUrl must end
        // with a slash for the path to join correctly.
        webView.loadUrl(ApiClient.baseUrl + "dev/index.html?platform=2");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }
}
