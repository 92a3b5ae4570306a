/*
 * Shares one ballot's web page and counts successful shares. The link is built once from the app
 * base URL, a detail path and the ballot ID. onItemAction wires a view to share it to the platform
 * chosen by the action index, and onItemClick wires a view to copy it. setShareContent should
 * supply the title, text and image before a share, and the hosting activity must pass its results
 * to onActivityResult2 so the share SDK can finish. A successful share triggers reportShare, whose
 * subscription lives in subscriptions until release cancels it.
 */
package com.bralerix.main.android.core.vote;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.bralerix.main.android.R;
import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.common.ToastHelper;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.databean.NetInfoResponse;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.BallotApi;
import com.bralerix.main.android.network.ResponseSubscriber;
import com.bralerix.main.android.util.ActivityLauncher;
import com.bralerix.main.android.util.AppConfig;
import com.bralerix.main.android.util.RxUtil;
import com.bralerix.main.android.util.ShareUtil;
import com.bralerix.main.android.util.ToastUtils;
import com.bralerix.main.android.util.app.PackageChecker;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class VoteSharePresenter implements ItemActionHandler {
    private final static String
            TAG = "VoteSharePresenter",
            BALLOT_DETAIL_PATH = "Hfive_ballotDetails.do?ballotid=";

    private String
            shareTitle,
            shareContent,
            shareImage;

    private String ballotId;
    private String shareUrl;
    private Activity activity;
    private RxEventManager subscriptions = new RxEventManager();
    /**
     * Optional; it is told of every share or copy tap before the action runs.
     */
    private ShareClickListener shareListener;

    public VoteSharePresenter(String ballotId, Activity activity) {
        this.ballotId = ballotId;
        // With ballot ID 42 the link is the base URL, then the detail path, then 42.
        shareUrl = ApiClient.applicationUrl + BALLOT_DETAIL_PATH + ballotId;
        this.activity = activity;
    }

    /**
     * The tap returns early if the activity is gone, then checks that the target app is installed.
     * Actions 0 and 1 test the same package, and 2 and 3 test one each. Any other action leaves
     * isInstalled false and ends with the not-installed toast.
     */
    @Override
    public void onItemAction(final int action, View actionView) {
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity == null || activity.isFinishing())
                    return;
                if(shareListener != null){
                    shareListener.onShareClicked();
                }
                boolean isInstalled = false;
                switch (action){
                    case 0:
                    case 1:
                        isInstalled = PackageChecker.isPackageInstalled(PiaoApplication.getContext(), "com.tencent.mm");
                        break;

                    case 2:
                        isInstalled = PackageChecker.isPackageInstalled(PiaoApplication.getContext(), "com.sina.weibo");
                        break;

                    case 3:
                        isInstalled = PackageChecker.isPackageInstalled(PiaoApplication.getContext(), "com.tencent.mobileqq");
                        break;

                    default:
                        break;
                }

                if (!isInstalled) {
                    ToastHelper.showToast(R.string.not_install);
                    return;
                }

                // An empty text is replaced by a single space, and the replacement stays in the
                // field for later shares.
                if (TextUtils.isEmpty(shareContent)) {
                    shareContent = " ";
                }

                ToastHelper.showDelayed(R.string.sharing);
                ShareUtil.shareWebPage(activity, action, shareUrl, shareImage, shareTitle, shareContent, new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {

                    }

                    // Only a successful result reports the share to the server; errors and cancels
                    // both show the cancel message.
                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        ToastHelper.showLoading();
                        reportShare();
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        ToastHelper.showMessage(R.string.share_cancel, false);
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        ToastHelper.showMessage(R.string.share_cancel, false);
                    }
                });
            }
        });
    }

    /**
     * The tap copies the share link, not the share text, and toasts success.
     */
    @Override
    public void onItemClick(View actionView) {
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity == null || activity.isFinishing())
                    return;
                if(shareListener != null){
                    shareListener.onShareClicked();
                }
                ShareUtil.copyToClipboard(activity, shareUrl);
                ToastUtils.showToast(PiaoApplication.getContext().getString(R.string.copy_success));
            }
        });
    }

    public void setShareContent(String shareTitle, String shareContent, String shareImage) {
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        this.shareImage = shareImage;
    }

    /**
     * Every result goes to the share SDK first; the pair 550 and 1000 also opens the ballot detail
     * screen for this ballot.
     */
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {

        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
        if (requestCode == 550 && resultCode == 1000) {
            ActivityLauncher.openBallotDetail(activity, ballotId, 3, -1, null);
        }
    }

    /**
     * Sends the ballot ID with the session token and uid. The response is only logged, and only in
     * debug builds.
     */
    private void reportShare(){
        BallotApi ballotApi = ApiClient.getAppRetrofit().create(BallotApi.class);
        subscriptions.addSubscription(RxUtil.applySchedulers(ballotApi.shareBallot(ballotId, UserSession.token, UserSession.uid),
                new ResponseSubscriber<NetInfoResponse>(5) {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    protected void onFailure(Throwable throwable) {
                        if(AppConfig.debug)Log.e(TAG, "shareNumExpand onHandleError:" + throwable.getMessage());
                    }

                    @Override
                    protected void onSuccess(NetInfoResponse simpleInt) {
                        if(AppConfig.debug)Log.e(TAG, "shareNumExpand onHandleNext:" + simpleInt.err_code);
                    }
                }));
    }

    /**
     * Clearing the activity makes wired taps return early. subscriptions is cancelled and set to
     * null, so it is not reused.
     */
    public void release(){
        activity = null;
        if(subscriptions != null){
            subscriptions.unsubscribeAll();
            subscriptions = null;
        }
    }

    public void setShareClickListener(ShareClickListener shareClickListener) {
        this.shareListener = shareClickListener;
    }

    public interface ShareClickListener{
        void onShareClicked();
    }

    public void hideLoading(){
        ToastHelper.showLoading();
    }
}
