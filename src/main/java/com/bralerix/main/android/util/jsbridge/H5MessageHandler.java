/*
 * Turns bridge messages into UI actions for the hosting BaseH5Activity: opening screens, starting
 * the gift order flow, saving images to the gallery and showing toasts. It runs on the Looper of
 * the thread that constructed it. MSG_VIEW_PAGE carries a page number in arg1, which navigateTo
 * maps to an activity. The save messages carry either a URL or an already decoded Bitmap, and
 * MSG_TRANSACT carries a parsed order request. onShareInfo does nothing here and is left for
 * subclasses.
 */
package com.bralerix.main.android.util.jsbridge;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.bralerix.main.android.R;
import com.bralerix.main.android.activity.AllTagActivity;
import com.bralerix.main.android.activity.ContactUsActivity;
import com.bralerix.main.android.activity.ExchangeRecordActivity;
import com.bralerix.main.android.activity.OrderGiftActivity;
import com.bralerix.main.android.activity.PlayStarMainActivity;
import com.bralerix.main.android.activity.TaskHomeActivity;
import com.bralerix.main.android.activity.h5.BaseH5Activity;
import com.bralerix.main.android.activity.h5.GiftBoxH5Activity;
import com.bralerix.main.android.activity.h5.H5InviteFActivity;
import com.bralerix.main.android.activity.h5.H5StarCityActivity;
import com.bralerix.main.android.activity.h5.LotteryH5Activity;
import com.bralerix.main.android.common.ToastHelper;
import com.bralerix.main.android.core.account.ResultCallback;
import com.bralerix.main.android.core.callback.IndexCallback;
import com.bralerix.main.android.core.follow.UserDetailModel;
import com.bralerix.main.android.databean.GiftBean;
import com.bralerix.main.android.databean.H5ShareInfo;
import com.bralerix.main.android.databean.OtherUserInfoBean;
import com.bralerix.main.android.databean.TransactH5Bean;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.util.ActivityLauncher;
import com.bralerix.main.android.util.FileUtil;
import com.bralerix.main.android.util.cache.ImageSaver;
import com.bralerix.main.android.login.LoginGuard;

public class H5MessageHandler extends Handler {

    /**
     * These codes are shared with H5JsBridge, which posts them, and must stay distinct because
     * handleMessage switches on them.
     */
    public static final int MSG_VIEW_PAGE = 10001;
    public static final int MSG_TRANSACT = 10002;
    public static final int MSG_SHARE_INFO= 10003;
    public static final int MSG_SAVE_IMAGE_URL = 10103;
    public static final int MSG_SAVE_BITMAP = 10104;
    public static final int MSG_SAVING = 10105;
    public static final int MSG_SAVE_FAILED = 10106;
    public static final int MSG_VIEW_USER_DETAIL = 10107;
    public static final int MSG_OPEN_GIFT_BOX = 10108;

    /**
     * Page numbers come from JavaScript through handleViewPage; values outside 1 to 8 are ignored.
     */
    private static final int NAV_TYPE_STAR_CITY = 1;
    private static final int NAV_TYPE_TASK_HOME = 2;
    private static final int NAV_TYPE_EXCHANGE_RECORD = 3;
    private static final int NAV_TYPE_CONTACT_US = 4;
    private static final int NAV_TYPE_INVITE = 5;
    private static final int NAV_TYPE_LOTTERY = 6;
    private static final int NAV_TYPE_PLAYSTAR_MAIN = 7;
    private static final int NAV_TYPE_ALL_TAG = 8;

    private BaseH5Activity activity;

    public H5MessageHandler(BaseH5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_VIEW_PAGE:
                navigateTo(msg.arg1);
                break;

            case MSG_TRANSACT:
                // The cast relies on the bridge always putting a TransactH5Bean in obj for this
                // code.
                handleTransact((TransactH5Bean) msg.obj);
                break;

            case MSG_SHARE_INFO:
                onShareInfo((H5ShareInfo)msg.obj);
                break;

            case MSG_SAVE_IMAGE_URL:
                saveImageFromUrl((String)msg.obj);
                break;

            case MSG_SAVE_BITMAP:
                // A null obj here means BitmapFactory could not decode the data URL.
                if (msg.obj != null) {
                    saveBitmap((Bitmap) msg.obj);
                } else {
                    ToastHelper.showMessage(R.string.save_failed, false);
                }
                break;

            case MSG_SAVING:
                ToastHelper.showDelayed(R.string.saving);
                break;

            case MSG_SAVE_FAILED:
                ToastHelper.showMessage(R.string.save_failed, false);
                break;

            case MSG_VIEW_USER_DETAIL:
                openUserDetail((String)msg.obj);
                break;

            case MSG_OPEN_GIFT_BOX:
                GiftBoxH5Activity.start(activity);
                break;
        }
    }


    private void saveImageFromUrl(String url){
        ImageSaver.saveImageFromUrl(url, new ImageSaver.SaveCallback() {
            @Override
            public void onSaved() {
                ToastHelper.showMessage(R.string.save_success, false);
            }

            @Override
            public void onSaveFailed() {
                ToastHelper.showMessage(R.string.save_failed, false);
            }
        });
    }

    private void saveBitmap(Bitmap bitmap){
        try {
            // The gallery write runs on this handler's thread; any exception is logged and
            // reported with a save-failed toast.
            FileUtil.saveToGallery(PiaoApplication.getContext(), bitmap);
            ToastHelper.showMessage(R.string.save_success, false);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            ToastHelper.showMessage(R.string.save_failed, false);
        }
    }

    private void navigateTo(int navType) {
        // Example: arg1 3 opens ExchangeRecordActivity, while 0 or 9 match no case and do nothing.
        switch (navType) {
            case NAV_TYPE_STAR_CITY:
                ActivityLauncher.startActivity2(activity, H5StarCityActivity.class);
                break;

            case NAV_TYPE_TASK_HOME:
                ActivityLauncher.startActivity2(activity, TaskHomeActivity.class);
                break;

            case NAV_TYPE_EXCHANGE_RECORD:
                ActivityLauncher.startActivity2(activity, ExchangeRecordActivity.class);
                break;

            case NAV_TYPE_CONTACT_US:
                ActivityLauncher.startActivity2(activity, ContactUsActivity.class);
                break;

            case NAV_TYPE_INVITE:
                ActivityLauncher.startActivity2(activity, H5InviteFActivity.class);
                break;

            case NAV_TYPE_LOTTERY:
                ActivityLauncher.startActivity2(activity, LotteryH5Activity.class);
                break;

            case NAV_TYPE_PLAYSTAR_MAIN:
                PlayStarMainActivity.launchFromActivity(activity);
                break;

            case NAV_TYPE_ALL_TAG:
                AllTagActivity.start(activity);
                break;
        }
    }

    private void handleTransact(final TransactH5Bean transact) {
        // Boolean.valueOf is true only for "true" in any case, so a missing or other value skips
        // the login check. Because && short-circuits, checkLogin runs only when a phone is
        // required, and a false result leaves the launch to the callback's onSuccess.
        boolean needLogin = Boolean.valueOf(transact.isPhoneRequired) &&
                !LoginGuard.checkLogin(activity, new ResultCallback() {
            @Override
            public void onSuccess() {
                GiftBean giftBean = new GiftBean();
                giftBean.setType(transact.type);
                giftBean.setPoint(transact.point);
                giftBean.setImg(transact.img);
                giftBean.setLotteryNo(transact.lotteryNo);
                Bundle bundle = new Bundle();
                bundle.putParcelable("GIFT", giftBean);
                if (!TextUtils.isEmpty(transact.lotteryNo)) {
                    // The extra TYPE of 200 is added only when a lottery number is present.
                    bundle.putInt("TYPE", 200);
                }
                ActivityLauncher.startActivityWithExtras(activity, OrderGiftActivity.class, bundle);
            }

            @Override
            public void onFailed() {

            }
        });

        // This repeats the onSuccess body, so both paths must be changed together to keep the
        // order screen's extras the same.
        if (!needLogin) {
            GiftBean giftBean = new GiftBean();
            giftBean.setType(transact.type);
            giftBean.setPoint(transact.point);
            giftBean.setImg(transact.img);
            giftBean.setLotteryNo(transact.lotteryNo);
            Bundle bundle = new Bundle();
            bundle.putParcelable("GIFT", giftBean);
            if (!TextUtils.isEmpty(transact.lotteryNo)) {
                bundle.putInt("TYPE", 200);
            }
            ActivityLauncher.startActivityWithExtras(activity, OrderGiftActivity.class, bundle);
        }
    }

    protected void onShareInfo(H5ShareInfo shareInfo){

    }

    private void openUserDetail(String uid){
        final UserDetailModel model = new UserDetailModel(uid);
        model.fetchOtherUserInfo(new IndexCallback<OtherUserInfoBean>() {
            @Override
            public void onItemChanged(int position, OtherUserInfoBean item) {
                // The activity may finish while the request is in flight; the launch is skipped
                // then, but the requests are still cancelled.
                if(!activity.isFinishing()) {
                    ActivityLauncher.openUserDetail(activity, item.uid, item);
                }
                model.cancelRequests();
            }

            @Override
            public void onItemRemoved(int position) {
                // A removal is treated as a failure: the requests are cancelled and nothing opens.
                model.cancelRequests();
            }
        });
    }
}
