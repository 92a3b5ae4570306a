/*
 * Event payload keyed by BALLOT_EVENT, carrying tid, comment and vote counts, the OptionBean list
 * and an answerId.
 */
package com.bralerix.main.android.databean.rxbean;

import com.bralerix.main.android.databean.OptionBean;

import java.util.List;

public class RxBallotInfoBean {
    public static final String BALLOT_EVENT = "BALLOT_EVENT";

    public String tid;

    public int commentNum;

    public int voteNum;

    public List<OptionBean> allAnswer;

    public long answerId;
}
