// Stand-in for the RongCloud IM SDK (io.rong), which no registry serves: a push notification.
package io.rong.push.notification;

public class PushNotificationMessage {
    private final String mPushId;
    private final String mPushData;

    PushNotificationMessage(String pushId, String pushData) {
        mPushId = pushId;
        mPushData = pushData;
    }

    public String getPushId() {
        return mPushId;
    }

    /** The payload the sender attached (the app's JSON). */
    public String getPushData() {
        return mPushData;
    }
}
