/*
 * Payload-free event type whose only member is the COMMENT_EVENT key.
 */
package com.bralerix.main.android.databean.rxbean;

/**
 * Rx刷新评论事件
 */

public class RxBallotCommentBean {
    public static final String COMMENT_EVENT = "COMMENT_EVENT";
}
