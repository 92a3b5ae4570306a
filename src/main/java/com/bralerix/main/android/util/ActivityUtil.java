/*
 * Builds intents for the older screens and starts them, either plainly or for a result. The
 * shorter overloads pass null extras into the Bundle-taking ones, and the named jumps fill a
 * Bundle and then call jumpActivity. Web pages and the login screen are handed to ActivityLauncher
 * instead of being built here.
 */
package com.bralerix.main.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bralerix.main.android.databean.OtherUserInfoBean;
import com.bralerix.main.android.module.login.LoginActivity;
import com.bralerix.main.android.module.userdetail.UserDetailActivity;
import com.bralerix.main.android.module.votedetail.VoteDetailActivity;

/**
 * Launch helpers of the first-generation screens. The extras keys are the ones the target
 * activities read back.
 */
public class ActivityUtil {

    public static void jumpActivity(Context from, Class<? extends Activity> to) {
        // Null extras means jumpActivity attaches nothing to the intent.
        jumpActivity(from, to, null);
    }

    public static void jumpActivity(Context from, Class<? extends Activity> to, Bundle extras) {
        Intent intent = new Intent(from, to);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // A context that is not an Activity has no task to start into, so Android needs
        // FLAG_ACTIVITY_NEW_TASK. Starting from an Activity leaves the flag off, so the new screen
        // joins the caller's task.
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    public static void jumpActivityForResult(Activity from, Class<? extends Activity> to, int requestCode) {
        jumpActivityForResult(from, to, requestCode, null);
    }

    /**
     * The result comes back to from's onActivityResult with this requestCode. No new-task flag is
     * added here, because from is always an Activity.
     */
    public static void jumpActivityForResult(Activity from, Class<? extends Activity> to, int requestCode, Bundle extras) {
        Intent intent = new Intent(from, to);
        if (extras != null) {
            intent.putExtras(extras);
        }
        from.startActivityForResult(intent, requestCode);
    }

    /**
     * colorResId tints the detail page's title bar.
     */
    public static void jumpBallotDetailActivity(Activity from, String ballotId, int colorResId) {
        Bundle extras = new Bundle();
        extras.putString("BALLOT_ID", ballotId);
        extras.putInt("COLOR_RES_ID", colorResId);
        // from is an Activity, so jumpActivity adds no new-task flag and the detail page stays in
        // the caller's task.
        jumpActivity(from, VoteDetailActivity.class, extras);
    }

    public static void jumpUserDetailActivity(Activity from, String uid, OtherUserInfoBean userInfo) {
        Bundle extras = new Bundle();
        extras.putString("UID", uid);
        // The user info travels as a JSON string rather than as an object, so the receiver has to
        // read USER_INFO back into OtherUserInfoBean.
        extras.putString("USER_INFO", JsonUtil.getGson().toJson(userInfo, OtherUserInfoBean.class));
        jumpActivity(from, UserDetailActivity.class, extras);
    }

    public static void jumpWeb(Activity from, String url, boolean isNeedTitle, String titleName) {
        ActivityLauncher.openWebPage(from, url, isNeedTitle, titleName);
    }

    /**
     * From the application context, as a new task: used when the session is no longer valid.
     */
    public static void jumpLoginActivity() {
        ActivityLauncher.startNewTask(LoginActivity.class);
    }
}
