/*
 * Shows a payment-code setup page by POSTing the session uid and token to paycode/toSet.do on
 * ApiClient.baseUrl and rendering the reply in a WebView, with the page title in the title bar and
 * a progress bar while it loads. Every URL the WebView starts or follows updates canFinish, which
 * records whether that URL contains toSet or toExist. The back key and the back icon both call
 * onBackAction, which closes the screen only when canFinish is true and otherwise reloads the
 * start page with a fresh POST.
 */
package com.bralerix.main.android.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.base.BaseSwipeBackActivity;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.network.ApiClient;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class SecSetWebActivity extends BaseSwipeBackActivity {

	@BindView(R.id.title_layout)
	ViewGroup mTitleLayout;
	@BindView(R.id.img_title_back)
	ImageView mIconBack;
	@BindView(R.id.txt_title)
	TextView mTitleText;
	@BindView(R.id.web_content)
	WebView mWebView;
	@BindView(R.id.progressBar1)
	ProgressBar mProgressBar;

	/**
	 * Written by the WebViewClient callbacks and read by onBackAction.
	 */
	private boolean canFinish;

	private static final String TO_SET_TAG = "toSet";
	private static final String TO_EXIST_TAG = "toExist";
	/**
	 * The concatenation is evaluated once, when the class is initialised, from the value baseUrl
	 * has at that time.
	 */
	private static final String PAY_SET_URL = ApiClient.baseUrl + "paycode/toSet.do";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_main);

		initViews();
	}

	private void initViews() {
		mTitleLayout = (ViewGroup) findViewById(R.id.title_layout);
		mIconBack = (ImageView) findViewById(R.id.img_title_back);
		mTitleText = (TextView) findViewById(R.id.txt_title);
		mWebView = (WebView) findViewById(R.id.web_content);
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar1);

		// The title layout is made visible here, so the page title appears above the web content.
		mTitleLayout.setVisibility(View.VISIBLE);

		mWebView.setWebViewClient(new WebViewClient() {
			//设置跳转不使用系统浏览器，而是在当前webView
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// A followed link is loaded in this same WebView, and returning true marks it as
				// handled. For example, a link containing "toExist" sets canFinish to true.
				canFinish = url.contains(TO_SET_TAG) || url.contains(TO_EXIST_TAG);
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
				// Also runs for loads that skip shouldOverrideUrlLoading, such as the initial
				// postUrl. Because PAY_SET_URL contains "toSet", canFinish is true once the start
				// page begins loading.
				canFinish = s.contains(TO_SET_TAG) || s.contains(TO_EXIST_TAG);
				super.onPageStarted(webView, s, bitmap);
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView webView, int i) {
				super.onProgressChanged(webView, i);
				// Progress 100 hides the bar. Any other value shows the bar and sets that
				// progress.
				if (i == 100) {
					mProgressBar.setVisibility(View.GONE);
				} else {
					mProgressBar.setVisibility(View.VISIBLE);
					mProgressBar.setProgress(i);
				}
			}

			// Not an override: WebChromeClient never calls this method
			public void onSslError(WebView webView, SslErrorHandler handler, SslError sslError) {
				handler.cancel();
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// Keeps the title bar text in step with the loaded page's title.
				mTitleText.setText(title);
			}
		});

		WebSettings settings = mWebView.getSettings();
		// Scripts are allowed to run and to open windows without a user gesture.
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);

		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);  //  隐藏webview缩放按钮
		settings.setSupportZoom(true);  //支持缩放

		// A wide viewport combined with overview mode below lays the page out to the screen width.
		settings.setUseWideViewPort(true);  //将图片调整到适合webview的大小
		settings.setAppCacheEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		settings.setLoadWithOverviewMode(true);

		loadPayPage();

		mIconBack.setOnClickListener(backClickListener);
	}

	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only the back icon's id is handled. Clicks from any other view do nothing.
			switch (v.getId()) {
				case R.id.img_title_back:
					onBackAction();
					break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key is always consumed, so onBackAction alone decides between closing the
			// screen and reloading the start page.
			onBackAction();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void loadPayPage() {
		// Builds a form body of uid and token from UserSession and sends it as bytes in the
		// platform default charset.
		String postData = "uid=" + UserSession.uid + "&token=" + UserSession.token;
		mWebView.postUrl(PAY_SET_URL, postData.getBytes());
	}

	private void onBackAction() {
		if (canFinish) {
			finish();
		} else {
			loadPayPage();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is destroyed after the base class's onDestroy has run.
		if (mWebView != null)
			mWebView.destroy();
	}

}
