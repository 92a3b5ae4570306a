/*
 * Event payload keyed by JOIN_EVENT, carrying a BallotDetailBean and an int type.
 */
package com.bralerix.main.android.databean.rxbean;

import com.bralerix.main.android.databean.BallotDetailBean;

/**
 * 结果页面的参与投票事件传递
 */

public class RxBallotJoinBean {
    public static String JOIN_EVENT = "JOIN_EVENT";

    public BallotDetailBean ballot;

    public int type;
}
