/*
 * Implements MessageConverter for the IM channel. parseMessage reads the push data string of a
 * PushNotificationMessage. parseNotification takes the extra and content of an IM Message whose
 * content is a PiaoMessage or TextMessage. parseClick always returns null. Both parsing paths end
 * in parseJson, which deserialises the JSON into RongyunMsgInfo with the shared Gson, copies its
 * fields and stamps the session uid and local time; for IM messages the content text also becomes
 * the notification title.
 */
package com.bralerix.main.android.push.rongyun;

import android.text.TextUtils;

import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.databean.MessagePushDataBean;
import com.bralerix.main.android.databean.info.RongyunMsgInfo;
import com.bralerix.main.android.push.MessageConverter;
import com.bralerix.main.android.util.JsonUtil;

import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;
import io.rong.push.notification.PushNotificationMessage;

public class RongPushParser implements MessageConverter {

    @Override
    public MessagePushDataBean parseMessage(Object message) {
        // The cast requires a PushNotificationMessage, as RongMessageReceiver passes; only its
        // push data string is parsed.
        PushNotificationMessage pushMessage = (PushNotificationMessage) message;
        return parseJson(pushMessage.getPushData());
    }

    @Override
    public MessagePushDataBean parseNotification(Object message) {
        io.rong.imlib.model.Message rongMessage = (io.rong.imlib.model.Message) message;
        MessageContent messageContent = rongMessage.getContent();
        if (messageContent != null) {
            // Only these two content types are handled; any other type, or null content, gives
            // null.
            if (messageContent instanceof PiaoMessage) {
                PiaoMessage piaoMessage = (PiaoMessage) messageContent;
                // extra carries the JSON payload, and content becomes the notification title.
                return parseWithTitle(piaoMessage.getExtra(), piaoMessage.getContent());
            } else if (messageContent instanceof TextMessage) {
                TextMessage textMessage = (TextMessage) messageContent;
                return parseWithTitle(textMessage.getExtra(), textMessage.getContent());
            }
        }
        return null;
    }

    @Override
    public MessagePushDataBean parseClick(Object message) {
        // Clicks are never parsed here, so openHomePage does nothing with this converter.
        return null;
    }

    private MessagePushDataBean parseWithTitle(String json, String title) {
        MessagePushDataBean messagePushDataBean = parseJson(json);
        // Without a parsable payload the title alone produces no bean, and null is returned.
        if (messagePushDataBean == null) {
            return null;
        } else {
            messagePushDataBean.notificationTitle = title;
        }
        return messagePushDataBean;
    }

    private MessagePushDataBean parseJson(String messageString) {
        MessagePushDataBean messagePushDataBean = null;

        if (TextUtils.isEmpty(messageString)) {
            // no message to parse
        } else {
            try {
                RongyunMsgInfo rongMessage = JsonUtil.getGson().fromJson(messageString, RongyunMsgInfo.class);
                if (rongMessage != null) {
                    messagePushDataBean = new MessagePushDataBean();
                    messagePushDataBean.uuid = rongMessage.uuid;
                    // On this path datetime is left unset, and recommend is taken from the
                    // payload.
                    messagePushDataBean.uid = UserSession.uid;
                    messagePushDataBean.fromuser = rongMessage.fromUid;
                    messagePushDataBean.content = rongMessage.content;
                    messagePushDataBean.event = rongMessage.event;
                    messagePushDataBean.theme = rongMessage.ballotId;
                    messagePushDataBean.ballotHead = rongMessage.ballotHead;
                    messagePushDataBean.headpicurl = rongMessage.userHeadImg;
                    messagePushDataBean.sex = rongMessage.userSex;
                    messagePushDataBean.nickname = rongMessage.userNickname;
                    messagePushDataBean.failDetail = rongMessage.failDetail;
                    messagePushDataBean.viptype = rongMessage.vipType;
                    messagePushDataBean.recommend = rongMessage.recommend;
                    messagePushDataBean.time = System.currentTimeMillis();
                }
            } catch (Exception e) {
                // Malformed JSON is printed and treated like an empty message, returning null.
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }

        return messagePushDataBean;
    }




}
