/*
 * Flat message record: ids, ballot fields, content and failure detail, an event string, user
 * profile fields, a long datetime and numeric flags.
 */
package com.bralerix.main.android.databean.info;

public class RongyunMsgInfo {
    public String uuid;
    public String ballotId;
    public String ballotHead;
    public String content;
    public String failDetail;
    public String event;
    public String fromUid;
    public String userNickname;
    public String userHeadImg;
    public long datetime;
    public int ballotType;
    public String vipType;
    public int userSex;
    public int recommend;
}
