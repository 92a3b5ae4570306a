// Stand-in for the RongCloud IM SDK (io.rong), which no registry serves: receives push broadcasts.
package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A broadcast with action {@link #ACTION_ARRIVED} (or {@link #ACTION_CLICKED}) and the extras
 * {@link #EXTRA_PUSH_ID} and {@link #EXTRA_PUSH_DATA} becomes a PushNotificationMessage for
 * onNotificationMessageArrived (or onNotificationMessageClicked).
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_ARRIVED = "io.rong.push.intent.MESSAGE_ARRIVED";
    public static final String ACTION_CLICKED = "io.rong.push.intent.MESSAGE_CLICKED";
    public static final String EXTRA_PUSH_ID = "pushId";
    public static final String EXTRA_PUSH_DATA = "pushData";

    @Override
    public void onReceive(Context context, Intent intent) {
        PushNotificationMessage message = new PushNotificationMessage(
                intent.getStringExtra(EXTRA_PUSH_ID), intent.getStringExtra(EXTRA_PUSH_DATA));
        if (ACTION_CLICKED.equals(intent.getAction())) {
            onNotificationMessageClicked(context, message);
        } else if (ACTION_ARRIVED.equals(intent.getAction())) {
            onNotificationMessageArrived(context, message);
        }
    }

    /** @return true if the app showed the notification itself */
    public abstract boolean onNotificationMessageArrived(Context context, PushNotificationMessage message);

    /** @return true if the app handled the click itself */
    public abstract boolean onNotificationMessageClicked(Context context, PushNotificationMessage message);
}
