/*
 * Sends a third-party account registration request and reports the result to an ItemCallback. Each
 * call builds an encoded JSON payload from returnId and thirdType. It sends that payload with
 * device details, the gender, the third-party id and the page name, and keeps the subscription in
 * an RxEventManager. Success passes the LoginResponse to onItemChanged and failure passes only the
 * code to onItemRemoved, both tagged with the caller's codeId. release cancels pending requests
 * and must be the last call.
 */
package com.bralerix.main.android.core.register;

import android.util.Log;

import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.core.callback.ItemCallback;
import com.bralerix.main.android.databean.LoginResponse;
import com.bralerix.main.android.databean.ThirdUploadBean;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.network.AccountApi;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.ResponseSubscriber;
import com.bralerix.main.android.util.AppConfig;
import com.bralerix.main.android.util.JsonUtil;
import com.bralerix.main.android.util.RxUtil;
import com.bralerix.main.android.util.app.ColorUtil;
import com.bralerix.main.android.util.codec.CryptoHelper;

public class ThirdRegisterModel {
    private static final String TAG = "ThirdRegisterModel";
    private ItemCallback listener;
    /**
     * Sent as its own request field, separate from the encoded payload.
     */
    private String thirdId;
    private String returnId;
    private int thirdType;

    private RxEventManager subscriptions = new RxEventManager();

    public ThirdRegisterModel(ItemCallback callback, String id, String returnId, int thirdType) {
        listener = callback;
        thirdId = id;
        this.returnId = returnId;
        this.thirdType = thirdType;
    }

    /**
     * codeId is returned unchanged in whichever callback fires.
     */
    public void registerByThird(final int codeId, String pageName, int gender) {
        AccountApi service = ApiClient.getBaseRetrofit().create(AccountApi.class);
        String upjson = buildUploadParams();
        subscriptions.addSubscription(RxUtil.subscribe(service.registerThird(
                upjson,
                "Android",
                ColorUtil.getDeviceId(PiaoApplication.getContext()),
                ColorUtil.getMacAddress(),
                ColorUtil.getVersionName(),
                "100144",
                gender,
                thirdId,
                pageName),
                new ResponseSubscriber<LoginResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    protected void onFailure(Throwable error) {
                        if (AppConfig.debug) {
                            Log.e(TAG, "thirdRegister onHandleError:" + error.getMessage());
                        }
                        // Only the code reaches the listener; the error text is logged only in
                        // debug mode.
                        notifyError(codeId);
                    }

                    @Override
                    protected void onSuccess(LoginResponse response) {
                        if (AppConfig.debug) {
                            Log.e(TAG, "thirdRegister onHandleNext");
                        }
                        notifyResult(codeId, response);
                    }
                }));
    }

    /**
     * Serializes a ThirdUploadBean holding returnid and the type as a decimal string, so type 3
     * gives third "3". The JSON then goes through CryptoHelper.decryptWithPublicKey, and the
     * result is sent as-is.
     */
    private String buildUploadParams() {
        ThirdUploadBean bean = new ThirdUploadBean();
        bean.returnid = returnId;
        bean.third = thirdType + "";
        String upEncode = CryptoHelper.decryptWithPublicKey(JsonUtil.getGson().toJson(bean, ThirdUploadBean.class));
        return upEncode;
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
     * Nulls the manager after unsubscribing so a repeat call does nothing.
     */
    public void release() {
        if (subscriptions != null) {
            subscriptions.unsubscribeAll();
            subscriptions = null;
        }
    }

}
