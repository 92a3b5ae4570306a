/*
 * Sets up the cloud push SDK once per process and forwards notification settings and account
 * binding to it. getInstance builds the single controller, and its init starts registration with
 * the SDK. Only when registration succeeds does the controller store the CloudPushService, call
 * onAppStart and, if DataManager already holds user info, bind that user's uid.
 * MiPushRegister.register is called right after the register request is made, not after it
 * succeeds.
 */
package com.bralerix.main.android.push;

import android.graphics.Bitmap;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.bralerix.main.android.databean.UserInfoBean;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.manager.DataManager;
import com.bralerix.main.android.util.LogUtils;

public class PushServiceController {
    private static final String TAG = "PushServiceController";

    /* 是否初始化 */
    public static boolean sIsInit;
    private static PushServiceController sInstance;

    /**
     * Null until the register callback succeeds. The notification setters and bindAccount
     * dereference it without a check, so calling them earlier throws NullPointerException.
     */
    private CloudPushService cloudPushService;

    public static PushServiceController getInstance(){
        if(sInstance == null){
            synchronized (PushServiceController.class){
                if(sInstance == null){
                    sInstance = new PushServiceController();
                }
            }
        }
        return sInstance;
    }

    private PushServiceController(){
        init();
    }

    public void init(){
        if(sIsInit){
            return;
        }
        sIsInit = true;
        PushServiceFactory.init(PiaoApplication.getContext());
        final CloudPushService pushService = PushServiceFactory.getCloudPushService();
        pushService.register(PiaoApplication.getContext(), new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.e(TAG,"init cloudchannel success");
                Log.e(TAG,pushService.getDeviceId());
                initCloudPushService(pushService);
                // Binds only if a user is already known here; otherwise binding is left to a later
                // bindAccount call.
                UserInfoBean userInfoBean = DataManager.getInstance().getUserInfoBean();
                if(userInfoBean != null){
                    bindAccount(userInfoBean.getUid());
                }
            }
            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.e(TAG,"init cloudchannel failed" + " -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });
        MiPushRegister.register(PiaoApplication.getContext(), "MI_PUSH_APP_ID", "MI_PUSH_APP_KEY");
    }

    /**
     * 保存云推送通道对象并通知其应用已启动
     *
     * @param pushService 云推送通道对象
     */
    public void initCloudPushService(CloudPushService pushService){
        // Must be stored before the register callback calls bindAccount, because bindAccount reads
        // this field.
        cloudPushService = pushService;
        pushService.onAppStart();
    }

    public void setNotificationSmallIcon(int notificationSmallIconId) {
        cloudPushService.setNotificationSmallIcon(notificationSmallIconId);
    }

    public void setNotificationLargeIcon(Bitmap notificationLargeIcon) {
        cloudPushService.setNotificationLargeIcon(notificationLargeIcon);
    }

    public void setNotificationSoundFilePath(String notificationSoundPath) {
        cloudPushService.setNotificationSoundFilePath(notificationSoundPath);
    }

    /**
     * Both callbacks only write a log line, so a failed bind is neither retried nor reported to
     * the caller.
     */
    public void bindAccount(String uid){
        LogUtils.e(TAG,"绑定阿里云推送用户ID:" + uid);
        cloudPushService.bindAccount(uid, new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtils.e("bindAccount","onSuccess");
            }

            @Override
            public void onFailed(String s, String s1) {
                LogUtils.e("bindAccount","onFailed");
            }
        });
    }

    /**
     * Does nothing while cloudPushService is null, and both callbacks discard the result.
     */
    public void unBindAccount(){
        if(cloudPushService != null){
            cloudPushService.unbindAccount(new CommonCallback() {
                @Override
                public void onSuccess(String s) {

                }

                @Override
                public void onFailed(String s, String s1) {

                }
            });
        }
    }
}
