/*
 * Shows the user's character page in a WebView, loading it with a POST that carries uid and token.
 * Through the "myObj" bridge the page can open a native birthday picker, share panel or profile
 * screen. Bridge methods run on the bridge thread and post codes to messageHandler, which opens
 * the picker, shows the share panel or reloads the page on the UI thread. A picked birthday is
 * kept in birthdayMillis and sent to the page through getBirthday; when the page calls
 * toSaveBirthday, the value is written to the stored user, the result is set and the activity
 * finishes. http(s) links to other hosts leave the WebView for an outside app.
 */
package com.bralerix.main.android.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bralerix.main.android.R;
import com.bralerix.main.android.helper.StarHelper;
import com.bralerix.main.android.base.BaseSwipeBackActivity;
import com.bralerix.main.android.customview.special.ShareView;
import com.bralerix.main.android.customview.timeselector.TimeSelector;
import com.bralerix.main.android.manager.UserManager;
import com.bralerix.main.android.databean.BirthdayInfo;
import com.bralerix.main.android.databean.H5NewUserDetail;
import com.bralerix.main.android.databean.H5ShareInfo;
import com.bralerix.main.android.databean.OtherUserInfoBean;
import com.bralerix.main.android.databean.UserInfoBean;
import com.bralerix.main.android.presenter.TitleBarPresenter;
import com.bralerix.main.android.presenter.titlebar.TitleBarBackListener;
import com.bralerix.main.android.presenter.share.ShareInfoProvider;
import com.bralerix.main.android.presenter.share.SharePresenter;
import com.bralerix.main.android.util.ActivityJumpUtil;
import com.bralerix.main.android.util.GsonUtil;
import com.bralerix.main.android.util.intent.IntentUtil;
import com.bralerix.main.android.util.time.DateUtil;

import java.util.List;

// 性格图谱H5页面
public class CharH5Activity extends BaseSwipeBackActivity implements TimeSelector.OnTimeSelctorStateListener,
        ShareInfoProvider {
    /**
     * Its host also decides which http(s) links stay inside the WebView.
     */
    private static final String CHARACTER_URL = "https://m.ballot.example/api/character/toMyCharacter.do";

    private static final int MSG_BIRTHDAY_PICKER = 1;
    private static final int MSG_SHARE_INFO = 2;
    private static final int MSG_RELOAD_URL = 3;

    /**
     * Same value as Activity.RESULT_OK; set when the page asks to save the birthday.
     */
    public static final int RESULT_BIRTHDAY_SAVED = -1;

    private View titleBarView;
    private TitleBarPresenter titleBarHelper;

    private WebView webView;
    private ShareView shareView;
    private SharePresenter sharePresenter;

    /**
     * 0 means no birthday has been picked in this activity; toSaveBirthday then saves 0.
     */
    private long birthdayMillis;
    private TimeSelector timeSelector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chath5_main);
        initViews();

        StarHelper.onCharacterPageOpened();
    }

    private void initViews() {
        titleBarView = findViewById(R.id.title_bar);
        titleBarHelper = new TitleBarPresenter(titleBarView, backListener);
        titleBarHelper.setLeftVisibility(0);
        titleBarHelper.setLeftIcon(R.drawable.back_left);
        titleBarHelper.refresh();

        shareView = (ShareView) findViewById(R.id.char_container_share);
        sharePresenter = new SharePresenter(this, this, 3);
        shareView.setItemHandler(sharePresenter);

        webView = (WebView) findViewById(R.id.chat_web);
        initWebView();
    }

    private void initWebView() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Non-http(s) schemes go to an app if one exists and otherwise fall through to the
                // WebView. http(s) links on CHARACTER_URL's host load in place.
                boolean result = false;
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (IntentUtil.isIntentAvailable(CharH5Activity.this, intent)) {
                        startActivity(intent);
                        result = true;
                    }
                } else if (!Uri.parse(CHARACTER_URL).getHost().equalsIgnoreCase(String.valueOf(Uri.parse(url).getHost()))) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (IntentUtil.isIntentAvailable(CharH5Activity.this, intent)) {
                        startActivity(intent);
                    }
                    // Links to other hosts are always consumed, so the WebView never loads them,
                    // even when no app can open them.
                    result = true;
                }
                return result;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            public void handleSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                titleBarHelper.setTitle(title);
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.addJavascriptInterface(new CharJsBridge(this), "myObj");

        // The first load is a POST, so the page gets the session without calling getUserDetail.
        loadPage(CHARACTER_URL);
    }

    private void loadPage(String url) {
        // Sent as a form body; for example uid 7 and token abc send "uid=7&token=abc".
        String requestData = "uid=" + UserManager.uid + "&token=" + UserManager.token;
        webView.postUrl(url, requestData.getBytes());
    }

    private TitleBarBackListener backListener = new TitleBarBackListener() {
        @Override
        public void onBackClick() {
            // Finishes directly, so the title arrow closes the page instead of stepping back in
            // WebView history; the isFinishing check skips a second finish on repeated taps.
            if (!isFinishing()) {
                finish();
            }
        }
    };

    private void showBirthdaySelector() {
        // Opens at a fixed default unless a birthday was already picked, in which case it opens
        // there.
        String time = "1993-06-15 00:00:00";
        if (birthdayMillis != 0) {
            time = DateUtil.formatTime(birthdayMillis, "yyyy-MM-dd HH:mm");
        }
        // Kept in a field so that onBackPress can dismiss it.
        timeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String fTime, String tTime) {
                birthdayMillis = DateUtil.parseTime(tTime, "yyyy-MM-dd HH:mm");
                // tTime follows yyyy-MM-dd HH:mm, so positions 0 to 4, 5 to 7 and 8 to 10 cut out
                // the year, month and day digits.
                sendBirthday(tTime.substring(0, 4), tTime.substring(5, 7), tTime.substring(8, 10));
            }

        }, "1900-01-01 00:00", DateUtil.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"), time);
        // YMD mode limits the picker to year, month and day.
        timeSelector.setMode(TimeSelector.MODE.YMD);
        timeSelector.setOnTimeSelctorStateListener(this);
        timeSelector.show();
    }

    private void sendBirthday(String year, String month, String day) {
        BirthdayInfo birthday = new BirthdayInfo();
        birthday.year = year;
        birthday.month = month;
        birthday.day = day;
        String sends = GsonUtil.getGson().toJson(birthday, BirthdayInfo.class);
        // The three digit strings go as JSON inside a single-quoted javascript: call to the page's
        // getBirthday.
        webView.loadUrl("javascript:getBirthday('" + sends + "')");
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onBackPress() {
        // Dismisses the picker held in timeSelector, which is set only once showBirthdaySelector
        // has run.
        timeSelector.dismiss();
    }

    /**
     * Runs on the WebView's bridge thread; methods that show UI or reload post to messageHandler.
     */
    public class CharJsBridge {
        Context context;

        public CharJsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public String getUserDetail() {
            H5NewUserDetail userDetail = new H5NewUserDetail();
            userDetail.uid = UserManager.uid;
            userDetail.token = UserManager.token;
            userDetail.platform = 2;
            return GsonUtil.getGson().toJson(userDetail, H5NewUserDetail.class);
        }

        @JavascriptInterface
        public void toSetBirthday() {
            // Posted so the picker dialog is built on the UI thread.
            Message msg = messageHandler.obtainMessage(MSG_BIRTHDAY_PICKER);
            messageHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void giveShareMsg(String jsonStr) {
            try {
                H5ShareInfo shareInfo = GsonUtil.getGson().fromJson(jsonStr, H5ShareInfo.class);
                if (shareInfo != null) {
                    Message msg = messageHandler.obtainMessage(MSG_SHARE_INFO, shareInfo);
                    messageHandler.sendMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void toSaveBirthday() {
            // Saves the last picked birthdayMillis into the stored user; with no stored user the
            // save and reload are skipped.
            UserInfoBean user = UserManager.getInstance().getUserInfo();
            if (user != null) {
                user.setBirthday(birthdayMillis);
                UserManager.getInstance().saveUserInfo(user, false);
                Message msg = messageHandler.obtainMessage(MSG_RELOAD_URL);
                messageHandler.sendMessage(msg);
            }
            // Set and finished in every case, so the caller sees RESULT_BIRTHDAY_SAVED even when
            // no user was stored.
            setResult(RESULT_BIRTHDAY_SAVED);
            finish();
        }

        @JavascriptInterface
        public void toUserDetail(String session_id) {
            ActivityJumpUtil.toOtherUserDetail(CharH5Activity.this, session_id, new OtherUserInfoBean());
        }

        @JavascriptInterface
        public void closeStar() {
            StarHelper.closeStar();
        }
    }

    private H5ShareInfo shareInfo;

    /**
     * Created during activity construction with no explicit Looper, so it handles messages on the
     * UI thread.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case MSG_BIRTHDAY_PICKER:
                    showBirthdaySelector();
                    break;

                case MSG_SHARE_INFO:
                    // shareInfo is stored before showShare so the provider getters return this
                    // data; no share ids or type are set on the presenter here.
                    shareInfo = (H5ShareInfo) message.obj;
                    sharePresenter.showShare();
                    break;

                case MSG_RELOAD_URL:
                    // Posts uid and token to CHARACTER_URL again, replacing any page navigated to
                    // since.
                    loadPage(CHARACTER_URL);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Before the page sends share data these getters return an empty title, a single-space
     * description and a null link and image.
     */
    @Override
    public String getShareTitle() {
        return shareInfo == null ? "" : shareInfo.title;
    }

    @Override
    public String getShareDesc() {
        if (shareInfo == null || TextUtils.isEmpty(shareInfo.desc)) {
            return " ";
        } else {
            return shareInfo.desc;
        }
    }

    @Override
    public String getShareLink() {
        return shareInfo == null ? null : shareInfo.link;
    }

    @Override
    public String getShareImgUrl() {
        return shareInfo == null ? null : shareInfo.imgUrl;
    }

    @Override
    public void showShareItems(boolean isShow, List<SharePresenter.ShareItem> items) {
        // Called by SharePresenter to hide the panel or show it with the items it built.
        if (!isShow) {
            shareView.setVisibility(View.GONE);
        } else {
            shareView.setVisibility(View.VISIBLE);
            shareView.setShowData(items);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 分享的回调
        if (sharePresenter != null) {
            sharePresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // sharePresenter is nulled after release so the null checks in onActivityResult and onStop
        // skip it afterwards.
        webView.destroy();
        if (sharePresenter != null) {
            sharePresenter.release();
            sharePresenter = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stop events are forwarded while the presenter has not been released.
        if (sharePresenter != null) {
            sharePresenter.onStop();
        }
    }
}
