package com.bralerix.main.android.main;

import android.app.Activity;
import android.os.Bundle;

import com.bralerix.main.android.activity.HomePageActivity;
import com.bralerix.main.android.activity.LoginIndexActivity;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.util.ActivityLauncher;

/**
 * Launcher: opens the home page when a session is saved, the login entry otherwise, and closes.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (UserSession.getInstance().isLogin()) {
            ActivityLauncher.startActivity(this, HomePageActivity.class);
        } else {
            ActivityLauncher.startActivity(this, LoginIndexActivity.class);
        }
        finish();
    }
}
