/*
 * Asks the server to send a verification SMS to a phone number with a country code, and passes the
 * outcome to an ItemCallback under the caller's request id. sendSms fires the ValidationService
 * call, its ResponseSubscriber maps success to onItemChanged and failure to onItemRemoved, and the
 * subscription is stored in an RxEventManager so release can cancel it.
 */
package com.bralerix.main.android.core.verifycode;

import android.util.Log;

import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.core.callback.ItemCallback;
import com.bralerix.main.android.databean.UserCountResponse;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.ResponseSubscriber;
import com.bralerix.main.android.network.ValidationService;
import com.bralerix.main.android.util.AppConfig;
import com.bralerix.main.android.util.RxUtil;

import rx.Subscription;

public class SmsSendModel {
    private static final String TAG = "VerifyCodeModel";
    private ItemCallback callback;
    private RxEventManager subscriptions = new RxEventManager();
    /**
     * True from the moment a send starts until onSuccess or onErrorCode clears it; while it is
     * set, further sendSms calls do nothing.
     */
    private boolean sending;

    SmsSendModel(ItemCallback callback) {
        this.callback = callback;
    }

    /**
     * mobileCountryCode is passed to the service as given; the presenter supplies "+86".
     */
    public void sendSms(final int requestId, String mobile, String mobileCountryCode) {
        if (!sending) {
            sending = true;
            Subscription subscription = RxUtil.subscribe(ApiClient.getAppRetrofit().create(ValidationService.class).sendSms(mobile, mobileCountryCode),
                    new ResponseSubscriber<UserCountResponse>() {

                        @Override
                        protected void onSuccess(UserCountResponse res) {
                            sending = false;
                            if (AppConfig.DEBUG) Log.e(TAG, "sendSms onNext");
                            deliverResult(requestId, res);
                        }

                        @Override
                        protected void onFailure(Throwable e) {
                            if (AppConfig.DEBUG) Log.e(TAG, "sendSms onHandleError" + e.getMessage());
                            deliverError(requestId);
                        }

                        @Override
                        public void onCompleted() {

                        }


                        @Override
                        protected void onErrorCode(int code) {
                            sending = false;
                        }
                    });
            // Kept so that release can unsubscribe a send that is still running.
            subscriptions.addSubscription(subscription);
        }
    }

    private void deliverResult(int requestId, Object res) {
        if (callback != null) {
            callback.onItemChanged(requestId, res);
        }
    }

    /**
     * Failure is reported only as the request id, with no error detail; a null callback swallows
     * it.
     */
    private void deliverError(int requestId) {
        if (callback != null) {
            callback.onItemRemoved(requestId);
        }
    }

    /**
     * Cancels pending sends and nulls the manager, so a repeated call does nothing.
     */
    public void release() {
        if (subscriptions != null) {
            subscriptions.unsubscribeAll();
            subscriptions = null;
        }
    }

}
