package com.bralerix.main.android.databean;

/**
 * Counts of a ballot's author (App_beforeBallotUser.do): follows, followers and ballots.
 */
public class VoteDetailUserBean {

    public int concernNums;
    public int concrenByuserNums;
    public int countBallotNums;
}
