/*
 * Event payload with an isFollow value and a uid, keyed by FOLLOW_EVENT.
 */
package com.bralerix.main.android.databean.rxbean;

/**
 * 用户关注事件
 */

public class RxBallotFollowBean {
    public static final String FOLLOW_EVENT = "FOLLOW_EVENT";

    public int isFollow;
    public String uid;
}
