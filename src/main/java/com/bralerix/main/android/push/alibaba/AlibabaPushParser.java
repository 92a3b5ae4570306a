/*
 * Converts push payloads into MessagePushDataBean under the MessageConverter contract.
 * parseMessage accepts a Map of extras, lets MessagePushParseDataBean extract a content bean and
 * copies its fields. parseNotification and parseClick both cast the message to String and hand it
 * to parseJson, which deserialises the JSON into MessagePushContentBean with the shared Gson and
 * copies the same fields. Each path stamps the bean with the session uid and the local receive
 * time, and returns null when no content bean is obtained.
 */
package com.bralerix.main.android.push.alibaba;

import android.text.TextUtils;

import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.databean.MessagePushContentBean;
import com.bralerix.main.android.databean.MessagePushDataBean;
import com.bralerix.main.android.databean.MessagePushParseDataBean;
import com.bralerix.main.android.push.MessageConverter;
import com.bralerix.main.android.util.JsonUtil;

import java.util.Map;

public class AlibabaPushParser implements MessageConverter {

    @Override
    public MessagePushDataBean parseMessage(Object extraMessage) {
        MessagePushDataBean messagePushDataBean = null;
        // Anything other than a Map, including null, yields null.
        if (extraMessage instanceof Map) {
            MessagePushParseDataBean messagePushParseDataBean = new MessagePushParseDataBean();
            messagePushParseDataBean.parseContent((Map) extraMessage);
            MessagePushContentBean content = messagePushParseDataBean.content;
            if (content != null) {
                messagePushDataBean = new MessagePushDataBean();
                messagePushDataBean.uuid = content.uuid;
                // uid is the logged-in user from UserSession, not a payload field; theme receives
                // the ballot id.
                messagePushDataBean.uid = UserSession.uid;
                messagePushDataBean.fromuser = content.fromUid;
                messagePushDataBean.content = content.content;
                messagePushDataBean.event = content.event;
                messagePushDataBean.theme = content.ballotId;
                messagePushDataBean.ballotHead = content.ballotHead;
                messagePushDataBean.datetime = content.datetime;
                messagePushDataBean.headpicurl = content.userHeadImg;
                messagePushDataBean.sex = content.userSex;
                messagePushDataBean.nickname = content.userNickname;
                messagePushDataBean.failDetail = content.failDetail;
                messagePushDataBean.viptype = content.vipType;
                // time is the moment of parsing on this device, separate from the payload's own
                // datetime.
                messagePushDataBean.time = System.currentTimeMillis();
            }
        }
        return messagePushDataBean;
    }

    @Override
    public MessagePushDataBean parseNotification(Object message) {
        // The cast requires a String, and any other type throws ClassCastException before
        // parseJson runs; null passes the cast and yields null.
        return parseJson((String) message);
    }

    @Override
    public MessagePushDataBean parseClick(Object message) {
        // Clicks are parsed exactly like notifications.
        return parseJson((String) message);
    }

    private MessagePushDataBean parseJson(String messageString) {
        MessagePushDataBean messagePushDataBean = null;

        // Null or empty strings return null without calling Gson.
        if (TextUtils.isEmpty(messageString)) {
            // no message to parse
        } else {
            try {
                MessagePushContentBean content = JsonUtil.getGson().fromJson(messageString, MessagePushContentBean.class);
                // A null result from Gson also leaves the return value null.
                if (content != null) {
                    messagePushDataBean = new MessagePushDataBean();
                    messagePushDataBean.uuid = content.uuid;
                    messagePushDataBean.uid = UserSession.uid;
                    messagePushDataBean.fromuser = content.fromUid;
                    messagePushDataBean.content = content.content;
                    messagePushDataBean.event = content.event;
                    messagePushDataBean.theme = content.ballotId;
                    messagePushDataBean.ballotHead = content.ballotHead;
                    messagePushDataBean.datetime = content.datetime;
                    messagePushDataBean.headpicurl = content.userHeadImg;
                    messagePushDataBean.sex = content.userSex;
                    messagePushDataBean.nickname = content.userNickname;
                    messagePushDataBean.failDetail = content.failDetail;
                    messagePushDataBean.viptype = content.vipType;
                    messagePushDataBean.time = System.currentTimeMillis();
                }
            } catch (Exception e) {
                // A parse failure is only printed; the caller sees null, exactly as for an empty
                // message.
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }

        return messagePushDataBean;
    }




}
