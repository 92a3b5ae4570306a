/*
 * Target type for the JSON body of each message row in MessageListResponse; parse() converts it to
 * the MessagePushDataBean shown in lists.
 */
package com.bralerix.main.android.databean;

public class MsgParseBean {

    public String uuid;
    public String uid;
    public String vipType;
    public String userHeadImg;
    public int userSex;
    public String userNickname;
    public String event;
    public String content;
    public String ballotId;
    public String ballotHead;
    public String fromUid;
    public long datetime;
    public String failDetail;
    public int recommend;
    public String title;

    /**
     * Makes a new bean per call and copies fields under the target's names: fromUid to fromuser,
     * userHeadImg to headpicurl, ballotId to theme, vipType to note3, datetime to time. The id,
     * isRead and type fields are left for the caller to fill from the row.
     */
    public MessagePushDataBean parse(){
        MessagePushDataBean pushDataBean = new MessagePushDataBean();
        pushDataBean.ballotHead = ballotHead;
        pushDataBean.content = content;
        pushDataBean.event = event;
        pushDataBean.failDetail = failDetail;
        pushDataBean.fromuser = fromUid;
        pushDataBean.headpicurl = userHeadImg;
        pushDataBean.nickname = userNickname;
        pushDataBean.theme = ballotId;
        pushDataBean.note3 = vipType;
        pushDataBean.time = datetime;
        pushDataBean.uid = uid;
        pushDataBean.sex = userSex;
        pushDataBean.uuid = uuid;
        pushDataBean.recommend = recommend;
        pushDataBean.title = title;
        return pushDataBean;
    }
}
