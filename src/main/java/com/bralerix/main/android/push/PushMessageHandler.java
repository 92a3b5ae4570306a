/*
 * Turns incoming push and IM payloads into MessagePushDataBean objects and reacts to them. A
 * MessageConverter from PushManager.createChannel() parses each payload. handleArrived and
 * handleImMessage then pass the bean to dispatchEvent, which raises the unread count, adjusts a
 * few event types and posts the bean on the event bus. After that, when autoNotify is set, a
 * lazily created NotificationHelper may show a notification. openHomePage parses a clicked payload
 * instead and starts HomePageActivity with extras derived from its event. autoNotify is read on
 * every message, so setAutoNotify should be called before messages arrive.
 */
package com.bralerix.main.android.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bralerix.main.android.activity.HomePageActivity;
import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.databean.MessagePushDataBean;
import com.bralerix.main.android.databean.rxbean.RxEvent;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.util.RxEventHelper;

public class PushMessageHandler {

    /**
     * Shared poster for the generic push and pair events sent at the end of every dispatch; the
     * event-specific posts in dispatchEvent use fresh RxEventManager instances.
     */
    private RxEventManager eventPoster = new RxEventManager();
    private MessageConverter messageParser;
    private boolean autoNotify;
    private NotificationHelper notificationHelper;

    public PushMessageHandler() {
        // The parser is fixed for this instance's lifetime; if it is null, handleArrived,
        // handleImMessage and openHomePage do nothing.
        messageParser = PushManager.createChannel();
    }

    /**
     * Push path through parseMessage; a null parse result drops the payload without raising the
     * unread count or posting anything.
     */
    public void handleArrived(Object extraMessage) {
        if (messageParser != null) {
            MessagePushDataBean messagePushDataBean = messageParser.parseMessage(extraMessage);
            if (messagePushDataBean != null) {
                dispatchEvent(messagePushDataBean);
                // The event is posted before the notification, so listeners receive it even when
                // autoNotify is off or the helper rejects the message.
                if (autoNotify) {
                    showNotification(messagePushDataBean);
                }
            }
        }
    }

    /**
     * 处理IM消息
     */
    public void handleImMessage(Object messageContent) {
        if (messageParser != null) {
            // Same flow as handleArrived, but through the converter's parseNotification, which
            // takes IM message objects.
            MessagePushDataBean messagePushDataBean = messageParser.parseNotification(messageContent);
            if (messagePushDataBean != null) {
                dispatchEvent(messagePushDataBean);
                if (autoNotify) {
                    showNotification(messagePushDataBean);
                }
            }
        }
    }

    public void setAutoNotify(boolean autoNotify) {
        this.autoNotify = autoNotify;
    }

    public boolean getAutoNotify() {
        return autoNotify;
    }

    private void showNotification(MessagePushDataBean messagePushDataBean) {

        // Created on first use and then reused; cancelNotification shares the same instance, so it
        // is created there too if cancel comes first.
        if (notificationHelper == null) {
            notificationHelper = new NotificationHelper();
        }

        // isNotifiable can veto the message; the application context is used because no caller
        // context reaches this method.
        if (notificationHelper.isNotifiable(messagePushDataBean)) {
            notificationHelper.show(PiaoApplication.getContext(), messagePushDataBean);
        }
    }

    public void cancelNotification(Context context, int notificationId) {
        if (notificationHelper == null) {
            notificationHelper = new NotificationHelper();
        }
        notificationHelper.cancel(context, notificationId);
    }

    private void dispatchEvent(MessagePushDataBean messagePushDataBean) {
        // Every dispatched message raises the unread count by one, whatever its event type.
        UnreadMessageManager.getInstance().increaseUnread();
        // A null event is switched on as an empty string, because a switch on a null String throws
        // NullPointerException.
        switch (messagePushDataBean.event == null ? "" : messagePushDataBean.event) {
            case "theme_collection": {
                RxEventManager collectEventPoster = new RxEventManager();
                RxEvent rxEvent = new RxEvent();
                // theme_collection posts code 1130 with intArg1 set to 1 and the sender id as
                // stringArg1.
                rxEvent.code = 1130;
                rxEvent.intArg1 = 1;
                rxEvent.stringArg1 = messagePushDataBean.fromuser;
                collectEventPoster.post("RxEvent", rxEvent);
                break;
            }
            case "msg_kol_success": {
                RxEventManager kolEventPoster = new RxEventManager();
                // For msg_kol_success the bean's nickname and fromuser are replaced by the current
                // user's before code 1050 is posted; this assumes UserSession has a user.
                messagePushDataBean.nickname = UserSession.getInstance().getUser().getNickname();
                messagePushDataBean.fromuser = UserSession.uid;
                RxEvent rxEvent = new RxEvent();
                rxEvent.code = 1050;
                kolEventPoster.post("RxEvent", rxEvent);
            }
            // fall through: the current user is filled in again below
            case "msg_kol_fail":
                // msg_kol_fail shows the current user as the sender: nickname and fromuser come
                // from UserSession instead of the payload.
                messagePushDataBean.nickname = UserSession.getInstance().getUser().getNickname();
                messagePushDataBean.fromuser = UserSession.uid;
                break;
            default:
                break;
        }
        // After any per-event handling, every message is sent as a push event and as a pair event
        // keyed by its message type with the value -2.
        RxEventHelper.sendPushEvent(eventPoster, messagePushDataBean);

        RxEventHelper.sendPairEvent(eventPoster, messagePushDataBean.getMessageType(), -2);
    }

    /**
     * Click path: on a non-null parseClick result it opens HomePageActivity, otherwise it does
     * nothing.
     */
    public void openHomePage(Context context, Object extraMessage) {
        if (messageParser != null) {
            MessagePushDataBean messagePushDataBean = messageParser.parseClick(extraMessage);
            if (messagePushDataBean != null) {
                Intent intent = new Intent(context, HomePageActivity.class);
                // NEW_TASK is required by Android when starting an activity from a context that is
                // not an Activity, such as a receiver's.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("IS_OPEN_NOTI", true);
                intent.putExtra("BALLOT_ID", messagePushDataBean.theme);
                // The plain and msg_-prefixed event names set the same flag; TextUtils.equals also
                // accepts a null event.
                if (TextUtils.equals(messagePushDataBean.event, "theme_egg")
                        || TextUtils.equals(messagePushDataBean.event, "msg_theme_egg")) {
                    intent.putExtra("IS_EGG", true);
                }
                if (TextUtils.equals(messagePushDataBean.event, "theme_end_author")
                        || TextUtils.equals(messagePushDataBean.event, "msg_theme_end_author")) {
                    intent.putExtra("IS_BALLOT_END", true);
                }
                context.startActivity(intent);
            }
        }
    }



}
