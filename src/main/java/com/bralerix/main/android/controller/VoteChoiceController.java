/*
 * Runs a vote as two chained requests. onVoteClick posts the join, and only a server success leads
 * on to queryOptions, which fetches the ballot's options and ends the chain. mIsVoting is shared
 * by both steps: it is set before the first request and cleared in each error or result handler
 * that ends the chain, so clicks are ignored until then. Both subscriptions are handed to the
 * RxEventManager passed in, which owns their lifetime.
 */
package com.bralerix.main.android.controller;

import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.databean.JoinOptionBean;
import com.bralerix.main.android.databean.OptionBean;
import com.bralerix.main.android.manager.DataManager;
import com.bralerix.main.android.manager.ToastManager;
import com.bralerix.main.android.netapi.BallotApi;
import com.bralerix.main.android.netapi.BaseNetApi;
import com.bralerix.main.android.netapi.NetSubscriber;
import com.bralerix.main.android.netparsebean.GetAllAnswerByBallotParseBean;
import com.bralerix.main.android.util.ObservableFactory;

import java.util.List;

/**
 * Votes for an option from a ballot list. On success the ballot's options are fetched again, so the
 * listener gets the new counts; a failed vote or fetch reports onVoteFailed. One vote is sent at a
 * time.
 */
public class VoteChoiceController {

    /**
     * onVoteSuccess gets back the same ids given to onVoteClick, plus the freshly fetched options.
     * onVoteFailed carries no reason. The listener is called without a null check, so it must not
     * be null.
     */
    public interface OnVoteChoiceListener {
        void onVoteSuccess(String ballotId, String choiceId, List<OptionBean> optionBeanList);

        void onVoteFailed();
    }

    private final RxEventManager mRxManager;
    private final OnVoteChoiceListener mListener;
    private boolean mIsVoting;

    public VoteChoiceController(RxEventManager rxManager, OnVoteChoiceListener listener) {
        mRxManager = rxManager;
        mListener = listener;
    }

    public void onVoteClick(final String ballotId, final String choiceId) {
        // A click while a vote is still in flight is dropped silently, without any listener call.
        if (mIsVoting) {
            return;
        }
        mIsVoting = true;
        BallotApi ballotApi = BaseNetApi.getRetrofit().create(BallotApi.class);
        mRxManager.addSubscription(ObservableFactory.doNetAccess(
                ballotApi.joinOption(ballotId, choiceId, DataManager.SELF_UID, DataManager.TOKEN_VALUE),
                new NetSubscriber<JoinOptionBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        mIsVoting = false;
                        mListener.onVoteFailed();
                    }

                    @Override
                    protected void onHandleNext(JoinOptionBean joinOptionBean) {
                        // The flag stays set here because the refetch is still part of the same
                        // vote.
                        if (joinOptionBean.isNetSuccess()) {
                            queryOptions(ballotId, choiceId);
                        } else {
                            mIsVoting = false;
                            // Only a refusal reported by the server shows the toast; transport
                            // errors in onHandleError do not.
                            ToastManager.showServerError();
                            mListener.onVoteFailed();
                        }
                    }
                }));
    }

    private void queryOptions(final String ballotId, final String choiceId) {
        BallotApi ballotApi = BaseNetApi.getRetrofit().create(BallotApi.class);
        mRxManager.addSubscription(ObservableFactory.doNetAccess(
                ballotApi.getAllAnswerByBallot(ballotId, DataManager.TOKEN_VALUE),
                new NetSubscriber<GetAllAnswerByBallotParseBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        mIsVoting = false;
                        mListener.onVoteFailed();
                    }

                    @Override
                    protected void onHandleNext(GetAllAnswerByBallotParseBean bean) {
                        // The flag is cleared before the listener runs, so the listener may start
                        // another vote from inside its callback.
                        mIsVoting = false;
                        if (bean.isNetSuccess()) {
                            mListener.onVoteSuccess(ballotId, choiceId, bean.getInfo());
                        } else {
                            mListener.onVoteFailed();
                        }
                    }
                }));
    }
}
