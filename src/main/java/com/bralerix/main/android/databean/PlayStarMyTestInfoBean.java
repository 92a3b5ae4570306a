package com.bralerix.main.android.databean;

/**
 * A test the user took (myStarList of star/getMyStarList.do): the ballot, its picture (data), its
 * question (head) and the user's result (title). recommend 5 is a vote, others are funny tests.
 */
public class PlayStarMyTestInfoBean {

    private String ballotid;
    private String head;
    private String data;
    private String title;
    private int recommend;

    public String getBallotid() {
        return ballotid;
    }

    public String getHead() {
        return head;
    }

    public String getData() {
        return data;
    }

    public String getTitle() {
        return title;
    }

    public int getRecommend() {
        return recommend;
    }
}
