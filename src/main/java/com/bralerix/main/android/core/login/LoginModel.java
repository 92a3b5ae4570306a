/*
 * Sends a phone-and-code login request and reports the outcome to an ItemCallback under the
 * caller's request id. A response goes to onItemChanged and a failure goes to onItemRemoved. Each
 * request's subscription is kept in an RxEventManager, so release can cancel any request still
 * pending.
 */
package com.bralerix.main.android.core.login;

import android.text.TextUtils;
import android.util.Log;

import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.core.callback.ItemCallback;
import com.bralerix.main.android.databean.LoginResponse;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.network.AccountApi;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.util.AppConfig;
import com.bralerix.main.android.util.RxUtil;
import com.bralerix.main.android.util.app.ColorUtil;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

class LoginModel {
    private static final String TAG = "LoginModel";

    /**
     * May be null, in which case results are dropped; LoginPresenter passes itself.
     */
    private ItemCallback listener;
    private RxEventManager subscriptions = new RxEventManager();

    LoginModel(ItemCallback listener) {
        this.listener = listener;
    }

    void loginByMobile(int what, String mobile, String code) {
        // An empty mobile or code returns without making a request and without calling the
        // listener.
        if (TextUtils.isEmpty(mobile)
                || TextUtils.isEmpty(code)) {
            return;
        }

        // Besides mobile and code, the request carries a platform name, the device id, the app
        // version, the OS version and a fixed string.
        Observable<LoginResponse> observable = ApiClient.getBaseRetrofit()
                .create(AccountApi.class)
                .loginByPhone(mobile, code,
                        "Android", ColorUtil.getDeviceId(PiaoApplication.getContext()),
                        ColorUtil.getAppVersion(), ColorUtil.getOsVersion(), "100144");

        Subscription subscription = RxUtil.subscribe(observable, new Subscriber<LoginResponse>() {
            @Override
            public void onCompleted() {
            }


            @Override
            public void onError(Throwable e) {
                if (AppConfig.DEBUG) {
                    Log.e(TAG, "loginByMobile onError:" + e.getMessage());
                }
                // The error detail is only logged in debug builds; the listener receives just the
                // request id.
                notifyError(what);
            }


            @Override
            public void onNext(LoginResponse response) {
                if (AppConfig.DEBUG) {
                    Log.e(TAG, "loginByMobile onNext");
                }
                notifyResult(what, response);
            }

        });
        // After release, subscriptions is null, so this method must not be called on a released
        // model.
        subscriptions.addSubscription(subscription);

    }


    private void notifyResult(int what, Object obj) {
        if (listener != null)
            listener.onItemChanged(what, obj);
    }


    private void notifyError(int what) {
        if (listener != null)
            listener.onItemRemoved(what);
    }

    /**
     * Unsubscribing stops callbacks for pending requests, so nothing reaches the listener after
     * release.
     */
    public void release() {
        if (subscriptions != null) {
            subscriptions.unsubscribeAll();
            subscriptions = null;
        }
    }

}
