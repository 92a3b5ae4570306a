package com.bralerix.main.android.databean;

import java.math.BigDecimal;

/**
 * One option row of the legacy vote detail screen. state: 0 not voted yet, 1 voting in progress,
 * 2 voting over; percent is the option's share of all votes.
 */
public class VoteDetailBean {

    public String imgUrl;
    public String textName;
    public int state;
    public BigDecimal percent;
    public int voteNum;
    public boolean isVoted;
    public boolean isMost;

    public VoteDetailBean() {
    }

    public VoteDetailBean(String imgUrl, String textName, int state, BigDecimal percent, int voteNum,
                          boolean isVoted, boolean isMost) {
        this.imgUrl = imgUrl;
        this.textName = textName;
        this.state = state;
        this.percent = percent;
        this.voteNum = voteNum;
        this.isVoted = isVoted;
        this.isMost = isMost;
    }
}
