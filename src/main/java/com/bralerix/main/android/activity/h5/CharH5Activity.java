/*
 * Shows the character web page in an X5 WebView and exposes a JavaScript bridge to it. The page is
 * loaded by POSTing the session uid and token. Bridge methods that change the screen post a
 * message code to MessageHandler, whose handleMessage opens the birthday picker, stores share info
 * and opens the share dialog, or reloads the page. A confirmed date is sent back to the page
 * through getBirthday and kept in birthdayTimestamp until toSaveBirthday writes it to the session
 * user and closes the screen. Links with non-web schemes or to other hosts are handed to outside
 * apps. Each opening increments DailyLimit, and the page's closeStar call resets it.
 */
package com.bralerix.main.android.activity.h5;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.bralerix.main.android.R;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.config.WebUrls;
import com.bralerix.main.android.core.TitleBarHelper;
import com.bralerix.main.android.core.callback.ActionCallback;
import com.bralerix.main.android.core.share.SharePresenter;
import com.bralerix.main.android.core.share.ShareContentProvider;
import com.bralerix.main.android.customview.MyWebView;
import com.bralerix.main.android.customview.timeselector.TimeSelector;
import com.bralerix.main.android.customview.viewhelper.X5WebViewHelper;
import com.bralerix.main.android.databean.BirthdayInfo;
import com.bralerix.main.android.databean.H5NewUserDetail;
import com.bralerix.main.android.databean.H5ShareInfo;
import com.bralerix.main.android.databean.OtherUserInfoBean;
import com.bralerix.main.android.databean.UserInfoBean;
import com.bralerix.main.android.login.DailyLimit;
import com.bralerix.main.android.util.ActivityLauncher;
import com.bralerix.main.android.util.JsonUtil;
import com.bralerix.main.android.util.app.ColorUtil;
import com.bralerix.main.android.util.jsbridge.H5JsBridge;
import com.bralerix.main.android.util.jsbridge.H5MessageHandler;
import com.bralerix.main.android.util.time.TimeFormatUtils;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class CharH5Activity extends BaseH5Activity implements ShareContentProvider, TimeSelector.OnTimeSelctorStateListener {

    /**
     * Result code that toSaveBirthday passes to setResult just before finishing.
     */
    public static final int RESULT_CANCELED = -1;

    /**
     * Message codes the bridge methods send to MessageHandler, so the matching work runs in its
     * handleMessage.
     */
    private static final int MSG_SHOW_BIRTHDAY_PICKER = 1;
    private static final int MSG_SHARE_INFO = 2;
    private static final int MSG_RELOAD_PAGE = 3;

    private TimeSelector timeSelector;

    private H5ShareInfo shareInfo;
    /**
     * Chosen birthday in epoch milliseconds. It is 0 until the picker is confirmed, so the picker
     * starts on its default date and toSaveBirthday would store 0.
     */
    private long birthdayTimestamp;

    private View titleBarView;
    private X5WebViewHelper webViewHelper;

    private MyWebView webView;
    private MessageHandler messageHandler;
    private TitleBarHelper titleBarHelper;

    /**
     * The isFinishing check stops a second tap during shutdown from calling finish again.
     */
    private ActionCallback backListener = new ActionCallback() {
        @Override
        public void onAction() {
            if (!CharH5Activity.this.isFinishing()) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // BaseActivity.onCreate already sets the layout and builds the views through initView.
        super.onCreate(savedInstanceState);
        // Counts each creation of this screen; the page undoes it through closeStar.
        DailyLimit.incrementLimit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chath5_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Builds the title bar, share presenter and web view here, so they all exist before
        // initWebView loads the page.
        getRightView();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    private void getRightView() {
        titleBarView = findViewById(R.id.title_bar);
        titleBarHelper = new TitleBarHelper(titleBarView, backListener);
        titleBarHelper.setLeftVisibility(View.VISIBLE);
        titleBarHelper.setLeftIcon(R.drawable.back_left);
        titleBarHelper.bindLeftClick();
        // This activity implements ShareContentProvider and is passed in, so the getters below
        // supply the shared title, text, link and image.
        shareHelper = new SharePresenter(this, this, 3);
        webView = (MyWebView) findViewById(R.id.chat_web);
        initWebView();
    }

    private void initWebView() {
        // The handler has to exist before JsInterface is built around it in the builder chain
        // below.
        messageHandler = new MessageHandler(this);
        webViewHelper = new X5WebViewHelper.Builder(webView).setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Non-web schemes such as tel: go to whatever app resolves them. When no app does,
                // the code falls through to return false and the WebView gets the URL itself.
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)); // 尝试跳转别的软件
                    if (ColorUtil.canResolveIntent(CharH5Activity.this, intent)) {
                        startActivity(intent);
                        return true;
                    }
                } else if (!Uri.parse(WebUrls.getMyCharacterUrl()).getHost().equalsIgnoreCase(String.valueOf(Uri.parse(url).getHost()))) {
                    // Other sites open outside, away from the bridge that hands out the token.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (ColorUtil.canResolveIntent(CharH5Activity.this, intent)) {
                        startActivity(intent);
                    }
                    // True is returned even when no app could open the link, so a foreign host
                    // never loads here. Hosts compare case-insensitively, and a URL without a host
                    // compares as the text "null".
                    return true;
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        }).setWebViewChromeClient(new WebChromeClient() {
            public void onSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel(); // 拒绝无效证书
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                titleBarHelper.setTitle(s);
            }
        }).setPiaoJsObject(new JsInterface(messageHandler)).build();
        loadPage(WebUrls.getMyCharacterUrl());
    }

    private void loadPage(String url) {
        StringBuilder postData = new StringBuilder();
        // For uid 42 and token abc the body is "uid=42&token=abc". postUrl sends it as a POST, so
        // the first request already carries the session.
        postData.append("uid=").append(UserSession.uid).append("&token=").append(UserSession.token);
        webView.postUrl(url, postData.toString().getBytes());
    }

    private void showBirthdayPicker() {
        // With no birthday chosen yet the picker opens on this fixed default; otherwise it opens
        // on the stored date.
        String initDateText = birthdayTimestamp == 0 ? "1993-06-15 00:00:00" :
                TimeFormatUtils.formatTime(birthdayTimestamp, "yyyy-MM-dd HH:mm");
        // Selectable dates run from 1900-01-01 00:00 up to the current moment.
        timeSelector = new TimeSelector(CharH5Activity.this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String startTime, String time) {
                // The handler reads time in yyyy-MM-dd HH:mm form. For "1993-06-15 00:00", the
                // fixed offsets give year "1993", month "06" and day "15", and the whole string
                // becomes the stored timestamp.
                birthdayTimestamp = TimeFormatUtils.parseTimeMillis(time, "yyyy-MM-dd HH:mm");
                notifyBirthdaySelected(time.substring(0, 4), time.substring(5,7), time.substring(8,10));
            }
        }, "1900-01-01 00:00", TimeFormatUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"),
                initDateText);
        timeSelector.setMode(TimeSelector.MODE.YMD);
        // Registering this activity routes the picker's back press to onBackPress below.
        timeSelector.setOnTimeSelctorStateListener(this);
        timeSelector.show();
    }


    private void notifyBirthdaySelected(String year, String month, String date) {
        BirthdayInfo birthdayInfo = new BirthdayInfo();
        birthdayInfo.year = year;
        birthdayInfo.month = month;
        birthdayInfo.day = date;
        String birthdayStr = JsonUtil.getGson().toJson(birthdayInfo, BirthdayInfo.class);
        // Calls the page function getBirthday with the BirthdayInfo JSON wrapped in single quotes
        // as its only argument.
        webView.loadUrl("javascript:getBirthday(\'" + birthdayStr + "\')");
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onBackPress() {
        timeSelector.dismiss();
    }

    @Override
    public String getShareTitle() {
        // With no share info yet, the title is an empty string. The content falls back to a single
        // space whenever desc is empty, and the link and image stay null.
        return shareInfo == null ? "" : shareInfo.title;
    }

    @Override
    public String getContent() {
        return shareInfo == null || TextUtils.isEmpty(shareInfo.desc) ? " " : shareInfo.desc;
    }

    @Override
    public String getUrl() {
        return shareInfo == null ? null : shareInfo.link;
    }

    @Override
    public String getImageUrl() {
        return shareInfo == null ? null : shareInfo.imgUrl;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareHelper != null) {
            // Every activity result goes on to the share presenter while it still exists.
            shareHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
        if (shareHelper != null) {
            shareHelper.release();
            // Nulling the presenter makes the null checks in onActivityResult and onStop skip it
            // after teardown.
            shareHelper = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (shareHelper != null) {
            // Hides any open share dialog once the screen stops.
            shareHelper.hideDialog();
        }
    }

    /**
     * Methods the page calls from JavaScript. Those that change the screen queue a message on
     * messageHandler instead of doing the work themselves.
     */
    public class JsInterface extends H5JsBridge {
        public JsInterface(H5MessageHandler handler) {
            super(handler);
        }

        @JavascriptInterface
        public String getUserDetail() {
            H5NewUserDetail userInfo = new H5NewUserDetail();
            userInfo.uid = UserSession.uid;
            userInfo.token = UserSession.token;
            userInfo.platform = 2;
            return JsonUtil.getGson().toJson(userInfo, H5NewUserDetail.class);
        }

        @JavascriptInterface
        public void toSetBirthday() {
            Message msg = messageHandler.obtainMessage(MSG_SHOW_BIRTHDAY_PICKER);
            messageHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void giveShareMsg(String json) {
            try {
                // Parse failures are caught and printed. A null result, which Gson gives for empty
                // input, is dropped, so bad share data never reaches the handler.
                H5ShareInfo shareInfo = JsonUtil.getGson().fromJson(json, H5ShareInfo.class);

                if (shareInfo != null) {
                    Message msg = messageHandler.obtainMessage(MSG_SHARE_INFO, shareInfo);
                    messageHandler.sendMessage(msg);
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        @JavascriptInterface
        public void toSaveBirthday() {
            // Writes birthdayTimestamp onto the cached user, passing false as setUser's flag, then
            // queues a page reload. This is skipped when no user is cached.
            UserInfoBean userInfoBean = UserSession.getInstance().getUser();
            if (userInfoBean != null) {
                userInfoBean.setBirthday(birthdayTimestamp);
                UserSession.getInstance().setUser(userInfoBean, false);
                Message msg = messageHandler.obtainMessage(MSG_RELOAD_PAGE);
                messageHandler.sendMessage(msg);
            }
            // The screen closes with this result code whether or not a user was cached.
            setResult(RESULT_CANCELED);
            finish();
        }

        @JavascriptInterface
        public void toUserDetail(String userId) {
            OtherUserInfoBean otherUserInfoBean = new OtherUserInfoBean();
            // Opens the profile for the given id, passing a new, empty OtherUserInfoBean.
            ActivityLauncher.openUserDetail(CharH5Activity.this, userId, otherUserInfoBean);
        }

        @JavascriptInterface
        public void closeStar() {
            DailyLimit.resetLimit();
        }
    }

    class MessageHandler extends H5MessageHandler {
        public MessageHandler(BaseH5Activity activity) {
            super(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The base handler sees each message first; the switch then handles this screen's
            // three codes.
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SHOW_BIRTHDAY_PICKER:
                    showBirthdayPicker();
                    break;
                case MSG_SHARE_INFO:
                    // Share info is stored before the dialog opens, so the share getters already
                    // return it.
                    shareInfo = (H5ShareInfo) msg.obj;
                    shareHelper.showShareDialog();
                    break;
                case MSG_RELOAD_PAGE:
                    // Posts the uid and token again, so the page is fetched with the current
                    // session.
                    loadPage(WebUrls.getMyCharacterUrl());
                    break;
            }
        }
    }
}
