/*
 * Holds a ballot's options, chosen answer id, vote and comment counts and tid, with BALLOT_EVENT
 * as its event key string.
 */
package com.bralerix.main.android.rxbusbean;

import com.bralerix.main.android.databean.OptionBean;

import java.util.List;

public class RxBallotInfoBean {

	public static final String BALLOT_EVENT = "BALLOT_EVENT";

	public List<OptionBean> allAnswer;
	public int answerId;
	public int voteNum;
	public int commentNum;
	public String tid;

}
