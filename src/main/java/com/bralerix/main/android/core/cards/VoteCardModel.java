/*
 * Loads pages of vote cards for the UserSession user through BallotApi into one growing list. Each
 * load's success or failure goes to an ItemCallback with its load type. From construction on, it
 * also listens for app events about voting results, added comments, removed comments and answer
 * counts. It edits the matching card in place and re-sends the whole list with type 51 or 52. The
 * page counter advances only on success, and a successful refresh sets it to 2. Every
 * subscription, the event listener included, lives in one RxEventManager that release
 * unsubscribes.
 */
package com.bralerix.main.android.core.cards;

import android.text.TextUtils;
import android.util.Log;

import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.core.callback.ItemCallback;
import com.bralerix.main.android.databean.BallotDetailBean;
import com.bralerix.main.android.databean.VoteCardBean;
import com.bralerix.main.android.databean.info.VoteCardListInfos;
import com.bralerix.main.android.databean.rxbean.RxEvent;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.BallotApi;
import com.bralerix.main.android.network.ResponseSubscriber;
import com.bralerix.main.android.util.AppConfig;
import com.bralerix.main.android.util.RxUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * @说明 发现投票调查业务层
 */
class VoteCardModel {

    private static final String TAG = "VoteModel";
    private ItemCallback listener;
    /**
     * Page for the next non-refresh load: 1 at first and one higher after each success. It becomes
     * 2 after a successful refresh and stays unchanged after a failure.
     */
    private int pageIndex = 1;
    private Subscription subscription;

    private RxEventManager subscriptions = new RxEventManager();

    private List<VoteCardBean> cards = new ArrayList<>();


    VoteCardModel(ItemCallback listener) {
        this.listener = listener;
        // Registering here means events update cards as soon as the model exists.
        observeRxEvent();
    }

    public void load(int type) {
        boolean isRefresh = type == 3;
        // 刷新时请求第一页，页码在请求成功后才重置
        int page = pageIndex;
        if (isRefresh) {
            // Before page 1 is requested again, the previous request's subscription is removed
            // from the manager.
            subscriptions.removeSubscription(subscription);
            page = 1;
        }
        subscription =
                RxUtil.subscribe(ApiClient.getBaseRetrofit().create(BallotApi.class).getVoteCards(UserSession.token, UserSession.uid, page),
                        new ResponseSubscriber<VoteCardListInfos>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            protected void onFailure(Throwable e) {
                                if (AppConfig.debug)
                                    Log.e(TAG, "getRecommendBallot onHandleError:" + e.getMessage());
                                notifyEvent(type);
                            }

                            @Override
                            protected void onSuccess(VoteCardListInfos responseBean) {
                                if (AppConfig.debug)
                                    Log.e(TAG, "getRecommendBallot onHandleNext");
                                if (responseBean.isNetSuccess() && responseBean.info != null && cards != null) {
                                    if (isRefresh) {
                                        // Old cards are dropped only once the refresh response is
                                        // good, so a failed refresh leaves the list intact.
                                        cards.clear();
                                        pageIndex = 2;
                                    } else
                                        pageIndex++;
                                    cards.addAll(responseBean.info);
                                    notifyData(type, cards);
                                } else
                                    notifyEvent(type);
                            }
                        });
        subscriptions.addSubscription(subscription);
    }

    /**
     * 监听投票和评论变化更新投票卡片
     */
    private void observeRxEvent() {
        subscriptions.subscribe5("RxEvent", o -> {
            // Events that are not RxEvent are ignored. Each block below reacts to codes no other
            // block uses, so at most one block applies to any event.
            if (!(o instanceof RxEvent)) {
                return;
            }
            RxEvent event = (RxEvent) o;

            // 投票结果更新
            if (event.code == 51 && event.objArg1 instanceof BallotDetailBean) {
                // Cards are matched on their ballot tid. The first match takes the new answered
                // flag and answer count, and the return then ends the handler.
                BallotDetailBean newModel = (BallotDetailBean) event.objArg1;
                for (VoteCardBean bean : cards) {
                    if (TextUtils.equals(bean.getBallot().getTid(), newModel.ballot.getTid())) {
                        bean.setIsAnswers((int) newModel.isAnswer);
                        bean.setAnswerNums(newModel.answerNums);
                        notifyData(51, cards);
                        return;
                    }
                }
            }

            // 新增评论
            if (event.code == 107 || event.code == 106) {
                // Each such event adds exactly one comment, so a card with 4 comments goes to 5
                // and is marked as commented.
                for (VoteCardBean bean : cards) {
                    if (TextUtils.equals(bean.getBallot().getTid(), event.stringArg1)) {
                        bean.setIsComments(1);
                        bean.setCommentNums(bean.getCommentNums() +1);
                        notifyData(51, cards);
                        return;
                    }
                }
            }

            // 删除评论
            if (event.code == 230 || event.code == 231){
                // intArg1 is the number of comments removed, so 5 minus 2 leaves 3. booleanArg1
                // decides whether the card still counts as commented (1) or not (-1).
                VoteCardBean bean = findCard(event.ballotId);
                if (bean != null) {
                    bean.setCommentNums(bean.getCommentNums() - event.intArg1);
                    bean.setIsComments(event.booleanArg1 ? 1 : -1);
                    notifyData(52, cards);
                }
            }

            if (event.code == 1120) {
                for (VoteCardBean bean : cards) {
                    // Null entries are skipped here. The answer count is replaced with intArg2
                    // rather than incremented.
                    if (bean != null && (TextUtils.equals(bean.getBallot().getTid(),event.stringArg1))) {
                        bean.setAnswerNums(event.intArg2);
                        notifyData(52, cards);
                        break;
                    }
                }
            }
        });
    }

    /**
     * Returns the first card whose ballot tid equals the given id. It returns null when nothing
     * matches or the list is empty.
     */
    private VoteCardBean findCard(String ballotid) {
        for (VoteCardBean bean : cards) {
            if (TextUtils.equals(bean.getBallot().getTid(), ballotid)){
                return bean;
            }
        }
        return null;
    }

    private void notifyData(int type, Object data) {
        if (listener != null)
            listener.onItemChanged(type, data);
    }

    private void notifyEvent(int type) {
        if (listener != null)
            listener.onItemRemoved(type);
    }

    public void release() {
        if (subscriptions != null) {//取消注册
            // Unsubscribes the load requests and the event listener together, since they share
            // this manager.
            subscriptions.unsubscribeAll();
            subscriptions = null;
        }
    }
}
