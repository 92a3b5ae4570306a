/*
 * Loads pages of recommended user cards for the UserSession user through BallotApi into one
 * growing list. Load results go to an ItemCallback under the load type given. From construction
 * on, it also listens for follow changes on an RxEventManager key. It patches the matching card's
 * follow flag and count in place, then re-sends the whole list with type 50. The page counter
 * advances only after a successful response. The requests and the event listener share one
 * manager, which release unsubscribes.
 */
package com.bralerix.main.android.core.cards;

import android.text.TextUtils;
import android.util.Log;

import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.core.callback.ItemCallback;
import com.bralerix.main.android.databean.UserCardBean;
import com.bralerix.main.android.databean.info.UserCardListInfos;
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
 * @说明 发现推荐用户业务层
 */
class UserCardModel {

    private static final String TAG = "UserModel";
    private ItemCallback listener;
    /**
     * Page for non-refresh loads. It starts at 1 and becomes 2 after a first success or after any
     * successful refresh. It stays put on failure, so that page is retried.
     */
    private int pageIndex = 1;

    private RxEventManager subscriptions = new RxEventManager();
    private Subscription subscription;

    private List<UserCardBean> cards = new ArrayList<>();


    UserCardModel(ItemCallback listener) {
        this.listener = listener;
        // Registered in the constructor, so follow changes are tracked even before the first page
        // arrives.
        observeRxEvent();
    }

    public void load(int loadType) {
        boolean isRefresh = loadType == 3;
        // 刷新时请求第一页，页码在请求成功后才重置
        int page = pageIndex;
        if (isRefresh) {
            // A refresh first removes the previous request's subscription from the manager, then
            // asks for page 1.
            subscriptions.removeSubscription(subscription);
            page = 1;
        }
        subscription =
                RxUtil.subscribe(ApiClient.getBaseRetrofit().create(BallotApi.class).getUserCards(UserSession.token, UserSession.uid, page),
                        new ResponseSubscriber<UserCardListInfos>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            protected void onFailure(Throwable e) {
                                if (AppConfig.debug)
                                    Log.e(TAG, "getRecommendBallot onHandleError:" + e.getMessage());
                                notifyEvent(loadType);
                            }

                            @Override
                            protected void onSuccess(UserCardListInfos responseBean) {
                                if (AppConfig.debug)
                                    Log.e(TAG, "getRecommendBallot onHandleNext");
                                if (responseBean.isNetSuccess() && responseBean.info != null && cards != null) {
                                    if (isRefresh) {
                                        // The list is cleared only when the refresh succeeds, so
                                        // the existing cards remain if it fails.
                                        cards.clear();
                                        pageIndex = 2;
                                    } else
                                        pageIndex++;
                                    cards.addAll(responseBean.info);
                                    // The listener receives the model's own list, not a copy, so
                                    // later in-place edits show up in it too.
                                    notifyData(loadType, cards);
                                } else
                                    notifyEvent(loadType);
                            }
                        });
        subscriptions.addSubscription(subscription);
    }

    /**
     * 监听关注状态变化更新用户卡片
     */
    private void observeRxEvent() {
        subscriptions.subscribe5("RxEvent", o -> {
            if (cards != null && o instanceof RxEvent) {
                RxEvent event = (RxEvent) o;
                for (UserCardBean bean : cards) {
                    // Cards are matched by uid against the event's string argument. Because of the
                    // break, only the first matching card is updated.
                    if (TextUtils.equals(event.stringArg1, bean.uid)) {
                        bean.isConcern = event.intArg1;
                        int concernNum = bean.concernNum;
                        // An intArg1 of 1 counts as a follow and any other value as an unfollow. A
                        // card with concernNum 10 becomes 11 or 9.
                        if (event.intArg1 == 1) {
                            concernNum++;
                        } else {
                            concernNum--;
                        }
                        bean.concernNum = concernNum;
                        // Type 50 is none of the load types, so the presenter shows the cards
                        // without calling any success or failure method.
                        notifyData(50, cards);
                        break;
                    }
                }
            }
        });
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
        // Unsubscribes both the load requests and the follow listener, since they share this
        // manager.
        if (subscriptions != null) {//取消注册
            subscriptions.unsubscribeAll();
            subscriptions = null;
        }
    }
}
