package com.bralerix.main.android.core.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.databean.rxbean.RxEvent;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付帮助类. Sends a server-made order to WeChat. The result comes back from the WeChat pay
 * callback as RxEvent code 1100 on the app bus (intArg1 0 = paid); the callback hears it once.
 * Without WeChat installed, or when WeChat refuses the request, the callback hears a failure at
 * once.
 */
public class WechatHelper {

    /**
     * App id registered with WeChat, used when the order names none.
     */
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    private static final int PAY_RESULT_CODE = 1100;

    public interface PayCallback {
        void onPaySuccess();

        void onPayFailure();
    }

    public interface WechatCallback extends PayCallback {
    }

    /**
     * Listens for the pending payment's result; replaced by the next pay call.
     */
    private static RxEventManager resultListener;

    public static void pay(Activity activity, String appId, String partnerId, String prepayId,
                           String nonceStr, String timeStamp, String sign, final PayCallback callback) {
        String id = TextUtils.isEmpty(appId) ? WECHAT_APP_ID : appId;
        IWXAPI api = WXAPIFactory.createWXAPI(activity, id);
        api.registerApp(id);
        if (!api.isWXAppInstalled()) {
            notifyResult(callback, false);
            return;
        }

        PayReq req = new PayReq();
        req.appId = id;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        // Fixed package value that WeChat app payment expects.
        req.packageValue = "Sign=WXPay";
        req.sign = sign;

        listenForResult(callback);
        if (!api.sendReq(req)) {
            stopListening();
            notifyResult(callback, false);
        }
    }

    private static void listenForResult(final PayCallback callback) {
        stopListening();
        final RxEventManager listener = new RxEventManager();
        resultListener = listener;
        listener.subscribe(RxEvent.EVENT, event -> {
            if (event instanceof RxEvent && ((RxEvent) event).code == PAY_RESULT_CODE) {
                if (resultListener == listener) {
                    stopListening();
                }
                notifyResult(callback, ((RxEvent) event).intArg1 == 0);
            }
        });
    }

    private static void stopListening() {
        if (resultListener != null) {
            resultListener.unsubscribeAll();
            resultListener = null;
        }
    }

    private static void notifyResult(PayCallback callback, boolean success) {
        if (callback == null) {
            return;
        }
        if (success) {
            callback.onPaySuccess();
        } else {
            callback.onPayFailure();
        }
    }
}
