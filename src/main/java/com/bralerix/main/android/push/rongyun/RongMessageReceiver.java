/*
 * Receives push notifications from the IM push SDK and passes them to its own PushMessageHandler
 * with autoNotify on, so arrivals are parsed, dispatched and shown locally. The click path opens
 * the home page only when autoNotify is off.
 */
package com.bralerix.main.android.push.rongyun;

import android.content.Context;
import android.util.Log;

import com.bralerix.main.android.push.PushMessageHandler;
import com.bralerix.main.android.util.AppConfig;

import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class RongMessageReceiver extends PushMessageReceiver {

    public static final String TAG = "RongMessageReceiver";
    private PushMessageHandler messageHandler;

    public RongMessageReceiver() {
        messageHandler = new PushMessageHandler();
        messageHandler.setAutoNotify(true);
    }

    @Override
    public boolean onNotificationMessageArrived(Context context, PushNotificationMessage pushNotificationMessage) {
        if (AppConfig.debug) {
            Log.e(TAG, "onNotificationMessageArrived pushId:" + pushNotificationMessage.getPushId());
        }

        if (messageHandler != null) {
            messageHandler.handleArrived(pushNotificationMessage);
            // Reports the autoNotify flag, which the constructor sets to true, back to the SDK.
            return messageHandler.getAutoNotify();
        }

        return false;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushNotificationMessage pushNotificationMessage) {
        if (AppConfig.debug) {
            Log.e(TAG, "onNotificationMessageClicked pushId:" + pushNotificationMessage.getPushId());
        }

        // The constructor sets autoNotify to true, so this branch is not taken and clicks return
        // false.
        if (messageHandler != null && !messageHandler.getAutoNotify()) {
            messageHandler.openHomePage(context, pushNotificationMessage);
            return true;
        }

        return false;
    }
}
