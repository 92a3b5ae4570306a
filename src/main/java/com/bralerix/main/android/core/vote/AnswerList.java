/*
 * Contract for a vote option list that redraws from full option state and reports option events to
 * one handler.
 */
package com.bralerix.main.android.core.vote;

import com.bralerix.main.android.databean.OptionBean;

import java.util.List;

public interface AnswerList {

    void notifyDataSetChanged(boolean init, boolean played, List<OptionBean> options, long voted, boolean multiSelect);

    void registerVoteItemHandler(VoteOptionHandler handler);
}
