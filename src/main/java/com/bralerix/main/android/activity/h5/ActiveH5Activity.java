/*
 * Hosts a campaign web page in an in-app web view and connects it to native comment, praise, share
 * and payment features. The page calls JsBridge methods, which parse its JSON and post messages to
 * MessageHandler, where the views are updated. Native code answers by running page functions such
 * as getEntry, getLaudInfo, getShareInfo and payCallback through javascript: URLs. The fields
 * laudDetail, replyTarget, shareInfo and bottomVisible link the bottom comment bar, the comment
 * input and the share dialog across these calls. Payment orders come back from RechargePresenter
 * through showWechatOrder or showAlipayOrder, and their outcome is reported to the page.
 */
package com.bralerix.main.android.activity.h5;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.bralerix.main.android.R;
import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.core.TitleBarHelper;
import com.bralerix.main.android.core.callback.ActionCallback;
import com.bralerix.main.android.core.pay.AlipayHelper;
import com.bralerix.main.android.core.pay.PayModel;
import com.bralerix.main.android.core.pay.WechatHelper;
import com.bralerix.main.android.core.recharge.RechargePresenter;
import com.bralerix.main.android.core.recharge.RechargeView;
import com.bralerix.main.android.core.share.ShareContentProvider;
import com.bralerix.main.android.core.share.SharePresenter;
import com.bralerix.main.android.customview.ObservableWebView;
import com.bralerix.main.android.customview.dialog.PayDialog;
import com.bralerix.main.android.customview.special.SendCommentView;
import com.bralerix.main.android.customview.viewhelper.X5WebViewHelper;
import com.bralerix.main.android.databean.H5NewUserDetail;
import com.bralerix.main.android.databean.H5ShareInfo;
import com.bralerix.main.android.databean.OtherUserInfoBean;
import com.bralerix.main.android.databean.RechargeMoneyBean;
import com.bralerix.main.android.databean.info.OrderAlipayResponse;
import com.bralerix.main.android.databean.info.OrderWechatPayResponse;
import com.bralerix.main.android.databean.rxbean.RxEvent;
import com.bralerix.main.android.util.ActivityLauncher;
import com.bralerix.main.android.util.JsonUtil;
import com.bralerix.main.android.util.KeyboardUtil;
import com.bralerix.main.android.util.animation.AnimationHelper;
import com.bralerix.main.android.util.app.ColorUtil;
import com.bralerix.main.android.util.jsbridge.H5JsBridge;
import com.bralerix.main.android.util.jsbridge.H5MessageHandler;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.List;

public class ActiveH5Activity extends BaseH5Activity implements RechargeView, ShareContentProvider {
    private PayDialog payDialog;
    private RechargePresenter payPresenter;
    /**
     * The starting URL with platform=2 appended. Its host is the only one for which getUserDetail
     * returns session data.
     */
    private String activeUrl;
    private ObservableWebView webView;
    private X5WebViewHelper webViewHelper;
    private MessageHandler messageHandler;
    private View titleBar;
    private TitleBarHelper titleBarHelper;
    private SendCommentView commentView;
    private View bottomBar;
    private TextView praiseNum;
    private ImageView praiseIcon;
    private View shareButton;
    /**
     * Stays null until the page calls giveLaudDetail, and is cleared on back navigation. While it
     * is null, the scroll handler keeps the bottom bar hidden.
     */
    private LaudDetail laudDetail;
    /**
     * Set when the page asks to reply to an entry. It is cleared after a send or when the input
     * hides, so the next comment is top-level.
     */
    private ReplyTarget replyTarget;
    /**
     * Holds the last requested bottom-bar state, so setBottomVisible animates only on a real
     * change.
     */
    private boolean bottomVisible;
    private H5ShareInfo shareInfo;
    /**
     * Volatile because onPageStarted writes it while the bridge's getUserDetail reads it. It must
     * stay in step with the page actually loaded.
     */
    private volatile String currentPageUrl;

    /**
     * The four codes are the msg.what values MessageHandler switches on. Each bridge method posts
     * one of them with its parsed object.
     */
    private static final int MSG_LAUD_DETAIL = 0x0001;
    private static final int MSG_ENTRY_REPLY = 0x0002;
    private static final int MSG_SHARE = 0x0003;
    private static final int MSG_COMMENT = 0x0004;

    /**
     * The title bar's back icon goes through onBackPressed, so it steps back in web history before
     * leaving the activity.
     */
    private ActionCallback titleBarListener = new ActionCallback() {
        @Override
        public void onAction() {
            onBackPressed();
        }
    };

    /**
     * praiseIcon is also registered with this listener in initViews, but the listener set later
     * there replaces it. A praise tap therefore only requests laud info.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.active_bottom:
                    showCommentInput();
                    break;
                case R.id.active_bottom_share:
                    requestShareInfo();
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_activeh5_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initViews();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // Wires the presenter to this view. Wallet orders it produces return through
        // showWechatOrder or showAlipayOrder.
        payPresenter = new RechargePresenter(this, subscriptions, presenter, new PayModel());
    }

    private void initViews() {
        payDialog = new PayDialog(context, R.style.dialog_60_transparent);
        titleBar = findViewById(R.id.title_bar);
        titleBarHelper = new TitleBarHelper(titleBar, titleBarListener);
        titleBarHelper.setLeftVisibility(View.VISIBLE);
        titleBarHelper.setLeftIcon(R.drawable.back_left);
        titleBarHelper.setRightVisibility(View.VISIBLE);
        titleBarHelper.setRightIcon(R.drawable.udetail_more);
        // The right title icon and the bottom share button both just ask the page for share data.
        // The dialog opens only once the page replies through giveShareInfo or giveShareMsg.
        titleBarHelper.registerRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestShareInfo();
            }
        });
        titleBarHelper.bindLeftClick();
        titleBarHelper.setTitle(getString(R.string.active_detail_title));
        commentView = (SendCommentView) findViewById(R.id.container_write_comment);
        bottomBar = findViewById(R.id.active_bottom);
        praiseNum = (TextView) findViewById(R.id.active_praise_num);
        praiseIcon = (ImageView) findViewById(R.id.active_praise_icon);
        shareButton = findViewById(R.id.active_bottom_share);

        bottomBar.setOnClickListener(clickListener);
        praiseIcon.setOnClickListener(clickListener);
        shareButton.setOnClickListener(clickListener);

        // Passes this activity as the ShareContentProvider, so the share text, link and image come
        // from the latest shareInfo.
        shareHelper = new SharePresenter(this, this, 1);
        webView = (ObservableWebView) findViewById(R.id.active_web);
        initWebView();
        // Replaces the click listener set above for the praise icon.
        praiseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestLaudInfo();
            }
        });

        commentView.setSendClickListener(new SendCommentView.OnSendClickListener() {

            @Override
            public void onClickSend(String text) {
                // An empty entry sends nothing and leaves the input open.
                if (!TextUtils.isEmpty(text)) {
                    sendComment(text);

                }
            }
        });
        commentView.setOnHideListener(new SendCommentView.OnHideListener() {
            @Override
            public void onHide() {
                // Hiding also drops any pending reply target and restores the bottom bar. The bar
                // stays shown even when comments are off, because this calls
                // setBottomVisible(true) directly.
                commentView.setVisibility(View.GONE);
                setBottomVisible(true);
                replyTarget = null;
                KeyboardUtil.hideKeyboard(commentView.getEditText());
            }
        });
        webView.setOnScrollChangedCallback(new ObservableWebView.OnScrollChangedCallback() {
            @Override
            public void onScroll(int dx, int dy) {
                // The bar shows only when the page has reported laud data with commentEnabled == 1
                // and the scroll delta dy is positive. Any other scroll hides it. For example, dy
                // = 12 with comments on shows it, and dy = -5 hides it.
                setBottomVisible(laudDetail != null && (laudDetail.commentEnabled == 1) && (dy > 0));
            }
        });
    }

    private void initWebView() {
        messageHandler = new MessageHandler(this);
        activeUrl = getIntent().getStringExtra("ACTIVE_URL");
        // For example, ".../a" becomes ".../a?platform=2", and ".../a?id=5" becomes
        // ".../a?id=5&platform=2".
        if (activeUrl.indexOf("?") != -1) {
            activeUrl = activeUrl + "&platform=2";
        } else {
            activeUrl = activeUrl + "?platform=2";
        }
        webViewHelper = new X5WebViewHelper.Builder(webView)
                .setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // A URL with a scheme other than http or https is handed to an app that
                        // can view it, if one resolves, and is consumed. Otherwise false lets the
                        // web view handle it, as it does for every http and https link.
                        if (!url.startsWith("http:") && !url.startsWith("https:")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            if (ColorUtil.isIntentAvailable(ActiveH5Activity.this, intent)) {
                                startActivity(intent);
                                return true;
                            } else {
                                return false;
                            }
                        }

                        return false;
                    }

                    @Override
                    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                        super.onPageStarted(webView, s, bitmap);
                        // Records each navigation's URL for the host check in getUserDetail.
                        currentPageUrl = s;
                    }
                })
                .setWebViewChromeClient(new WebChromeClient() {

                    // Not a WebChromeClient callback, so it is never invoked
                    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                        sslErrorHandler.cancel();
                    }

                    @Override
                    public void onReceivedTitle(WebView webView, String s) {
                        super.onReceivedTitle(webView, s);
                        // The title follows each loaded page's title. onBackPressed resets it to
                        // the default string.
                        titleBarHelper.setTitle(s);
                    }
                })
                .setPiaoJsObject(new JsBridge(messageHandler))
                .build();
        // The first page is the campaign's own; its first script may run before onPageStarted.
        currentPageUrl = activeUrl;
        webViewHelper.loadUrl(activeUrl);
    }

    private void showCommentInput() {
        // Clears the hint and text so a leftover "@name" hint from an earlier reply does not show.
        // replyTarget itself is not touched here.
        commentView.setVisibility(View.VISIBLE);
        commentView.getEditText().requestFocus();
        commentView.setHint("");
        commentView.getEditText().setText("");
        KeyboardUtil.showKeyboard(commentView.getEditText());
    }

    private void sendComment(String content) {
        // type 1 marks a reply that carries the target's userId as replyId. type 0 is a plain
        // comment with no replyId.
        CommentPayload payload = new CommentPayload();
        payload.content = content;
        if (replyTarget != null) {
            payload.replyId = replyTarget.userId;
            payload.type = 1;
        } else {
            payload.type = 0;
        }
        // Cleared before sending, so a later comment is not sent as a reply to the same user.
        replyTarget = null;
        String jsonData = JsonUtil.getGson().toJson(payload, CommentPayload.class);
        // The JSON sits in a single-quoted script literal, so its escapes need their backslash doubled.
        webViewHelper.loadUrl("javascript:getEntry('" + jsonData.replace("\\", "\\\\") + "')");
        KeyboardUtil.hideKeyboard(commentView.getEditText());
        commentView.setVisibility(View.GONE);
    }

    private void requestLaudInfo() {
        // Only runs the page's getLaudInfo function. Praise state changes here only when the page
        // calls giveLaudDetail.
        webViewHelper.loadUrl("javascript:getLaudInfo()");
    }

    private void requestShareInfo() {
        webViewHelper.loadUrl("javascript:getShareInfo()");
    }

    @Override
    public void showRechargeMoneys(List<RechargeMoneyBean> rechargeMoneyBeanList) {

    }

    @Override
    public void hideLoading2() {
    }

    @Override
    public void getRightView() {
    }

    @Override
    public String getShareTitle() {
        // Empty before any share data arrives. getUrl and getImageUrl return null in that case
        // instead.
        return shareInfo == null ? "" : shareInfo.title;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    private void setBottomVisible(boolean visible) {
        // Repeated calls with the same value do nothing. For example, a stream of scrolls with dy
        // > 0 animates the bar once, on the first call.
        if (bottomVisible != visible) {
            bottomVisible = visible;
            animateBottomBar(bottomBar, 0, bottomBar.getHeight(), 200, visible);
        }
    }

    @Override
    public String getContent() {
        // Falls back to a single space, not an empty string, when there is no share data or its
        // desc is empty.
        if (shareInfo == null) {
            return " ";
        } else if (!TextUtils.isEmpty(shareInfo.desc)) {
            return shareInfo.desc;
        } else {
            return " ";
        }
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
    public void showWechatOrder(OrderWechatPayResponse.InfoBean orderWechatPayBean) {
        //回调支付结果
        WechatHelper.pay(this, orderWechatPayBean.getAppid(), orderWechatPayBean.getPartnerid(), orderWechatPayBean.getPrepayid(), orderWechatPayBean.getNoncestr(), orderWechatPayBean.getTimestamp(), orderWechatPayBean.getSign(), new WechatHelper.PayCallback() {
            @Override
            public void onPaySuccess() {
                notifyPayResult(0);
            }

            @Override
            public void onPayFailure() {
                notifyPayResult(1);
            }
        });
    }

    private void notifyPayResult(int code) {
        // The page's payCallback receives 0 for success and 1 for failure or dismissal. On KitKat
        // and later the script runs through evaluateJavascript, and on older versions through a
        // javascript: URL.
        String script = "payCallback(" + code + ")";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(script, null);
        } else {
            webView.loadUrl("javascript:" + script);
        }
    }

    @Override
    public void showAlipayOrder(OrderAlipayResponse.InfoBean orderAlipayBean) {
        AlipayHelper.pay(this, orderAlipayBean.getOrderInfo(), new AlipayHelper.PayCallback() {
            @Override
            public void onPaySuccess() {
                notifyPayResult(0);
            }

            @Override
            public void onPayFailure() {
                notifyPayResult(1);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Going back within the page history resets the title, forgets the laud data and hides the
        // bar. They stay that way until the page reports again. The activity closes only when
        // there is no web history left.
        if (webView.canGoBack()) {
            webView.goBack();
            titleBarHelper.setTitle(getString(R.string.active_detail_title));
            laudDetail = null;
            setBottomVisible(false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Filled by Gson from the page's JSON. The value 1 means true for both praised and
     * commentEnabled.
     */
    private class LaudDetail {
        int praiseCount;
        int praised;
        int commentEnabled;
    }

    /**
     * Serialized to JSON and passed to the page's getEntry. replyId is left null for a plain
     * comment.
     */
    private class CommentPayload {
        String content;
        String replyId;
        int type;
    }

    /**
     * Parsed from toEntryReply. userName becomes the "@" hint and userId becomes the comment's
     * replyId.
     */
    private class ReplyTarget {
        String userName;
        String userId;
    }

    /**
     * Receives the objects that JsBridge parses and applies them to the views.
     */
    class MessageHandler extends H5MessageHandler {

        public MessageHandler(BaseH5Activity activity) {
            super(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The base handler sees each message first. Only these four codes are acted on here.
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_LAUD_DETAIL:
                    laudDetail = (LaudDetail) msg.obj;
                    praiseNum.setText(String.valueOf(laudDetail.praiseCount));
                    if (laudDetail.praised == 1) {
                        praiseIcon.setImageResource(R.drawable.votedetail_praised);
                    } else {
                        praiseIcon.setImageResource(R.drawable.votedetail_not_praise);
                    }
                    boolean commentEnabled = laudDetail.commentEnabled == 1;
                    // Shows or hides the bar at once according to whether the page allows
                    // comments, without waiting for a scroll.
                    setBottomVisible(commentEnabled);
                    break;
                case MSG_ENTRY_REPLY:
                    replyTarget = (ReplyTarget) msg.obj;
                    commentView.setVisibility(View.VISIBLE);
                    commentView.setHint("@" + replyTarget.userName);
                    commentView.getEditText().setText("");
                    KeyboardUtil.showKeyboard(commentView.getEditText());
                    break;
                case MSG_SHARE:
                    shareInfo = (H5ShareInfo) msg.obj;
                    // shareType 0 shares one image (tid) in mode 1. Any other value shares tid and
                    // choiceid in mode 2.
                    if (shareInfo.shareType == 0) {
                        shareHelper.setShareImages(new String[]{shareInfo.tid});
                        shareHelper.setShareMode(1);
                    } else {
                        shareHelper.setShareImages(new String[]{shareInfo.tid, shareInfo.choiceid});
                        shareHelper.setShareMode(2);
                    }
                    shareHelper.showShareDialog();
                    break;
                case MSG_COMMENT:
                    showCommentInput();
                    break;
            }
        }
    }

    public class JsBridge extends H5JsBridge {

        public JsBridge(H5MessageHandler messageHandler) {
            super(messageHandler);
        }

        @JavascriptInterface
        public void toUserDetail(String userId) {
            // Opens the native user page for the id the page supplies, with an empty
            // OtherUserInfoBean.
            ActivityLauncher.openUserDetail(ActiveH5Activity.this, userId, new OtherUserInfoBean());
        }

        @JavascriptInterface
        public String getUserDetail() {
            String pageUrl = currentPageUrl;
            String allowedHost = Uri.parse(activeUrl).getHost();
            if (pageUrl == null || allowedHost == null || !allowedHost.equalsIgnoreCase(Uri.parse(pageUrl).getHost())) {
                return null;
            }
            H5NewUserDetail userDetail = new H5NewUserDetail();
            userDetail.uid = UserSession.uid;
            userDetail.token = UserSession.token;
            userDetail.platform = 2;
            String jsonData = JsonUtil.getGson().toJson(userDetail, H5NewUserDetail.class);
            return jsonData;
        }

        // The base bridge's one-argument form hands out the same uid and token, so it gets the
        // same check.
        @Override
        @JavascriptInterface
        public String getUserDetail(String nonceStr) {
            return getUserDetail();
        }

        @JavascriptInterface
        public void giveLaudDetail(String laudDetail) {
            try {
                LaudDetail laudDetailData = JsonUtil.getGson().fromJson(laudDetail, LaudDetail.class);
                if (laudDetailData != null) {
                    Message message = messageHandler.obtainMessage(MSG_LAUD_DETAIL, laudDetailData);
                    messageHandler.sendMessage(message);
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        @JavascriptInterface
        public void toEntryReply(String entryReply) {
            try {
                ReplyTarget replyTarget = JsonUtil.getGson().fromJson(entryReply, ReplyTarget.class);
                if (replyTarget != null) {
                    Message message = messageHandler.obtainMessage(MSG_ENTRY_REPLY, replyTarget);
                    messageHandler.sendMessage(message);
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        @JavascriptInterface
        public void toCollect() {
            RxEvent rxEvent = new RxEvent();
            // Posts an RxEvent with code 53 under the "RxEvent" tag. No page data is attached.
            rxEvent.code = 53;
            new RxEventManager()
                    .post("RxEvent", rxEvent);
        }

        @JavascriptInterface
        public void giveShareInfo(String shareInfoStr) {
            try {
                H5ShareInfo shareInfo = JsonUtil.getGson().fromJson(shareInfoStr, H5ShareInfo.class);
                if (shareInfo != null) {
                    Message message = messageHandler.obtainMessage(MSG_SHARE, shareInfo);
                    messageHandler.sendMessage(message);
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        @JavascriptInterface
        public void giveShareMsg(String shareMsg) {
            try {
                H5ShareInfo shareInfo = JsonUtil.getGson().fromJson(shareMsg, H5ShareInfo.class);
                if (shareInfo != null) {
                    Message message = messageHandler.obtainMessage(MSG_SHARE, shareInfo);
                    messageHandler.sendMessage(message);
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        @JavascriptInterface
        public void toComment() {
            // Lets the page open the same empty comment input as the bottom bar.
            Message message = messageHandler.obtainMessage(MSG_COMMENT);
            messageHandler.sendMessage(message);
        }

        @JavascriptInterface
        public void pay(String targetName, String targetId, String price, String targetType) {
            // The dialog is set up on the UI thread. price must parse as a float, for example
            // "6.00" becomes 6.0f.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    payDialog.setPrice(Float.valueOf(price).floatValue());
                    payDialog.setName(targetName);
                    // Choosing 0 starts a WechatHelper-based order and choosing 1 an
                    // AlipayHelper-based one. Any other value starts nothing. The dismiss listener
                    // is removed first, so closing the dialog after a choice does not report
                    // failure.
                    payDialog.setOnSelectedListener(selected -> {
                        payDialog.setOnDismissListener(null);
                        if (selected == 0) {
                            payPresenter.payWechatForTarget(targetId, targetType);
                        } else if (selected == 1) {
                            payPresenter.payAlipayForTarget(targetId, targetType);
                        }
                    });
                    // Dismissing without a choice reports payCallback(1) once, then removes itself
                    // so a later dismissal does not report again.
                    payDialog.setOnDismissListener(dialog -> {
                        runOnUiThread(() -> {
                            notifyPayResult(1);
                            payDialog.setOnDismissListener(null);
                        });
                    });
                    payDialog.show();
                }
            });
        }
    }

    /**
     * When showing, a zero-duration animator moves the view from start to end. A second animator
     * from end back to start over duration is handed to createEndListener. When hiding, one
     * animator runs from start to end over duration with no follow-up. With setBottomVisible's
     * values, start is 0, end is the bar height and duration is 200 ms.
     */
    public void animateBottomBar(View target, float start, float end, int duration, boolean visible) {
        Animator.AnimatorListener listener = null;
        // This listener has only empty callbacks. It is built only for the show case.
        if (visible) {
            listener = new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {

                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            };
        }
        AnimationHelper.createTranslateYAnimator(target,
                AnimationHelper.createEndListener(visible ? AnimationHelper.createTranslateYAnimator(target, listener, end, start, duration) : null, target, visible),
                start, end, visible ? 0 : duration).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share presenter. The null check covers results that arrive after
        // onDestroy has released it.
        if (shareHelper != null) {
            shareHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the web view through its helper, then releases the share presenter and nulls it
        // so onActivityResult skips it.
        webViewHelper.destroy();
        if(shareHelper != null){
            shareHelper.release();
            shareHelper = null;
        }
    }
}
