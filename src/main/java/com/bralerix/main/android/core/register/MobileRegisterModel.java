/*
 * Sends a phone-number registration request and reports the outcome to an ItemCallback. Each
 * registerByMobile call combines the phone and password fixed at construction with that call's
 * page name, gender and birthday, plus device details. The resulting subscription is kept in an
 * RxEventManager. Success forwards the LoginResponse through onItemChanged, and failure forwards
 * only the code through onItemRemoved; both are tagged with the caller's codeId so the presenter
 * can tell requests apart. release cancels everything and must be the last call, since it drops
 * the manager.
 */
package com.bralerix.main.android.core.register;

import android.util.Log;

import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.core.callback.ItemCallback;
import com.bralerix.main.android.databean.LoginResponse;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.network.AccountApi;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.ResponseSubscriber;
import com.bralerix.main.android.util.RxUtil;
import com.bralerix.main.android.util.app.ColorUtil;
import com.bralerix.main.android.util.time.TimeFormatUtils;
import com.bralerix.main.android.util.AppConfig;

public class MobileRegisterModel {
    private static final String TAG = "RegisterModel";
    /**
     * Receives results; when null, both notify methods silently drop them.
     */
    private ItemCallback listener;
    private String phone;
    private String password;

    /**
     * Birthday pattern sent to the server: a four-digit year, a two-digit month and a two-digit
     * day joined by hyphens.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd";

    /**
     * Collects every request subscription so release can cancel them together.
     */
    private RxEventManager subscriptions = new RxEventManager();

    public MobileRegisterModel(ItemCallback callback, String id, String pwd) {
        listener = callback;
        phone = id;
        password = pwd;
    }

    /**
     * codeId is returned unchanged in whichever callback fires, and the birthday is formatted from
     * epoch milliseconds before it is sent.
     */
    void registerByMobile(final int codeId, String pageName, int gender, long birthdayMillis) {
        AccountApi service = ApiClient.getBaseRetrofit().create(AccountApi.class);
        subscriptions.addSubscription(RxUtil.subscribe(service.registerByPhone(
                phone,
                password,
                pageName,
                gender,
                TimeFormatUtils.formatTime(birthdayMillis, DATE_FORMAT),
                "Android",
                ColorUtil.getDeviceId(PiaoApplication.getContext()),
                ColorUtil.getMacAddress(),
                ColorUtil.getVersionName(),
                "100144"),
                new ResponseSubscriber<LoginResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    protected void onFailure(Throwable error) {
                        if (AppConfig.debug) {
                            Log.e(TAG, "registerByMobile onHandleError:" + error.getMessage());
                        }
                        // Only the code goes to the listener; the error message is logged only
                        // when AppConfig.debug is set.
                        notifyError(codeId);
                    }

                    @Override
                    protected void onSuccess(LoginResponse response) {
                        if (AppConfig.debug) {
                            Log.e(TAG, "registerByMobile onHandleNext");
                        }
                        notifyResult(codeId, response);
                    }
                }));
    }


    private void notifyResult(int code, Object event) {
        if (listener != null) {
            listener.onItemChanged(code, event);
        }
    }

    private void notifyError(int code) {
        if (listener != null) {
            listener.onItemRemoved(code);
        }
    }

    /**
     * Cancels pending requests so no callback arrives after the owner is gone; nulling the field
     * turns a second call into a no-op.
     */
    public void release() {
        if (subscriptions != null) {
            subscriptions.unsubscribeAll();
            subscriptions = null;
        }
    }
}
