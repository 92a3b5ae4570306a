package com.bralerix.main.android.common;

import android.app.Activity;

import com.bralerix.main.android.activity.HomePageActivity;
import com.bralerix.main.android.util.ActivityLauncher;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The open activities, in start order. The base activities push themselves in onCreate, pop in
 * onDestroy and set themselves current in onResume.
 */
public class ActivityStack {

    private static final ActivityStack instance = new ActivityStack();

    private final List<Activity> activities = new ArrayList<>();
    private WeakReference<Activity> currentActivity;

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return instance;
    }

    public synchronized void pushActivity(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void popActivity(Activity activity) {
        activities.remove(activity);
        if (currentActivity != null && currentActivity.get() == activity) {
            currentActivity = null;
        }
    }

    public synchronized void setCurrentActivity(Activity activity) {
        currentActivity = activity == null ? null : new WeakReference<>(activity);
    }

    /**
     * The activity last set current, else the one started last; null when none is open.
     */
    public synchronized Activity getCurrentActivity() {
        Activity activity = currentActivity == null ? null : currentActivity.get();
        if (activity == null && !activities.isEmpty()) {
            activity = activities.get(activities.size() - 1);
        }
        return activity;
    }

    public synchronized void finishAllActivities() {
        // finish() leads to popActivity later, so iterate over a copy.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
        currentActivity = null;
    }

    /**
     * Back to the home page: home is started first, then every tracked activity is finished.
     */
    public void startHomePage(Activity from) {
        ActivityLauncher.startActivity(from, HomePageActivity.class);
        finishAllActivities();
    }
}
