package com.bralerix.main.android.core.pay;

import android.app.Activity;

/**
 * WeChat payment for the gift order page; the payment itself is WechatHelper's.
 */
public class WechatPayHelper {

    public interface PayCallback extends WechatHelper.PayCallback {
    }

    public static void pay(Activity activity, String appId, String partnerId, String prepayId,
                           String nonceStr, String timeStamp, String sign, PayCallback callback) {
        WechatHelper.pay(activity, appId, partnerId, prepayId, nonceStr, timeStamp, sign, callback);
    }
}
