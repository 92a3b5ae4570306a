/*
 * Starts an Alipay account authorization from the given activity. It builds an auth parameter map,
 * turns it into a parameter string, and joins that string with "&" to a signature computed from
 * the same map.
 */
package com.bralerix.main.android.alibaba;

import android.app.Activity;

import com.alipay.sdk.app.AuthTask;

import java.util.Map;

public class AlipayLogin {

    public void login(Activity activity) {
        Map<String, String> authInfoMap = OrderInfoUtil2_0.buildAuthInfoMap("1231", "YOUR_ALIPAY_APP_ID", "123");
        String info = OrderInfoUtil2_0.buildOrderParam(authInfoMap);
        String sign = OrderInfoUtil2_0.getSign(authInfoMap, "YOUR_ALIPAY_PRIVATE_KEY");
        final String authInfo = info + "&" + sign;
        Runnable authRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(activity);
                // 调用授权接口
                authTask.authV2(authInfo, true);
            }
        };

        // The SDK's AuthTask call runs on its own thread, so login returns at once without
        // blocking the caller.
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }
}
