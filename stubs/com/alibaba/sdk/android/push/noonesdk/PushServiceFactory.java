// Stand-in for the Alibaba Cloud push SDK (com.alibaba.sdk.android.push), which no registry serves.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

/**
 * There is no push server here: registering, binding and unbinding answer onFailed on the main
 * thread, and the device gets no id (empty).
 */
public final class PushServiceFactory {
    private static CloudPushService sService;

    private PushServiceFactory() {
    }

    public static synchronized void init(Context context) {
        if (sService == null) {
            sService = new OfflinePushService();
        }
    }

    public static synchronized CloudPushService getCloudPushService() {
        if (sService == null) {
            throw new IllegalStateException("PushServiceFactory.init(context) was not called");
        }
        return sService;
    }

    private static final class OfflinePushService implements CloudPushService {
        private static final String ERROR_CODE = "NETWORK_UNAVAILABLE";
        private final Handler mMainHandler = new Handler(Looper.getMainLooper());

        private void fail(final CommonCallback callback, final String what) {
            if (callback == null) {
                return;
            }
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailed(ERROR_CODE, what + " failed: no push server reachable");
                }
            });
        }

        @Override
        public void register(Context context, CommonCallback callback) {
            fail(callback, "register");
        }

        @Override
        public void onAppStart() {
        }

        @Override
        public String getDeviceId() {
            return "";
        }

        @Override
        public void setNotificationSmallIcon(int iconId) {
            // No pushes arrive, so no notification is shown with it.
        }

        @Override
        public void setNotificationLargeIcon(Bitmap icon) {
            // No pushes arrive, so no notification is shown with it.
        }

        @Override
        public void setNotificationSoundFilePath(String path) {
            // No pushes arrive, so no notification plays it.
        }

        @Override
        public void bindAccount(String account, CommonCallback callback) {
            fail(callback, "bindAccount");
        }

        @Override
        public void unbindAccount(CommonCallback callback) {
            fail(callback, "unbindAccount");
        }
    }
}
