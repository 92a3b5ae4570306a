/*
 * Fetches the ballot ranking, accumulates vote cards in one list, and reports results or failures
 * to an ItemCallback keyed by the load type. Two bus handlers registered in the constructor patch
 * answer and comment counts on cached cards matched by ballot tid, then re-report the whole list
 * with code 51 or 52. The request and both handlers live in one RxEventManager, so release()
 * detaches the callback and cancels them together.
 */
package com.bralerix.main.android.core.rank;

import android.text.TextUtils;
import android.util.Log;

import com.bralerix.main.android.common.ApiParams;
import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.core.callback.ItemCallback;
import com.bralerix.main.android.databean.BallotDetailBean;
import com.bralerix.main.android.databean.VoteCardBean;
import com.bralerix.main.android.databean.info.VoteCardListInfos;
import com.bralerix.main.android.databean.rxbean.RxEvent;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.RankingApi;
import com.bralerix.main.android.network.ResponseSubscriber;
import com.bralerix.main.android.util.AppConfig;
import com.bralerix.main.android.util.RxUtil;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

class RankVoteModel {
    private static final String TAG = "RankVoteModel";
    private List<VoteCardBean> votes;
    private ItemCallback listener;

    private RxEventManager mSubscriptions = new RxEventManager();

    RankVoteModel(ItemCallback listener){
        votes = new ArrayList<>();
        this.listener = listener;
        registerRxEvents();
    }

    public void loadVoteRank(final int loadType){
        final RankingApi api = ApiClient.getBaseRetrofit().create(RankingApi.class);
        // Added to mSubscriptions so release() can cancel the request while it is still pending.
        mSubscriptions.addSubscription(RxUtil.apply(api.getBallotRanking(ApiParams.longtime, ApiParams.stringRandom),
                                                     new ResponseSubscriber<VoteCardListInfos>() {
            @Override
            protected void onFailure(Throwable e) {
                if (AppConfig.debug) Log.e(TAG, "getBallotRank onHandleError:" + e.getMessage());
                dispatchError(loadType);
            }

            @Override
            public void onCompleted() {
            }

            @Override
            protected void onSuccess(VoteCardListInfos info) {
                if (AppConfig.debug) Log.e(TAG, "getBallotRank onHandleNext");
                if (info.isNetSuccess() && info.info != null && votes != null){
                    // Only loadType 3 replaces the list; types 1 and 2 append the fetched cards to
                    // the ones already held.
                    if (loadType == 3) votes.clear();
                    votes.addAll(info.info);
                    dispatchResult(loadType, votes);
                }else{
                    dispatchError(loadType);
                }
            }
        }));
    }

    private void registerRxEvents(){
        mSubscriptions.subscribe5("RxEvent", rx -> {
                    if (rx instanceof RxEvent){
                        RxEvent tmpRx = (RxEvent) rx;
                        // Code 51 carries a BallotDetailBean; its isAnswer is narrowed to int and
                        // its answerNums copied onto the first card with the same tid.
                        if (tmpRx.code == 51
                                && tmpRx.objArg1 instanceof BallotDetailBean){
                            BallotDetailBean info = (BallotDetailBean) tmpRx.objArg1;
                            for (VoteCardBean vote : votes) {
                                if (TextUtils.equals(vote.getBallot().getTid(), info.ballot.getTid())){
                                    vote.setIsAnswers((int)info.isAnswer);
                                    vote.setAnswerNums(info.answerNums);
                                    dispatchResult(51, votes);
                                    break;
                                }
                            }
                        }else if (tmpRx.code == 107
                                || tmpRx.code == 106){
                            // For codes 107 and 106 the matched card is marked as commented and
                            // its comment count goes up by one, so 7 becomes 8.
                            for (VoteCardBean vote : votes) {
                                if (TextUtils.equals(vote.getBallot().getTid(), tmpRx.stringArg1)){
                                    vote.setIsComments(1);
                                    vote.setCommentNums(vote.getCommentNums() + 1);
                                    dispatchResult(51, votes);
                                    break;
                                }
                            }
                        }else if (tmpRx.code == 1120){
                            // Code 1120 overwrites the answer count with intArg2 instead of
                            // adjusting it.
                            for (VoteCardBean vote : votes) {
                                if (vote != null && TextUtils.equals(vote.getBallot().getTid(), tmpRx.stringArg1)){
                                    vote.setAnswerNums(tmpRx.intArg2);
                                    dispatchResult(52, votes);
                                    break;
                                }
                            }
                        }

                    }
                }
        );

        // A second handler on the same key; it finds the card by ballotId through findVoteCard
        // instead of by stringArg1.
        mSubscriptions.subscribe5("RxEvent", new Action1<Object>() {
            @Override
            public void call(Object rxEvent) {
                if (rxEvent instanceof RxEvent){
                    RxEvent tmpRx = (RxEvent) rxEvent;
                    if (tmpRx.code == 230
                            || tmpRx.code == 231){
                        VoteCardBean vote = findVoteCard(tmpRx.ballotId);
                        if (vote != null){
                            // Subtracts intArg1 from the count, so 7 with intArg1 2 gives 5;
                            // booleanArg1 true sets the flag to 1, false sets it to -1.
                            vote.setCommentNums(vote.getCommentNums() - tmpRx.intArg1);
                            vote.setIsComments(tmpRx.booleanArg1 ? 1 : -1);
                            dispatchResult(52, votes);
                        }
                    }
                }
            }
        });
    }

    /**
     * Linear scan that returns the first card whose ballot tid equals ballotId, or null when none
     * matches; TextUtils.equals treats two nulls as equal.
     */
    private VoteCardBean findVoteCard(String ballotId){
        for (VoteCardBean vote : votes) {
            if (TextUtils.equals(vote.getBallot().getTid(), ballotId)){
                return vote;
            }
        }
        return null;
    }

    /**
     * Ignored after release(), because release() sets the listener to null.
     */
    public void dispatchResult(int type, Object data){
        if (listener != null) listener.onItemChanged(type, data);
    }

    public void dispatchError(int type){
        if (listener != null) listener.onItemRemoved(type);
    }

    /**
     * Nulling the listener first means any result delivered after this point is dropped by
     * dispatchResult and dispatchError.
     */
    public void release(){
        listener = null;
        if (mSubscriptions != null){
            mSubscriptions.unsubscribeAll();
            mSubscriptions = null;
        }
    }
}
