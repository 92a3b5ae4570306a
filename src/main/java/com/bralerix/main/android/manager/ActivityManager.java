/*
 * Singleton that forwards to ActivityStack: getCurrentFrontActivity returns its current activity
 * and finishAll calls its finishAllActivities; it keeps no state of its own.
 */
package com.bralerix.main.android.manager;

import android.app.Activity;

import com.bralerix.main.android.common.ActivityStack;

/**
 * ActivityStack under the names of the first-generation screens.
 */
public class ActivityManager {

    private static final ActivityManager instance = new ActivityManager();

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        return instance;
    }

    public Activity getCurrentFrontActivity() {
        return ActivityStack.getInstance().getCurrentActivity();
    }

    public void finishAll() {
        ActivityStack.getInstance().finishAllActivities();
    }
}
