/*
 * Tests the settings screen's debug button against a local PiaoServer provided by TestServer. The
 * single test logs a user in, points ApiClient at an unreachable host, then long-presses the
 * button, types the server's address into the dialog and confirms. It checks that
 * ApiClient.baseUrl is rebuilt from the typed address, that requests reach the server again, that
 * the session is logged out and that the login screen is started. A plain click must then move the
 * base URL elsewhere and log out again, and with AppConfig.isDebug false the button is hidden. The
 * @After hook resets the static flag and starts the server again for later tests.
 */
package com.bralerix.main.android.login;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.bralerix.main.android.R;
import com.bralerix.main.android.TestServer;
import com.bralerix.main.android.activity.LoginIndexActivity;
import com.bralerix.main.android.activity.SettingActivity;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.ValidationService;
import com.bralerix.main.android.util.AppConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import piaoserver.PiaoServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 12 (server switch; logout is in AppStartTest): the debug button of the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class ServerSwitchTest {

    /**
     * Runs after each test even when an assertion fails; isDebug is static and shared by every
     * test in the process, so it is reset here, and TestServer.start() is called again after the
     * test changed the host.
     */
    @After
    public void restore() {
        AppConfig.isDebug = false;
        TestServer.start();
    }

    /**
     * Idles the looper until the next activity the application started is LoginIndexActivity;
     * getNextStartedActivity removes each intent it returns, so an earlier unrelated start is
     * passed over on a later poll rather than matched.
     */
    private static void awaitLoginScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestServer.idleUntil(() -> {
            Intent i = shadowOf(app).getNextStartedActivity();
            return i != null && LoginIndexActivity.class.getName().equals(i.getComponent().getClassName());
        });
    }

    @Test
    public void debugBuildSetsTypedServerOrTogglesAndLogsOut() throws Exception {
        PiaoServer server = TestServer.start();
        TestServer.login("13800000002");
        // Start from another server; the typed address must bring the app back to this one.
        ApiClient.setServerHost("127.0.0.1:1");

        AppConfig.isDebug = true;
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View debug = settings.findViewById(R.id.btn_debug);
        assertEquals(View.VISIBLE, debug.getVisibility());
        debug.performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText host = PhoneLoginTest.findEditText(dialog.getWindow().getDecorView());
        host.setText(server.baseUrl());
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("http://" + server.baseUrl() + "/Piao_Interface/", ApiClient.baseUrl);
        assertEquals(0, ApiClient.getAppRetrofit().create(ValidationService.class)
                .validateMobile("13800000002").toBlocking().first().err_code);
        assertFalse(UserSession.getInstance().isLogin());
        awaitLoginScreen();

        // A plain click needs no typed address: the test only requires baseUrl to differ
        // afterwards and the login screen to open again.
        String typed = ApiClient.baseUrl;
        Activity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        again.findViewById(R.id.btn_debug).performClick();
        assertNotEquals(typed, ApiClient.baseUrl);
        awaitLoginScreen();

        // The flag is read when a settings screen is set up, so only a freshly built screen shows
        // the button hidden.
        AppConfig.isDebug = false;
        Activity release = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.GONE, release.findViewById(R.id.btn_debug).getVisibility());
    }
}
