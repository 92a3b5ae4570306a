/*
 * Owns the cloud push registration for the app as a lazily created singleton. Construction runs
 * init, which does its work once per process because of the static initialized flag. init sets up
 * the push SDK with the application context, registers asynchronously and also registers the
 * MiPush channel. Only when registration succeeds is the service stored by startPushService and
 * the current user's uid bound as the account. Until then pushService is null, and the icon, sound
 * and bind/unbind calls do nothing.
 */
package com.bralerix.main.android.push.alibaba;

import android.graphics.Bitmap;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.databean.UserInfoBean;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.util.AppConfig;

public class PushServiceController{

    /**
     * Copied once at class load, so later changes to AppConfig.debug are not seen here.
     */
    private static boolean debug = AppConfig.debug;
    private static final String TAG = "PushServiceController";
    private CloudPushService pushService;
    private static PushServiceController instance;
    /**
     * Static, so it outlives any instance; because it is set before the SDK calls, a second init
     * does nothing even if registration failed.
     */
    public static boolean initialized;

    /**
     * Creates the controller under the class lock on the first call; the constructor itself
     * triggers init.
     */
    public static PushServiceController getInstance() {
        if (instance == null) {
            synchronized (PushServiceController.class) {
                if (instance == null) {
                    instance = new PushServiceController();
                }
            }
        }
        return instance;
    }

    private PushServiceController() {
        init();
    }

    public void init() {
        if (!initialized) {
            // Set before registering, so a failed registration is not retried by calling init
            // again.
            initialized = true;
            PushServiceFactory.init(PiaoApplication.getContext());
            final CloudPushService cloudPushService = PushServiceFactory.getCloudPushService();
            // 注册推送通道
            cloudPushService.register(PiaoApplication.getContext(), new CommonCallback() {
                @Override
                public void onSuccess(String response) {

                    // This is where pushService becomes non-null; setter and bind calls made
                    // before this callback are ignored.
                    startPushService(cloudPushService);

                    UserInfoBean userInfoBean = UserSession.getInstance().getUser();
                    // With no logged-in user nothing is bound here, and bindAccount has to be
                    // called separately.
                    if (null != userInfoBean) {
                        bindAccount(userInfoBean.getUid());
                    }
                }

                @Override
                public void onFailed(String errorCode, String errorMessage) {
                }
            });

            // Runs right after the asynchronous register call, whether or not its callback has
            // fired yet.
            MiPushRegister.register(PiaoApplication.getContext(), "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        }
    }

    public void startPushService(CloudPushService cloudPushService) {

        if (cloudPushService != null) {
            // Keeps the given service for the other methods and reports app start to it; null is
            // ignored.
            this.pushService = cloudPushService;
            cloudPushService.onAppStart();
        }
    }

    public void setNotificationSmallIcon(int drawableRes) {
        if (pushService != null) {
            pushService.setNotificationSmallIcon(drawableRes);
        }
    }

    public void setNotificationLargeIcon(Bitmap bitmap) {
        if (pushService != null) {
            pushService.setNotificationLargeIcon(bitmap);
        }
    }

    public void setNotificationSoundFilePath(String path) {
        if (pushService != null) {
            pushService.setNotificationSoundFilePath(path);
        }
    }

    public void bindAccount(String account) {
        // The account is logged before the null check, so the log appears even when nothing gets
        // bound.
        if (debug) {
            Log.e(TAG, "绑定阿里云推送用户ID:" + account);
        }
        if (pushService != null) {
            pushService.bindAccount(account, new CommonCallback() {
                @Override
                public void onSuccess(String s) {
                    if (debug) {
                        Log.e(TAG, "绑定阿里云推送 onSuccess");
                    }
                }

                @Override
                public void onFailed(String s, String s1) {
                    if (debug) {
                        Log.e(TAG, "绑定阿里云推送失败");
                    }
                }
            });
        }
    }

    public void unbindAccount() {
        if (pushService != null) {
            // The outcome of unbinding is ignored in both callbacks.
            pushService.unbindAccount(new CommonCallback() {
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
