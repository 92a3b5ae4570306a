/*
 * Runs the startup-config fetch off the main thread. IntentService queues each start intent, such
 * as the one ActivityLauncher.startCloudService sends, and handles it on a worker thread that
 * calls StartupConfigLoader.fetchStartupConfig. onBind returns null, so the service can only be
 * started, not bound.
 */
package com.bralerix.main.android.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.bralerix.main.android.api.ActivitySwitchApi;
import com.bralerix.main.android.util.cache.StartupConfigLoader;

public class CloudService extends IntentService{

    private static final String TAG = "CloudService";

    /**
     * getHelper fills this on its first call and reuses it afterwards for this service instance.
     */
    private ActivitySwitchApi helper;
    private ActivitySwitchApi getHelper() {
        if (helper == null){
            helper = new ActivitySwitchApi();
        }
        return helper;
    }

    public CloudService(){
        // The string names the worker thread that IntentService creates.
        super("CloudService");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        StartupConfigLoader.fetchStartupConfig();
    }
}
