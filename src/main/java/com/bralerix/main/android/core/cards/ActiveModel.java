/*
 * Loads pages of active cards for the UserSession user through BallotApi and gathers them in one
 * list. Each outcome goes to an ItemCallback with the load type it was started with. The page
 * counter moves only on success. It starts at 1, and a first load fetches page 1 and moves it to
 * 2. A next-page load then fetches page 2 and moves it to 3. A refresh fetches page 1 again,
 * clears the list and sets the counter to 2. Every request subscription is kept in one
 * RxEventManager, and release unsubscribes them all.
 */
package com.bralerix.main.android.core.cards;

import android.util.Log;

import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.core.callback.ItemCallback;
import com.bralerix.main.android.databean.ActiveCardBean;
import com.bralerix.main.android.databean.info.ActiveCardListInfos;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.BallotApi;
import com.bralerix.main.android.network.ResponseSubscriber;
import com.bralerix.main.android.util.AppConfig;
import com.bralerix.main.android.util.RxUtil;
import com.bralerix.main.android.common.UserSession;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * @说明 发现推荐活动业务层
 */
class ActiveModel {

    private static final String TAG = "ActiveModel";
    private ItemCallback listener;
    /**
     * Page for the next non-refresh load. A failed request leaves it unchanged, so the same page
     * is asked for again.
     */
    private int pageIndex = 1;

    private RxEventManager subscriptions = new RxEventManager();
    private Subscription subscription;

    /**
     * The listener is handed this same list object after every successful load, so it always sees
     * all the cards gathered so far.
     */
    private List<ActiveCardBean> cards = new ArrayList<>();


    ActiveModel(ItemCallback listener) {
        this.listener = listener;
    }

    public void load(int type) {
        boolean isRefresh = type == 3;
        // 刷新时请求第一页，页码在请求成功后才重置
        int page = pageIndex;
        if (isRefresh) {
            // Before page 1 is requested again, the previous request's subscription is taken out
            // of the manager.
            subscriptions.removeSubscription(subscription);
            page = 1;
        }
        subscription =
                RxUtil.subscribe(ApiClient.getBaseRetrofit().create(BallotApi.class).getActiveCards(UserSession.token, UserSession.uid, page),
                new ResponseSubscriber<ActiveCardListInfos>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    protected void onFailure(Throwable e) {
                        if (AppConfig.debug) Log.e(TAG, "getActiveRecommend onHandleError:" + e.getMessage());
                        notifyEvent(type);
                    }

                    @Override
                    protected void onSuccess(ActiveCardListInfos responseBean) {
                        if (AppConfig.debug) Log.e(TAG, "getActiveRecommend onHandleNext");
                        // An unsuccessful response or a null info list is reported through
                        // notifyEvent with the same type, just like a thrown failure. The view
                        // then gets the failure call that matches the load.
                        if (responseBean.isNetSuccess() && responseBean.info != null && cards != null) {
                            if (isRefresh) {
                                // The old cards are cleared only once the refresh response is
                                // good, so they stay in place while it is pending or if it fails.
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
        // Registered so that release can unsubscribe it together with the others.
        subscriptions.addSubscription(subscription);
    }

    private void notifyData(int type, Object data) {
        if (listener != null) listener.onItemChanged(type, data);
    }

    private void notifyEvent(int type) {
        if (listener != null) listener.onItemRemoved(type);
    }

    public void release() {
        if (subscriptions != null) {//取消注册
            subscriptions.unsubscribeAll();
            // The manager is dropped along with the model. The presenter discards its model
            // reference in the same release.
            subscriptions = null;
        }
    }
}
