/*
 * Hosts a campaign web page in a WebView and links it to native UI through the "myObj" JavaScript
 * bridge. The page pushes like data, reply targets, share data and comment requests into JsBridge
 * methods. Those methods run on the WebView's bridge thread, so each one posts a Message to
 * messageHandler, which updates the bottom bar, comment box and SharePresenter on the UI thread.
 * Native actions go back to the page as javascript: URLs calling getLaudInfo, getShareInfo and
 * getEntry. The fields laudInfo, replyTarget and shareInfo hold the page's latest data, and
 * getUserDetail hands out the session only while the current page is on activeUrl's host.
 */
package com.bralerix.main.android.activity;

import android.animation.Animator;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.base.BaseSwipeBackActivity;
import com.bralerix.main.android.customview.ObservableWebView;
import com.bralerix.main.android.customview.special.SendCommentView;
import com.bralerix.main.android.customview.special.ShareView;
import com.bralerix.main.android.manager.RxBus;
import com.bralerix.main.android.manager.UserManager;
import com.bralerix.main.android.databean.H5NewUserDetail;
import com.bralerix.main.android.databean.H5ShareInfo;
import com.bralerix.main.android.databean.OtherUserInfoBean;
import com.bralerix.main.android.databean.rxbean.RxBallotCollectBean;
import com.bralerix.main.android.presenter.TitleBarPresenter;
import com.bralerix.main.android.presenter.titlebar.TitleBarBackListener;
import com.bralerix.main.android.presenter.share.ShareInfoProvider;
import com.bralerix.main.android.presenter.share.SharePresenter;
import com.bralerix.main.android.util.ActivityJumpUtil;
import com.bralerix.main.android.util.GsonUtil;
import com.bralerix.main.android.util.KeyboardUtil;
import com.bralerix.main.android.util.anim.AnimUtil;
import com.bralerix.main.android.util.intent.IntentUtil;

import java.util.List;

// 活动H5页面
public class ActiveH5Activity extends BaseSwipeBackActivity implements ShareInfoProvider {
    /**
     * Message codes for messageHandler; each bridge callback posts one of these so that its view
     * work runs on the UI thread.
     */
    private static final int MSG_LAUD_DETAIL = 1;
    private static final int MSG_REPLY = 2;
    private static final int MSG_SHARE = 3;
    private static final int MSG_COMMENT = 4;

    private View titleBarView;
    private TitleBarPresenter titleBarHelper;
    private ObservableWebView webView;

    private String activeUrl;
    /**
     * volatile because onPageStarted writes it on the UI thread while getUserDetail reads it on
     * the bridge thread.
     */
    private volatile String currentPageUrl;
    private SendCommentView commentView;

    private View bottomBar;
    private TextView praiseCount;
    private ImageView praiseIcon;
    private View shareButton;
    private ShareView shareView;
    private SharePresenter sharePresenter;
    /**
     * Last state given to setBottomBarVisible; it starts false, so the first call with true
     * animates and repeated calls with the same value do nothing.
     */
    private boolean bottomBarVisible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activeh5_main);
        initViews();
    }

    private void initViews() {
        titleBarView = findViewById(R.id.title_bar);
        titleBarHelper = new TitleBarPresenter(titleBarView, backListener);
        titleBarHelper.setLeftVisibility(0);
        titleBarHelper.setLeftIcon(R.drawable.back_left);
        titleBarHelper.setRightVisibility(0);
        titleBarHelper.setRightIcon(R.drawable.udetail_more);
        // The right button does not share directly: it asks the page for share data, and the
        // page's answer through giveShareInfo or giveShareMsg opens the share panel.
        titleBarHelper.registerRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestShareInfo();
            }
        });
        titleBarHelper.refresh();
        titleBarHelper.setTitle(getString(R.string.active_detail_title));

        commentView = (SendCommentView) findViewById(R.id.container_write_comment);

        bottomBar = findViewById(R.id.active_bottom);
        praiseCount = (TextView) findViewById(R.id.active_praise_num);
        praiseIcon = (ImageView) findViewById(R.id.active_praise_icon);
        shareButton = findViewById(R.id.active_bottom_share);

        bottomBar.setOnClickListener(clickListener);
        praiseIcon.setOnClickListener(clickListener);
        shareButton.setOnClickListener(clickListener);

        shareView = (ShareView) findViewById(R.id.active_container_share);
        sharePresenter = new SharePresenter(this, this, 1);
        shareView.setItemHandler(sharePresenter);
        webView = (ObservableWebView) findViewById(R.id.active_web);
        initWebView();

        // Replaces clickListener on praiseIcon, so a tap asks the page for like data, whose answer
        // arrives through giveLaudDetail.
        praiseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestLaudInfo();
            }
        });

        commentView.setSendClickListener(new SendCommentView.OnSendClickListener() {
            @Override
            //点击事件
            public void onClickSend(String s) {
                // Empty text is dropped here, so sendComment never receives an empty comment from
                // the send button.
                if (!TextUtils.isEmpty(s)) {
                    sendComment(s);
                }
            }
        });
        // Closing the box also clears replyTarget, so a later send from the bottom bar goes out as
        // a new comment with c = 0 rather than as a reply.
        commentView.setOnHideListener(new SendCommentView.OnHideListener() {
            @Override
            public void onHide() {
                commentView.setVisibility(View.GONE);
                setBottomBarVisible(true);
                replyTarget = null;
                KeyboardUtil.hideSoftInput(commentView.getEditText());
            }
        });

        webView.setOnScrollChangedCallback(new ObservableWebView.OnScrollChangedCallback() {
            @Override
            public void onScroll(int x, int y) {
                // The bar shows only when the page's last like data had c == 1 and the page is
                // scrolled below the top; at y == 0, or with laudInfo null after a back
                // navigation, it hides.
                boolean isShow = laudInfo != null && laudInfo.c == 1;
                if (isShow) {
                    isShow = y > 0;
                }
                setBottomBarVisible(isShow);
            }
        });
    }

    private void initWebView() {
        // The extra is both the first page loaded and the source of the host that getUserDetail
        // accepts.
        activeUrl = getIntent().getStringExtra("ACTIVE_URL");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean result = false;
                // Non-http(s) schemes go to an app that can open them; if none exists, or the URL
                // is http(s), returning false lets the WebView load it itself.
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (IntentUtil.isIntentAvailable(ActiveH5Activity.this, intent)) {
                        startActivity(intent);
                        result = true;
                    }
                }
                return result;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Tracks the page now loading so that getUserDetail can check its host.
                currentPageUrl = url;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            public void handleSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Each page title replaces the title bar text; onBackPressed puts the default
                // title back after going back.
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
        if (Build.VERSION.SDK_INT >= 19) {
            // From API 19 pages and resources are loaded from the network instead of the cache.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            // From API 21 the WebView loads some http subresources on an https page, as its
            // compatibility mode allows.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // The page reaches JsBridge's @JavascriptInterface methods as window.myObj.
        webView.addJavascriptInterface(new JsBridge(this), "myObj");

        // The first page is the campaign's own; its first script may run before onPageStarted.
        currentPageUrl = activeUrl;
        webView.loadUrl(activeUrl);
    }

    /**
     * Opens a blank box for a new comment, with hint and text cleared and the keyboard shown;
     * replyTarget is left as it is.
     */
    private void showCommentBox() {
        commentView.setVisibility(View.VISIBLE);
        commentView.getEditText().requestFocus();
        commentView.setHint("");
        commentView.getEditText().setText("");
        KeyboardUtil.showSoftInput(commentView.getEditText());
    }

    /**
     * Builds the JSON the page reads: a is the text; a reply copies replyTarget.b into b and sets
     * c to 1, otherwise c is 0 and b stays null. For example, replying with "hi" to a target whose
     * b is "42" sends {"a":"hi","b":"42","c":1}; Gson omits the null b for a new comment.
     */
    private void sendComment(String str) {
        CommentEntry entry = new CommentEntry();
        entry.a = str;
        if (replyTarget != null) {
            entry.b = replyTarget.b;
            entry.c = 1;
        } else {
            entry.c = 0;
        }
        // Cleared before sending so the next comment starts as a new one unless the page posts
        // another reply target.
        replyTarget = null;
        String sends = GsonUtil.getGson().toJson(entry, CommentEntry.class);
        // The JSON sits in a single-quoted script literal, so its escapes need their backslash doubled.
        webView.loadUrl("javascript:getEntry('" + sends.replace("\\", "\\\\") + "')");
        KeyboardUtil.hideSoftInput(commentView.getEditText());
        commentView.setVisibility(View.GONE);
    }

    /**
     * The page answers asynchronously through giveLaudDetail.
     */
    private void requestLaudInfo() {
        webView.loadUrl("javascript:getLaudInfo()");
    }

    /**
     * The page answers asynchronously through giveShareInfo or giveShareMsg.
     */
    private void requestShareInfo() {
        webView.loadUrl("javascript:getShareInfo()");
    }

    /**
     * Animates only when the state changes. Both directions pass start 0 and end equal to the
     * bar's current height, and animateBottomBar picks the direction from isShow; a bar not laid
     * out yet has height 0 and does not move.
     */
    private void setBottomBarVisible(boolean isShow) {
        if (bottomBarVisible != isShow) {
            bottomBarVisible = isShow;

            int duration = 200;
            int height = bottomBar.getHeight();

            float start = 0;
            float end = height;
            animateBottomBar(bottomBar, start, end, duration, isShow);
        }
    }

    /**
     * Routes the title bar arrow through onBackPressed so it also steps back in WebView history.
     */
    private TitleBarBackListener backListener = new TitleBarBackListener() {
        @Override
        public void onBackClick() {
            onBackPressed();
        }
    };

    // 字段名即传给页面的JSON键名
    private class CommentEntry {
        String a;
        String b;
        int c;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The praiseIcon listener was replaced during setup, so only the bar and the share
            // button reach this switch.
            switch (view.getId()) {
                case R.id.active_bottom:
                    showCommentBox();
                    break;
                case R.id.active_bottom_share:
                    requestShareInfo();
                    break;
                default:
                    break;
            }
        }
    };

    private H5ShareInfo shareInfo;

    /**
     * SharePresenter reads these getters; before the page sends share data they return an empty
     * title, a single-space description and a null link and image.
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
        if (!isShow) {
            shareView.setVisibility(View.GONE);
        } else {
            shareView.setVisibility(View.VISIBLE);
            shareView.setShowData(items);
        }
    }

    /**
     * Going back inside the WebView restores the default title, clears laudInfo and hides the bar;
     * the bar returns only when the page calls giveLaudDetail again. With no history the activity
     * closes as usual.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
            titleBarHelper.setTitle(getString(R.string.active_detail_title));
            laudInfo = null;
            setBottomBarVisible(false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The outer animator runs from start to end, over 0 ms when showing and over duration when
     * hiding. When showing, a second animator from end back to start over duration, carrying the
     * empty listener, is handed to AnimUtil.createNextListener. For a 120 px bar and duration 200,
     * showing goes 0 to 120 in 0 ms, then 120 to 0 over 200 ms; hiding goes 0 to 120 over 200 ms.
     */
    public void animateBottomBar(View target, float start, float end, int duration, boolean isShow) {
        Animator.AnimatorListener listener = isShow ? new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        } : null;
        AnimUtil.createTranslationAnimator(target,
                AnimUtil.createNextListener(isShow ? AnimUtil.createTranslationAnimator(target, listener, end, start, duration) : null,
                        target, isShow), start, end, isShow ? 0 : duration).start();
    }

    /**
     * Every method here runs on the WebView's bridge thread; those that touch views post to
     * messageHandler, and those that parse JSON print the stack trace and drop input that Gson
     * cannot parse.
     */
    public class JsBridge {
        Context context;

        public JsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void toUserDetail(String sessiond_id) {
            // Opens the native profile for the id the page passes, starting from an empty
            // OtherUserInfoBean.
            ActivityJumpUtil.toOtherUserDetail(ActiveH5Activity.this, sessiond_id, new OtherUserInfoBean());
        }

        @JavascriptInterface
        public String getUserDetail() {
            // Copied once into a local so that the null check and the host compare use the same
            // value of the volatile field.
            String pageUrl = currentPageUrl;
            String allowedHost = Uri.parse(activeUrl).getHost();
            // Returns null unless the current page's host equals activeUrl's host, ignoring case;
            // a page on another host, or a null host on either side, gets null, so uid and token
            // go only to pages on the campaign host.
            if (pageUrl == null || allowedHost == null || !allowedHost.equalsIgnoreCase(Uri.parse(pageUrl).getHost())) {
                return null;
            }
            H5NewUserDetail userDetail = new H5NewUserDetail();
            userDetail.uid = UserManager.uid;
            userDetail.token = UserManager.token;
            userDetail.platform = 2;
            return GsonUtil.getGson().toJson(userDetail, H5NewUserDetail.class);
        }

        @JavascriptInterface
        public void giveLaudDetail(String jsonStr) {
            try {
                // JSON "null" parses to null and is ignored; malformed input throws and is caught
                // below.
                LaudInfo laudInfo = GsonUtil.getGson().fromJson(jsonStr, LaudInfo.class);
                if (laudInfo != null) {
                    Message msg = messageHandler.obtainMessage(MSG_LAUD_DETAIL, laudInfo);
                    messageHandler.sendMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void toEntryReply(String jsonStr) {
            try {
                ReplyTarget replyTarget = GsonUtil.getGson().fromJson(jsonStr, ReplyTarget.class);
                if (replyTarget != null) {
                    Message msg = messageHandler.obtainMessage(MSG_REPLY, replyTarget);
                    messageHandler.sendMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void toCollect() {
            // Posts a RxBallotCollectBean under the "COLLECT_EVENT" tag; no view is touched, so no
            // handler hop is needed.
            RxBus rxBus = new RxBus();
            rxBus.post("COLLECT_EVENT", new RxBallotCollectBean());
        }

        @JavascriptInterface
        public void giveShareInfo(String jsonStr) {
            try {
                H5ShareInfo shareInfo = GsonUtil.getGson().fromJson(jsonStr, H5ShareInfo.class);
                if (shareInfo != null) {
                    Message msg = messageHandler.obtainMessage(MSG_SHARE, shareInfo);
                    messageHandler.sendMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Same as giveShareInfo: both lead to MSG_SHARE, so the page may call either name.
         */
        @JavascriptInterface
        public void giveShareMsg(String jsonStr) {
            try {
                H5ShareInfo shareInfo = GsonUtil.getGson().fromJson(jsonStr, H5ShareInfo.class);
                if (shareInfo != null) {
                    Message msg = messageHandler.obtainMessage(MSG_SHARE, shareInfo);
                    messageHandler.sendMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void toComment() {
            // Posts MSG_COMMENT so that the comment box opens on the UI thread.
            Message msg = messageHandler.obtainMessage(MSG_COMMENT);
            messageHandler.sendMessage(msg);
        }
    }

    /**
     * Set by messageHandler on the UI thread and cleared by onBackPressed; the scroll callback
     * reads it to decide whether the bar shows.
     */
    private LaudInfo laudInfo;
    /**
     * Non-null while the comment box is in reply mode; sendComment and onHide clear it.
     */
    private ReplyTarget replyTarget;

    // 字段名即页面传来的JSON键名
    private class ReplyTarget {
        String a;
        String b;
    }

    // 字段名即页面传来的JSON键名
    private class LaudInfo {
        int a;//点赞数
        int b;//0未点赞1点赞
        int c;//为1时显示底部栏
    }

    /**
     * Built with no explicit Looper during activity construction, so it binds to the UI thread,
     * and bridge messages are handled there in the order they were posted.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case MSG_LAUD_DETAIL:
                    laudInfo = (LaudInfo) message.obj;
                    // The count shown is a; b == 1 picks the praised icon and any other value the
                    // unpraised one; c == 1 shows the bar at once, whatever the scroll position.
                    praiseCount.setText(String.valueOf(laudInfo.a));
                    if (laudInfo.b == 1) {
                        praiseIcon.setImageResource(R.drawable.votedetail_praised);
                    } else {
                        praiseIcon.setImageResource(R.drawable.votedetail_not_praise);
                    }
                    boolean isShow = laudInfo.c == 1;
                    setBottomBarVisible(isShow);
                    break;

                case MSG_REPLY:
                    replyTarget = (ReplyTarget) message.obj;
                    //弹出键盘
                    commentView.setVisibility(View.VISIBLE);
                    // Reply mode: the hint is "@" plus the target's a, and replyTarget stays set
                    // so that sendComment marks the entry as a reply.
                    commentView.setHint("@" + replyTarget.a);
                    commentView.getEditText().setText("");
                    KeyboardUtil.showSoftInput(commentView.getEditText());
                    break;

                case MSG_SHARE:
                    shareInfo = (H5ShareInfo) message.obj;
                    // shareType 0 shares only tid as type 1; any other value shares tid and
                    // choiceid as type 2. shareInfo is stored before showShare so the provider
                    // getters return this data.
                    if (shareInfo.shareType == 0) {
                        sharePresenter.setShareIds(new String[]{shareInfo.tid});
                        sharePresenter.setShareType(1);
                    } else {
                        sharePresenter.setShareIds(new String[]{shareInfo.tid, shareInfo.choiceid});
                        sharePresenter.setShareType(2);
                    }
                    sharePresenter.showShare();
                    break;

                case MSG_COMMENT:
                    showCommentBox();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 分享的回调
        if (sharePresenter != null) {
            // Every result this activity receives is forwarded to SharePresenter.
            sharePresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // sharePresenter is nulled after release so the null check in onActivityResult skips it
        // afterwards.
        webView.destroy();
        if (sharePresenter != null) {
            sharePresenter.release();
            sharePresenter = null;
        }
    }
}
