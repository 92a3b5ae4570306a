/*
 * Runs an Alipay payment on a worker thread and reports the outcome through a callback. pay stores
 * the callback in a static field, then starts a thread that calls PayTask.payV2 and posts the
 * resulting map to a static Handler. The Handler wraps the map in PayResult, calls success or
 * failure, and clears the callback. Only one callback is held at a time, so a second pay before
 * the first result replaces the first caller's callback.
 */
package com.bralerix.main.android.core.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.orhanobut.logger.Logger;

import java.util.Map;

/**
 * 支付宝支付帮助类
 */
public class AlipayHelper {
    private static final int PAY_RESULT_WHAT = 1;

    @SuppressLint("HandlerLeak")
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PAY_RESULT_WHAT: {
                    // A null map yields a PayResult whose fields are all null, which falls into
                    // the failure branch.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Logger.d("支付成功");
                        if (callback != null) {
                            callback.onPaySuccess();
                        }
                    } else {
                        Logger.d("支付失败");
                        if (callback != null) {
                            callback.onPayFailure();
                        }
                    }
                    // Cleared after each delivery so a result message fires its callback only
                    // once.
                    callback = null;
                    break;
                }

            }
        }
    };

    public interface PayCallback {
        void onPaySuccess();

        void onPayFailure();
    }

    /**
     * Shared by pay and the handler; null means no caller is waiting for a result.
     */
    private static PayCallback callback;

    /**
     * 支付
     */
    public static void pay(final Activity activity, final String orderInfo,
                           PayCallback callback) {
        AlipayHelper.callback = callback;
        // 调用支付
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // Runs on the worker thread; its result map is handed back through the handler
                // rather than used here.
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = PAY_RESULT_WHAT;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 支付宝结果封装类
     */
    public static class PayResult {
        private String resultStatus;
        private String result;
        private String memo;

        public PayResult(Map<String, String> rawResult) {
            if (rawResult != null) {
                // Keys other than resultStatus, result and memo are ignored; a missing key leaves
                // its field null.
                for (String key : rawResult.keySet()) {
                    if (TextUtils.equals(key, "resultStatus")) {
                        resultStatus = rawResult.get(key);
                    } else if (TextUtils.equals(key, "result")) {
                        result = rawResult.get(key);
                    } else if (TextUtils.equals(key, "memo")) {
                        memo = rawResult.get(key);
                    }
                }
            }
        }

        @Override
        public String toString() {
            return "resultStatus={" + resultStatus + "};memo={" + memo
                    + "};result={" + result + "}";
        }

        /**
         * @return the resultStatus
         */
        public String getResultStatus() {
            return resultStatus;
        }

        /**
         * @return the memo
         */
        public String getMemo() {
            return memo;
        }

        /**
         * @return the result
         */
        public String getResult() {
            return result;
        }
    }
}
