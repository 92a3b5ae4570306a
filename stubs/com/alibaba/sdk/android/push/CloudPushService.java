// Stand-in for the Alibaba Cloud push SDK (com.alibaba.sdk.android.push), which no registry serves.
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.graphics.Bitmap;

public interface CloudPushService {
    void register(Context context, CommonCallback callback);

    void onAppStart();

    String getDeviceId();

    void setNotificationSmallIcon(int iconId);

    void setNotificationLargeIcon(Bitmap icon);

    void setNotificationSoundFilePath(String path);

    void bindAccount(String account, CommonCallback callback);

    void unbindAccount(CommonCallback callback);
}
