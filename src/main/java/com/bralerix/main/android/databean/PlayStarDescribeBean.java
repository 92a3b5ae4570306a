package com.bralerix.main.android.databean;

/**
 * 类 描 述：星座描述内容
 */

public class PlayStarDescribeBean {
    /**
     * One title and content pair; both stay null until assigned.
     */
    public String title;
    public String content;
}
