/*
 * Event payload keyed by USER_CHANGE_EVENT, carrying uid, head picture url, nickname, sex and
 * note2.
 */
package com.bralerix.main.android.databean.rxbean;

public class RxBallotUserChangeBean {
    public static final String USER_CHANGE_EVENT = "USER_CHANGE_EVENT";
    public String headpicurl;
    public String nickName;
    public int sex;
    public String uid;
    public String note2;
}
