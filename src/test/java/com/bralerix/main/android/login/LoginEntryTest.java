/*
 * Checks two ways into LoginIndexActivity: a request answered as an expired session, and an intent
 * flagged is_show_kicked. The first test logs in a user whose token the server does not accept. It
 * drives the phone-binding flow through to the confirm tap, then waits for the application to
 * start the login entry while the binding screen finishes. The second test only builds the entry
 * and reads the text of the IconToastDialog it shows.
 */
package com.bralerix.main.android.login;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.TestServer;
import com.bralerix.main.android.activity.BindPhoneActivity;
import com.bralerix.main.android.activity.LoginIndexActivity;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.customview.IconToastDialog;
import com.bralerix.main.android.databean.UserInfoBean;
import com.bralerix.main.android.util.cache.AppPrefs;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import piaoserver.PiaoServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: the login entry is reached when the server answers err_code 50, and says why when kicked. */
@RunWith(RobolectricTestRunner.class)
public class LoginEntryTest {

    @Test
    public void expiredSessionSendsToTheLoginEntry() throws Exception {
        PiaoServer server = TestServer.start();
        AppPrefs.setVerifySendTime(0);
        // The session holds a token the server does not accept, so the bind call later in the flow
        // gets the expired-session answer.
        UserSession.getInstance().setUser(new Gson().fromJson(
                "{\"uid\":\"100001\",\"token\":\"expired-token\",\"nickname\":\"过期\"}", UserInfoBean.class), true);
        Activity screen = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        PhoneLoginTest.type(screen, R.id.verify_account, "13910000015");
        screen.findViewById(R.id.verify_send).performClick();
        TestServer.idleUntil(() -> server.smsCode("13910000015") != null);
        PhoneLoginTest.type(screen, R.id.verify_code, server.smsCode("13910000015"));
        screen.findViewById(R.id.verify_anim_next).performClick();

        Application app = RuntimeEnvironment.getApplication();
        // The login entry is started on the application rather than on the screen, so the wait
        // peeks at the application's queue. Peeking leaves the intent in place for
        // getNextStartedActivity below.
        TestServer.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(LoginIndexActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The screen that hit the expired session closes itself as well as redirecting.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void kickedOffTheLoginEntrySaysSo() {
        // With is_show_kicked true, the entry shows the kicked message in an IconToastDialog while
        // it is being set up.
        Activity entry = Robolectric.buildActivity(LoginIndexActivity.class,
                new Intent().putExtra("is_show_kicked", true)).setup().get();
        Dialog toast = ShadowDialog.getLatestDialog();
        assertTrue(toast instanceof IconToastDialog);
        assertEquals(entry.getString(R.string.kicked), ((TextView) toast.findViewById(R.id.txt_toast)).getText().toString());
    }
}
