package com.bralerix.main.android.main;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.bralerix.main.android.push.PushServiceController;
import com.bralerix.main.android.push.rongyun.RongIMController;
import com.bralerix.main.android.service.SDKInitService;
import com.bralerix.main.android.util.ActivityLauncher;
import com.bralerix.main.android.util.analytics.UmengAnalytics;
import com.bralerix.main.android.util.view.ScreenUtils;

/**
 * The Application. Holds the instance and the application context for the static helpers, then
 * starts what the services and controllers need.
 */
public class PiaoApplication extends Application {

    private static PiaoApplication instance;
    private static Context context;

    public static PiaoApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    public static Context getAppContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first: PreferenceStore, Prefs, UmengEvents and DisplayUtils read them as soon as
        // they are touched.
        instance = this;
        context = getApplicationContext();

        ScreenUtils.initDisplay(this);
        UmengAnalytics.initAnalytics();
        PushServiceController.getInstance().init();
        RongIMController.getInstance().init();
        // Startup config (upgrade info, splash page) and the SDK initialisation run in services.
        ActivityLauncher.startCloudService(this);
        startService(new Intent(this, SDKInitService.class));
    }
}
