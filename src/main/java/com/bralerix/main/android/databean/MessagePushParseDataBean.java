/*
 * Builds a MessagePushContentBean from a string map of push values and derives a numeric time from
 * its datetime text. The key constants name the map entries; USER reads fromUid and THEME reads
 * ballotId. Each parseContent call replaces content and time, while a null map returns at once and
 * leaves both as they were.
 */
package com.bralerix.main.android.databean;

import com.bralerix.main.android.util.time.TimeFormatUtils;

import java.util.Map;

public class MessagePushParseDataBean {

    private static final String UUID = "uuid";
    private static final String USER = "fromUid";
    private static final String CONTENT = "content";
    private static final String EVENT = "event";
    private static final String THEME = "ballotId";
    private static final String BALLOTHEAD = "ballotHead";
    private static final String DATETIME = "datetime";
    private static final String USERHEADIMG = "userHeadImg";
    private static final String USERSEX = "userSex";
    private static final String USERNICKNAME = "userNickname";
    private static final String FAILDETAIL = "failDetail";
    private static final String VIPTYPE = "vipType";

    public MessagePushContentBean content;

    public long time;

    public String title;

    public void parseContent(Map<String, String> intentMap) {
        if (null == intentMap) return;

        content = new MessagePushContentBean();
        content.uuid = intentMap.get(UUID);
        content.fromUid = intentMap.get(USER);
        content.content = intentMap.get(CONTENT);
        content.event = intentMap.get(EVENT);
        content.ballotId = intentMap.get(THEME);
        content.ballotHead = intentMap.get(BALLOTHEAD);
        content.datetime = intentMap.get(DATETIME);
        content.userHeadImg = intentMap.get(USERHEADIMG);
        String userSex = intentMap.get(USERSEX);
        // Only a present userSex is parsed; a missing one leaves 0, and text that is not an
        // integer makes Integer.parseInt throw NumberFormatException after content has already
        // been replaced and partly filled.
        if (null != userSex)
            content.userSex = Integer.parseInt(userSex);
        content.userNickname = intentMap.get(USERNICKNAME);
        content.failDetail = intentMap.get(FAILDETAIL);
        content.vipType = intentMap.get(VIPTYPE);

        // Runs after every field is copied, so content.datetime keeps the raw text and time holds
        // the value derived from it.
        time = TimeFormatUtils.parseDashDateTimeOrZero(content.datetime);
    }

}
