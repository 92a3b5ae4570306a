/*
 * An IntentService whose start intents are handled one at a time on a worker thread named "Piao";
 * that handling calls the private doNothing. The class also holds initX5Environment, which hands
 * the application context and a logging callback to QbSdk.initX5Environment.
 */
package com.bralerix.main.android.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.orhanobut.logger.Logger;
import com.tencent.smtt.sdk.QbSdk;

public class SDKInitService extends IntentService {

    public SDKInitService(){
        super("Piao");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        doNothing();
    }

    private void doNothing(){
    }

    /**
     * Both callbacks only log under the "TencentX5" tag, and onViewInitFinished includes the
     * boolean the SDK passes in.
     */
    private void initX5Environment() {
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean arg0) {
                // x5內核初始化完成的回調
                Logger.e("TencentX5", " onViewInitFinished is " + arg0);
            }

            @Override
            public void onCoreInitFinished() {
                Logger.e("TencentX5", "onCoreInitFinished");
            }
        };

        // x5內核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }
}
