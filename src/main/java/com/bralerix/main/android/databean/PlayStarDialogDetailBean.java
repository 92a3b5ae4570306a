package com.bralerix.main.android.databean;

/**
 * One line the star man can say (starmanSays of starman/getStartmanSay.do); point is its weight
 * in tenths of a percent.
 */
public class PlayStarDialogDetailBean {

    private String content;
    private int point;

    public String getContent() {
        return content;
    }

    public int getPoint() {
        return point;
    }
}
