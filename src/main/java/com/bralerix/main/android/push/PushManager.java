package com.bralerix.main.android.push;

import android.content.Context;
import android.text.TextUtils;

import com.bralerix.main.android.databean.LoginResponse;
import com.bralerix.main.android.databean.UserInfoBean;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.push.alibaba.PushServiceController;
import com.bralerix.main.android.push.rongyun.RongIMController;
import com.bralerix.main.android.push.rongyun.RongPushParser;
import com.bralerix.main.android.util.cache.AppPrefs;

/**
 * Ties the logged-in user to the push channels: the account is bound on the cloud push service and
 * the IM connection is opened with the user's RongCloud token. Messages arrive over RongCloud, so
 * its parser is the message channel.
 */
public class PushManager {

    /**
     * The parser of the channel messages arrive on.
     */
    public static MessageConverter createChannel() {
        return new RongPushParser();
    }

    /**
     * After a login or registration. A response without a token (a session restored from storage)
     * connects with the token saved at the last login.
     */
    public static void bindUser(LoginResponse response) {
        if (response == null) {
            return;
        }
        String token = null;
        if (response.getResult() != null) {
            token = response.getResult().getRongcloudToken();
        }
        if (TextUtils.isEmpty(token) && response.getInfo() != null) {
            token = response.getInfo().getRongcloudToken();
        }
        if (TextUtils.isEmpty(token)) {
            token = AppPrefs.getRongToken();
        } else {
            AppPrefs.setRongToken(token);
        }
        if (!TextUtils.isEmpty(token)) {
            RongIMController.getInstance().connect(token);
        }

        UserInfoBean user = response.getInfo() == null ? null : response.getInfo().getUser();
        if (user != null && !TextUtils.isEmpty(user.getUid())) {
            PushServiceController.getInstance().bindAccount(user.getUid());
        }
    }

    public static void bindAccount(LoginResponse response) {
        bindUser(response);
    }

    public static void registerPush(LoginResponse response) {
        bindUser(response);
    }

    public static void cancelNotification(Context context, int notificationId) {
        new NotificationHelper().cancel(context, notificationId);
    }

    /**
     * A notification was opened: it is taken down and counts as read.
     */
    public static void markRead(int notificationId) {
        cancelNotification(PiaoApplication.getContext(), notificationId);
        UnreadMessageManager.getInstance().decreaseUnread();
    }
}
