/*
 * Robolectric tests of start-up routing: the launcher must finish itself and start login without a
 * session or home with one, and logging out from settings must clear the session and lead back to
 * login. Each test sets up its own session before it launches.
 */
package com.bralerix.main.android;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.bralerix.main.android.activity.HomePageActivity;
import com.bralerix.main.android.activity.LoginIndexActivity;
import com.bralerix.main.android.activity.SettingActivity;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.databean.UserInfoBean;
import com.bralerix.main.android.main.MainActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Builds and resumes the launcher, requires that it has finished, and returns the intent it
     * started next.
     */
    private static Intent launch() {
        Activity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(launcher.isFinishing());
        return shadowOf(launcher).getNextStartedActivity();
    }

    /**
     * Stores a user built from JSON with the given uid and token and a nickname of n plus the uid,
     * e.g. "n2" for uid 2; the values go into the JSON text as they are.
     */
    static void saveSession(String uid, String token) {
        UserSession.getInstance().setUser(
                new Gson().fromJson("{\"uid\":\"" + uid + "\",\"token\":\"" + token + "\",\"nickname\":\"n" + uid + "\"}",
                        UserInfoBean.class), true);
    }

    @Test
    public void startWithoutSessionOpensLogin() {
        // Clears any session a previous test left, so the launcher sees none.
        UserSession.getInstance().logout();
        Intent next = launch();
        assertEquals(LoginIndexActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(LoginIndexActivity.class, next).setup();
    }

    @Test
    public void startWithSavedSessionOpensHome() {
        TestServer.login("13800000001");
        Intent next = launch();
        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
        Activity home = Robolectric.buildActivity(HomePageActivity.class, next).setup().get();
        assertFalse(home.isFinishing());
    }

    @Test
    public void logoutFromSettingsClearsSessionAndReturnsToLogin() throws Exception {
        saveSession("2", "token-2");
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Both clicks are needed before the session counts as cleared.
        settings.findViewById(R.id.btn_setting_exitlogin).performClick();
        settings.findViewById(R.id.txt_setting_app_logout_exit).performClick();
        assertFalse(UserSession.getInstance().isLogin());
        assertNull(UserSession.uid);
        Application app = RuntimeEnvironment.getApplication();
        // The login screen starts later than the clicks, so the test idles until the next started
        // activity is LoginIndexActivity; peeking leaves the intent in the queue.
        TestServer.idleUntil(() -> {
            Intent i = shadowOf(app).peekNextStartedActivity();
            return i != null && LoginIndexActivity.class.getName().equals(i.getComponent().getClassName());
        });
    }
}
