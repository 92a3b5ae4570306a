/*
 * Fetches the user ranking over the network, keeps the accumulated cards in one list, and reports
 * each result or failure to a single ItemCallback, using the caller's load type as the code. A bus
 * handler registered in the constructor also updates follow state on cached cards and re-reports
 * the list. The request and the bus handler are both held in one RxEventManager, so release()
 * detaches the callback and cancels them together.
 */
package com.bralerix.main.android.core.rank;

import android.text.TextUtils;
import android.util.Log;

import com.bralerix.main.android.common.ApiParams;
import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.core.callback.ItemCallback;
import com.bralerix.main.android.databean.UserCardBean;
import com.bralerix.main.android.databean.info.UserCardListInfos;
import com.bralerix.main.android.databean.rxbean.RxEvent;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.RankingApi;
import com.bralerix.main.android.network.ResponseSubscriber;
import com.bralerix.main.android.util.AppConfig;
import com.bralerix.main.android.util.RxUtil;

import java.util.ArrayList;
import java.util.List;

public class RankUserModel {
    private static final String TAG = "RankUserModel";
    /**
     * Shared by the response handler and the bus handler; every dispatch passes out this same list
     * instance.
     */
    private List<UserCardBean> users;
    private ItemCallback listener;

    private RxEventManager mSubscriptions = new RxEventManager();

    public RankUserModel(ItemCallback listener){
        users = new ArrayList<>();
        this.listener = listener;
        registerRxEvents();
    }

    public void loadUserRank(final int loadType){
        final RankingApi api = ApiClient.getBaseRetrofit().create(RankingApi.class);
        // Added to mSubscriptions so release() can cancel a request that is still in flight.
        mSubscriptions.addSubscription(RxUtil.apply(api.getUserRanking(ApiParams.longtime, ApiParams.stringRandom),
                                                     new ResponseSubscriber<UserCardListInfos>() {
            @Override
            protected void onFailure(Throwable e) {
                if (AppConfig.debug) Log.e(TAG, "getUserRank onHandleError:" + e.getMessage());
                dispatchError(loadType);
            }

            @Override
            public void onCompleted() {
            }

            @Override
            protected void onSuccess(UserCardListInfos info) {
                if (AppConfig.debug) Log.e(TAG, "getUserRank onHandleNext");
                if (info.isNetSuccess() && info.info != null && users != null){
                    // Only loadType 3 clears first; for types 1 and 2 the fetched entries are
                    // appended to whatever the list already holds.
                    if (loadType == 3) users.clear();
                    users.addAll(info.info);
                    dispatchResult(loadType, users);
                }else{
                    dispatchError(loadType);
                }
            }
        }));
    }

    /**
     * Does nothing once release() has nulled the listener, so late responses reach no one.
     */
    public void dispatchResult(int type, Object data){
        if (listener != null) listener.onItemChanged(type, data);
    }

    public void dispatchError(int type){
        if (listener != null) listener.onItemRemoved(type);
    }

    private void registerRxEvents(){
        mSubscriptions.subscribe5("RxEvent", rx -> {
                    if (users != null && rx instanceof RxEvent) {
                        RxEvent tmpRx = (RxEvent) rx;
                        if (tmpRx.code == 1130){
                            // Only the first card whose uid equals stringArg1 is changed, then the
                            // loop stops.
                            for (UserCardBean bean : users) {
                                if (TextUtils.equals(tmpRx.stringArg1, bean.uid)){
                                    bean.isConcern = tmpRx.intArg1;
                                    int concernNum = bean.concernNum;
                                    // Any intArg1 other than 1 counts as a decrement: with
                                    // concernNum 4, intArg1 1 gives 5 and intArg1 0 gives 3.
                                    if (tmpRx.intArg1 == 1){
                                        concernNum ++;
                                    }else{
                                        concernNum --;
                                    }
                                    bean.concernNum = concernNum;
                                    // Type 50 matches none of the presenter's load-type cases, so
                                    // the view only receives the list again through showRanks.
                                    dispatchResult(50, users);
                                    break;
                                }
                            }
                        }
                    }
                }
        );
    }

    public void release(){
        listener = null;
        if (mSubscriptions != null){
            mSubscriptions.unsubscribeAll();
            mSubscriptions = null;
        }
    }
}
