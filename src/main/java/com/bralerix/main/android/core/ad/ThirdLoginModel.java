/*
 * Performs the two network requests of third-party login. thirdLogin sends the platform id,
 * platform type, profile and device details through the app's base Retrofit client as an Rx
 * subscription. requestQqOpenId asks a QQ graph endpoint for the unionid behind an access token,
 * using Retrofit's Call API. release() stops both kinds of in-flight work and leaves subscriptions
 * null, so thirdLogin cannot run on this instance afterwards.
 */
package com.bralerix.main.android.core.ad;

import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.core.callback.ItemCallback;
import com.bralerix.main.android.databean.LoginResponse;
import com.bralerix.main.android.databean.QQInfoBean;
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

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Runs the network calls for third-party login. Results go to the ItemCallback under the caller's
 * action id: success to onItemChanged, failure to onItemRemoved.
 */
public class ThirdLoginModel {
    private static final String TAG = "ThirdLoginModel";
    /**
     * Collects every thirdLogin subscription so release() can unsubscribe them together; release()
     * then sets it to null.
     */
    private RxEventManager subscriptions = new RxEventManager();

    private Call<ResponseBody> pendingCall;
    /**
     * Set once in the constructor and never replaced, so a null listener turns every notification
     * into a no-op.
     */
    private ItemCallback listener;
    ThirdLoginModel(ItemCallback listener) {
        this.listener = listener;
    }

    /**
     * Each call adds a new subscription without cancelling earlier ones, so overlapping calls each
     * report under their own action id. returnId and third are not sent as plain arguments but
     * folded into the single params string by buildParams; name, cuid, gender and the device
     * values go as separate arguments.
     */
    void thirdLogin(final int actionId, String returnId, String name, String cuid,
                    int third, int gender){
        AccountApi api = ApiClient.getBaseRetrofit().create(AccountApi.class);
        String params = buildParams(returnId, third);
        subscriptions.addSubscription(RxUtil.subscribeWith(api.loginThird(params, "Android",
                ColorUtil.getDeviceId(PiaoApplication.getContext()), ColorUtil.getOsVersion(),
                ColorUtil.getDeviceModel(), "100144", gender, cuid, name),
                new ResponseSubscriber<LoginResponse>(){
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    protected void onFailure(Throwable e) {
                        // Logging depends on AppConfig.debug, but the failure is reported either
                        // way.
                        if (AppConfig.debug) {
                            Log.e(TAG, "thirdLogin onHandleError:" + e.getMessage());
                        }
                        notifyFailure(actionId);
                    }

                    @Override
                    protected void onSuccess(LoginResponse response) {
                        if (AppConfig.debug) {
                            Log.e(TAG, "thirdLogin onHandleNext");
                        }
                        // The whole LoginResponse is forwarded; reading err_code is left to the
                        // listener.
                        notifySuccess(actionId, response);
                    }
                }));
    }

    /**
     * This call uses its own Retrofit pointed at graph.qq.com (or at the system property
     * piao.qq.graph when a machine sets it), not the app's base client. Only the
     * most recent call is kept in pendingCall, so release() cancels only that one.
     */
    void requestQqOpenId(final int actionId, String accessToken){
        // A fresh OkHttpClient is built on every call, so this request shares no configuration
        // with the base client.
        OkHttpClient client = new OkHttpClient.Builder().build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("piao.qq.graph", "https://graph.qq.com/"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(client)
                .build();

        AccountApi api = retrofit.create(AccountApi.class);
        pendingCall = api.getOauthMe(accessToken, 1);
        pendingCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Any path that does not return early falls through to the notifyFailure below: a
                // null response or body, an IOException while reading, a parse exception, or a
                // null bean.
                if (response != null && response.body() != null) {
                    try {
                        String json = response.body().string();
                        // the response wraps the JSON in a callback(...)
                        int start = json.indexOf("(");
                        // For a body such as cb({"unionid":"u1"}); start is 2 and end is the first
                        // ')', so the substring is the JSON object between them. A body lacking
                        // either bracket fails at once.
                        int end = json.indexOf(")");
                        if (start >= 0 && end >= 0) {
                            json = json.substring(start + 1, end);
                            try {
                                QQInfoBean infoBean = JsonUtil.getGson().fromJson(json, QQInfoBean.class);
                                if (infoBean != null) {
                                    // Only the unionid string is passed on as the result, not the
                                    // whole bean.
                                    notifySuccess(actionId, infoBean.unionid);
                                    return;
                                }
                            } catch (Exception e) {
                            }
                        } else {
                            notifyFailure(actionId);
                            return;
                        }
                    } catch (IOException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                notifyFailure(actionId);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network errors end here, and so does a call cancelled by release().
                notifyFailure(actionId);
            }
        });
    }

    /**
     * 参数构建.
     * @param returnId 3方返回的 id
     * @param third 3方类型
     */
    private String buildParams(String returnId, int third) {
        ThirdUploadBean uploadBean = new ThirdUploadBean();
        uploadBean.returnid = returnId;
        uploadBean.third = String.valueOf(third);
        // The bean, with third turned into a string, is serialized to JSON and passed through
        // CryptoHelper.decryptWithPublicKey; that method's output is the params value thirdLogin
        // sends.
        return CryptoHelper.decryptWithPublicKey(JsonUtil.getGson().toJson(uploadBean,
                ThirdUploadBean.class));
    }

    /**
     * 通知接口数据加载完成
     * @param actionId
     * @param result
     */
    private void notifySuccess(int actionId, Object result) {
        // listener is never reassigned, so this check only matters when the constructor received
        // null.
        if (listener != null) {
            listener.onItemChanged(actionId, result);
        }
    }

    /**
     * 通知接口数据加载失败.
     */
    private void notifyFailure(int actionId) {
        // A failure carries no cause; only the action id reaches the listener.
        if (listener != null) {
            listener.onItemRemoved(actionId);
        }
    }

    public void release() {
        // A second release() finds both fields null and does nothing.
        if (subscriptions != null) {
            subscriptions.unsubscribeAll();
            subscriptions = null;
        }

        if (pendingCall != null) {
            // Only the latest QQ lookup is cancelled; its Callback then receives onFailure.
            pendingCall.cancel();
            pendingCall = null;
        }
    }
}
