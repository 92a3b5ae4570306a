/*
 * Runs the network calls behind one knowledge card, loading its detail and praising its ballot,
 * and reports each outcome to an ItemCallback under the caller's code: onItemChanged with data on
 * success and onItemRemoved on failure. It also listens for RxEvent objects under the "RxEvent"
 * tag and forwards their code and int argument the same way. All subscriptions live in one
 * RxEventManager, so release ends both pending requests and event delivery.
 */
package com.bralerix.main.android.core.vote;

import android.util.Log;

import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.core.callback.ItemCallback;
import com.bralerix.main.android.databean.NetInfoResponse;
import com.bralerix.main.android.databean.info.KnowledgeCardInfo;
import com.bralerix.main.android.databean.rxbean.RxEvent;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.BallotApi;
import com.bralerix.main.android.network.ResponseSubscriber;
import com.bralerix.main.android.util.AppConfig;
import com.bralerix.main.android.util.RxUtil;

import rx.functions.Action1;

public class KCardModel {

    private static final String TAG = "KCardModel";
    /**
     * Holds both request and event subscriptions; release sets it to null, so no request method
     * may be called after release.
     */
    private RxEventManager httpClient = new RxEventManager();
    private ItemCallback listener;
    private String ballotId;
    private String contentId;
    /**
     * True while a praise request is in flight; a second praiseBallot call then returns without
     * sending anything.
     */
    private boolean praising;

    /**
     * Events are registered here, so listener callbacks can arrive from construction on.
     */
    KCardModel(ItemCallback listener, String ballotId, String contentId) {
        this.listener = listener;
        this.ballotId = ballotId;
        this.contentId = contentId;
        registerRxEvents();
    }

    /**
     * The code is passed back unchanged to the listener, so the caller can tell this result from
     * others.
     */
    void loadKnowledgeDetail(int code, String knowledgeId) {
        BallotApi ballotApi = ApiClient.getBaseRetrofit().create(BallotApi.class);
        httpClient.addSubscription(RxUtil.subscribe(ballotApi.getKnowledgeDetail(UserSession.token, UserSession.uid,
                knowledgeId), new ResponseSubscriber<KnowledgeCardInfo>() {

            @Override
            public void onCompleted() {
            }

            @Override
            protected void onFailure(Throwable e) {
                if (AppConfig.DEBUG) {
                    Log.e(TAG, "getKCardDetail onHandleError:" + e.getMessage());
                }
                notifyAction(code);
            }

            @Override
            protected void onSuccess(KnowledgeCardInfo data) {
                if (AppConfig.DEBUG) {
                    Log.e(TAG, "getKCardDetail onHandleNext");
                }
                // Success needs a successful network status and non-null info and knowledge;
                // anything less is reported like a failure, with only the code.
                if (data.isNetSuccess() && data.info != null && data.info.knowledge != null) {
                    dispatchEvent(code, data.info.knowledge);
                } else {
                    notifyAction(code);
                }
            }
        }));
    }

    void praiseBallot(final int code) {
        if (praising) {
            return;
        }
        praising = true;
        BallotApi ballotApi = ApiClient.getBaseRetrofit().create(BallotApi.class);
        httpClient.addSubscription(RxUtil.subscribe(ballotApi.praiseBallot(UserSession.token, UserSession.uid,
                ballotId), new ResponseSubscriber<NetInfoResponse>(4) {

            @Override
            public void onCompleted() {
            }

            @Override
            protected void onFailure(Throwable e) {
                if (AppConfig.DEBUG) {
                    Log.e(TAG, "ballotPraise onHandleError:" + e.getMessage());
                }
                // The flag is cleared on both paths, so a failed praise does not block later taps.
                praising = false;
                notifyAction(code);
            }

            @Override
            protected void onSuccess(NetInfoResponse ballot) {
                if (AppConfig.DEBUG) {
                    Log.e(TAG, "ballotPraise onHandleNext");
                }
                praising = false;
                // Only an info value of 0 with a successful status counts as done; the listener
                // then gets the code with Boolean true.
                if (ballot.isNetSuccess() && ballot.info == 0) {
                    dispatchEvent(code, true);
                } else {
                    notifyAction(code);
                }
            }
        }));
    }

    private void registerRxEvents() {
        httpClient.subscribeEvent("RxEvent", new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof RxEvent) {
                    RxEvent rxEvent = (RxEvent) o;
                    // Objects of any other type posted under this tag are ignored; intArg1 is
                    // boxed to an Integer for the listener.
                    dispatchEvent(rxEvent.code, rxEvent.intArg1);
                }
            }
        });
    }

    public void dispatchEvent(int code, Object data) {
        if (listener != null) {
            listener.onItemChanged(code, data);
        }
    }

    public void notifyAction(int code) {
        if (listener != null) {
            listener.onItemRemoved(code);
        }
    }

    public void release() {
        // With the listener cleared, the null checks in dispatchEvent and notifyAction drop any
        // callback that still arrives.
        listener = null;
        if (httpClient != null) {
            httpClient.unsubscribeAll();
            httpClient = null;
        }
    }
}
