package com.bralerix.main.android.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.bralerix.main.android.R;
import com.bralerix.main.android.activity.HomePageActivity;
import com.bralerix.main.android.databean.MessagePushDataBean;
import com.bralerix.main.android.util.Prefs;

/**
 * Shows pushed messages as local notifications. A click opens HomePageActivity with the extras its
 * handleNotificationIntent reads: a system message opens the message page, any other message the
 * ballot it is about.
 */
public class NotificationHelper {

    private static final String CHANNEL_ID = "piao_message";
    private static final String CHANNEL_NAME = "消息通知";

    /**
     * Comment notifications setting: 3 is "off".
     */
    private static final int COMMENT_NOTI_CLOSE = 3;

    /**
     * Whether the user's message settings let this message through: comments unless switched off,
     * ended votes and eggs by their switches, everything else always.
     */
    public boolean isNotifiable(MessagePushDataBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.event)) {
            return false;
        }
        switch (bean.event) {
            case "theme_end":
            case "msg_theme_end":
            case "theme_end_author":
            case "msg_theme_end_author":
                return Prefs.isVoteOverNoti();
            case "theme_egg":
            case "msg_theme_egg":
                return Prefs.isEggNoti();
            default:
                if (bean.getMessageType() == 1) {
                    return Prefs.getCommentNoti() != COMMENT_NOTI_CLOSE;
                }
                return true;
        }
    }

    public void show(Context context, MessagePushDataBean bean) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        int notificationId = getNotificationId(bean);

        Intent intent = new Intent(context, HomePageActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("IS_OPEN_NOTI", true);
        if (TextUtils.equals(bean.event, "msg_system")) {
            intent.putExtra(HomePageActivity.EXTRA_TO_SYSTEM_MESSAGE, true);
            intent.putExtra("MESSAGE_BEAN", bean);
        } else {
            intent.putExtra("BALLOT_ID", bean.theme);
            intent.putExtra("IS_EGG", TextUtils.equals(bean.event, "theme_egg")
                    || TextUtils.equals(bean.event, "msg_theme_egg"));
            intent.putExtra("IS_BALLOT_END", TextUtils.equals(bean.event, "theme_end_author")
                    || TextUtils.equals(bean.event, "msg_theme_end_author"));
        }
        intent.putExtra("NOTI_ID", notificationId);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String title = TextUtils.isEmpty(bean.notificationTitle)
                ? context.getString(R.string.app_name) : bean.notificationTitle;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(bean.content)
                .setWhen(bean.time > 0 ? bean.time : System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        manager.notify(notificationId, builder.build());
    }

    public void cancel(Context context, int notificationId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(notificationId);
        }
    }

    /**
     * A stored message uses its database id; a fresh push its uuid, so a repeated push replaces its
     * own notification. Never negative, because -1 means "no notification" to the click handler.
     */
    private static int getNotificationId(MessagePushDataBean bean) {
        if (bean.databaseid > 0) {
            return bean.databaseid;
        }
        String key = bean.uuid != null ? bean.uuid : String.valueOf(bean.time);
        return key.hashCode() & Integer.MAX_VALUE;
    }
}
