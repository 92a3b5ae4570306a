/*
 * Payload-free event type whose only member is the FAN_EVENT key.
 */
package com.bralerix.main.android.databean.rxbean;

/**
 * Rx传递投票关注事件
 */

public class RxBallotFanBean {
    public static final String FAN_EVENT = "FAN_EVENT";
}
