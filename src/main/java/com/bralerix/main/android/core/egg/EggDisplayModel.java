/*
 * Fetches one egg for a ballot, sends an open record for it, and reports load outcomes through an
 * ItemCallback. loadEgg requests the egg with the session token and uid. A response counts as
 * loaded only when it is net-success with non-null info and egg; it is then stored in eggData and
 * passed to onItemChanged with the caller's notify id. Any other response or failure goes to
 * onItemRemoved. addEggRecord reads eggData.egg.id, so it needs a completed loadEgg first.
 * unsubscribe cancels the latest request of each kind.
 */
package com.bralerix.main.android.core.egg;

import android.util.Log;

import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.core.callback.ItemCallback;
import com.bralerix.main.android.databean.EggDataBean;
import com.bralerix.main.android.databean.GetEggParseResponse;
import com.bralerix.main.android.databean.NetInfoResponse;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.BallotApi;
import com.bralerix.main.android.network.ResponseSubscriber;
import com.bralerix.main.android.util.AppConfig;
import com.bralerix.main.android.util.RxUtil;

import rx.Subscription;

/**
 * 彩蛋显示逻辑
 */

public class EggDisplayModel {
    private static final String TAG = "EggDisplayModel";

    private String ballotId;

    /**
     * Each call overwrites its field without cancelling the previous request; unsubscribe reaches
     * only the latest load and the latest record.
     */
    private Subscription eggSubscription;
    private Subscription recordSubscription;

    private ItemCallback listener;

    /**
     * Null until a complete response arrives; addEggRecord dereferences it without a check.
     */
    private EggDataBean eggData;

    public EggDisplayModel(String ballotId, ItemCallback itemCallback) {
        this.ballotId = ballotId;
        this.listener = itemCallback;
    }


    /**
     * 获取一个彩蛋item
     *
     * @param notify 回调id，成功时在ItemCallback.onItemChanged中返回，失败时在ItemCallback.onItemRemoved中返回
     */
    public void loadEgg(final int notify) {
        // Loads through the app Retrofit, while addEggRecord uses the base one.
        BallotApi ballotApi = ApiClient.getAppRetrofit().create(BallotApi.class);

        eggSubscription = RxUtil.subscribe(ballotApi.getEggByBallot(UserSession.token,
                UserSession.uid, ballotId),
                new ResponseSubscriber<GetEggParseResponse>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    protected void onFailure(Throwable e) {
                        if (AppConfig.debug) {
                            Log.e(TAG, "getOneEggByBallotid onHandleError:" + e.getMessage());
                        }
                        // A transport or parse failure reaches the listener the same way as an
                        // incomplete response, through onItemRemoved.
                        notifyLoadFailed(notify);
                    }

                    @Override
                    protected void onSuccess(GetEggParseResponse eggAdBeanGetAPP) {
                        if (AppConfig.debug) {
                            Log.e(TAG, "getOneEggByBallotid onHandleNext");
                        }
                        // All three checks must pass. For example, a success response whose info
                        // has a null egg is reported as a failure, so the listener never gets an
                        // egg without content.
                        if (eggAdBeanGetAPP.isNetSuccess() && eggAdBeanGetAPP.info != null && eggAdBeanGetAPP.info.egg != null) {
                            eggData = eggAdBeanGetAPP.info;
                            notifyEggLoaded(notify, eggData);
                        } else {
                            notifyLoadFailed(notify);
                        }
                    }
                });
    }


    /**
     * 添加彩蛋记录
     */
    public void addEggRecord(final int notify) {
        BallotApi ballotApi = ApiClient.getBaseRetrofit().create(BallotApi.class);
        // If no load has succeeded, eggData is null and this line throws NullPointerException
        // before any request is made.
        recordSubscription = RxUtil.subscribe(ballotApi.addEggRecord(ballotId,
                eggData.egg.id,
                UserSession.token,
                UserSession.uid),
                new ResponseSubscriber<NetInfoResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    protected void onFailure(Throwable e) {
                        // Record results are only logged in debug builds; nothing reaches the
                        // listener, so the notify id is not used here.
                        if (AppConfig.debug) {
                            Log.e(TAG, "addEggRecord onHandleError:" + e.getMessage());
                        }
                    }

                    @Override
                    protected void onSuccess(NetInfoResponse netInfoResponse) {
                        if (AppConfig.debug) {
                            Log.e(TAG, "addEggRecord onHandleNext:" + netInfoResponse.err_code);
                        }
                    }
                });
    }


    /**
     * Can be called more than once: unsubscribing an RxJava Subscription that is already
     * unsubscribed has no further effect.
     */
    public void unsubscribe() {
        if (eggSubscription != null) {
            eggSubscription.unsubscribe();
        }

        if (recordSubscription != null) {
            recordSubscription.unsubscribe();
        }
    }

    private void notifyEggLoaded(int notify, Object obj) {
        // With no listener, results are dropped silently.
        if (listener != null) {
            listener.onItemChanged(notify, obj);
        }
    }


    private void notifyLoadFailed(int notify) {
        if (listener != null) {
            listener.onItemRemoved(notify);
        }
    }
}
