/*
 * Sends a phone-binding request for the session user and reports the outcome to a single
 * ItemCallback. bindPhone builds the call from UserSession's uid and token and runs it through
 * RxUtil.subscribeOnIoMain. It then registers the subscription with an RxEventManager. Success
 * reaches onItemChanged with the caller's requestCode and the NetInfoResponse; failure reaches
 * onItemRemoved with the same code. release unsubscribes everything and nulls the manager, so
 * bindPhone is only usable before release.
 */
package com.bralerix.main.android.core.account;

import android.util.Log;

import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.core.callback.ItemCallback;
import com.bralerix.main.android.databean.NetInfoResponse;
import com.bralerix.main.android.network.AccountApi;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.ResponseSubscriber;
import com.bralerix.main.android.util.AppConfig;
import com.bralerix.main.android.util.RxUtil;

import rx.Observable;

class BindPhoneModel {

    private static final String TAG = "AccountInfoModel";

    /**
     * Collects every request this model starts so that release can cancel them together.
     */
    private RxEventManager subscriptions = new RxEventManager();

    /**
     * Receiver of outcomes; when null, both dispatch helpers drop the result silently.
     */
    private ItemCallback listener;

    BindPhoneModel(ItemCallback listener) {
        this.listener = listener;
    }

    /**
     * requestCode never goes to the server; it is only echoed back to the listener so the caller
     * can tell which request finished.
     */
    void bindPhone(final int requestCode, String account, String code) {
        AccountApi accountApi = ApiClient.getBaseRetrofit().create(AccountApi.class);
        Observable<NetInfoResponse> register = accountApi.bindPhone(
                UserSession.uid,
                UserSession.token,
                account,
                code);
        subscriptions.addSubscription(
                RxUtil.subscribeOnIoMain(
                        register,
                        new ResponseSubscriber<NetInfoResponse>(10) {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            protected void onFailure(Throwable throwable) {
                                if (AppConfig.debug) {
                                    Log.e(TAG, "bindPhone onHandleError:" + throwable.getMessage());
                                }
                                // Only the code reaches the listener; the throwable's message is
                                // logged in debug builds and otherwise discarded.
                                dispatchFailure(requestCode);
                            }

                            @Override
                            protected void onSuccess(NetInfoResponse response) {
                                if (AppConfig.debug) {
                                    Log.e(TAG, "bindPhone onHandleNext");
                                }
                                dispatchResult(requestCode, response);
                            }
                        }));
    }

    /**
     * Success path: the raw response is passed on as Object, and the listener casts it by
     * requestCode.
     */
    private void dispatchResult(int requestCode, Object response) {
        if (listener != null) {
            listener.onItemChanged(requestCode, response);
        }
    }

    /**
     * Failure is reported through onItemRemoved, carrying no payload beyond the request code.
     */
    private void dispatchFailure(int requestCode) {
        if (listener != null) {
            listener.onItemRemoved(requestCode);
        }
    }

    public void release() {
        if (subscriptions != null) {
            subscriptions.unsubscribeAll();
            subscriptions = null;
        }
    }
}
