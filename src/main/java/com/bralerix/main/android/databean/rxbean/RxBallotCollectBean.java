/*
 * Event payload whose isCollect flag travels under the COLLECT_EVENT key.
 */
package com.bralerix.main.android.databean.rxbean;

/**
 * 投票收藏传递事件
 */

public class RxBallotCollectBean {
    public static final String COLLECT_EVENT = "COLLECT_EVENT";
    public boolean isCollect;
}
