/*
 * Payload-free event type whose only member is the RX_NEW_MSG key.
 */
package com.bralerix.main.android.databean.rxbean;

/**
 * 消息点开要删除底部有小红点的
 */

public class RxNewMsgBean {
    public final static String RX_NEW_MSG = "RX_NEW_MSG";
}
