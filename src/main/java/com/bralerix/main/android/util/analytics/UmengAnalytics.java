/*
 * Wraps the MobclickAgent analytics calls that screens use. initAnalytics configures the agent
 * once; after that, each page reports a page start and session resume when shown, and a page end
 * and session pause when hidden. The Activity helpers delegate to resumePageTracking and
 * pausePageTracking, which pair a named page event with the session call for the context. The
 * other methods expose each agent call on its own.
 */
package com.bralerix.main.android.util.analytics;

import android.app.Activity;
import android.content.Context;

import com.bralerix.main.android.util.AppConfig;
import com.umeng.analytics.MobclickAgent;

public class UmengAnalytics {

    public static void initAnalytics() {
        // Debug logging is switched on, and the agent's capture of uncaught exceptions switched
        // off, only in debug builds.
        if (AppConfig.DEBUG) {
            MobclickAgent.setDebugMode(true);
            MobclickAgent.setCatchUncaughtExceptions(false);
        }
        // Runs in every build, so Activity durations are not recorded automatically and pages are
        // measured only through the explicit page start and end calls.
        disableDurationTrack();
    }

    public static void resumeActivityPage(Activity activity, String pageName) {
        resumePageTracking(activity, pageName);
    }

    public static void pauseActivityPage(Context context, String pageName) {
        pausePageTracking(context, pageName);
    }

    public static void resumeSession(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void pauseSession(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void startPage(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    public static void endPage(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    public static void killProcessTracking(Context context) {
        MobclickAgent.onKillProcess(context);
    }

    public static void startPageView(String activityName) {
        MobclickAgent.onPageStart(activityName);
    }

    public static void endPageView(String activityName) {
        MobclickAgent.onPageEnd(activityName);
    }

    public static void disableDurationTrack() {
        MobclickAgent.openActivityDurationTrack(false);
    }

    public static void resumePageTracking(Context context, String pageName) {
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(context);
    }

    public static void pausePageTracking(Context context, String pageName) {
        // The reverse of resumePageTracking: the page is ended first, then the session is paused.
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(context);
    }

}
