/*
 * Flat holder for a pushed message, filled by MessagePushParseDataBean.parseContent from a string
 * map; every value stays a String except userSex, which is parsed to an int, and datetime keeps
 * its raw text.
 */
package com.bralerix.main.android.databean;

public class MessagePushContentBean {
    /**
     * 消息id
     */
    public String uuid;

    public String fromUid;

    /**
     * 用户id
     */
    public String uid;


    /**
     * vip类型
     */
    public String vipType;

    /**
     * 用户头
     */
    public String userHeadImg;

    /**
     * 发送者的性别
     */
    public int userSex;

    /**
     * 用户名称
     */
    public String userNickname;

    /**
     * 消息事件
     */
    public String event;

    public String content;

    /**
     * 投票id
     */
    public String ballotId;

    /**
     * 投票标题
     */
    public String ballotHead;

    /**
     * 时间
     */
    public String datetime;

    public String failDetail;


}
