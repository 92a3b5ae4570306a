/*
 * Covers binding a phone to an account that has none, against the PiaoServer test server. One test
 * goes through the AccountInfoDialog shown when creating a vote, one through BindPhoneActivity,
 * and one through the refusals for a number already in use or a wrong code. Each test first logs
 * in a third-party user through AccountApi.registerThird, so the session has a token but no phone.
 * It then drives the real views: sendCode enters a number, taps send, and waits until the server
 * has recorded an SMS code, which is typed back. Results are checked both in the local session and
 * on the server through PhoneLoginTest.serverUser.
 */
package com.bralerix.main.android.login;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.PopupMenu;

import com.bralerix.main.android.R;
import com.bralerix.main.android.TestServer;
import com.bralerix.main.android.activity.BindPhoneActivity;
import com.bralerix.main.android.activity.HomePageActivity;
import com.bralerix.main.android.activity.SVoteCreateActivity;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.customview.AnimHintEditText;
import com.bralerix.main.android.customview.dialog.AccountInfoDialog;
import com.bralerix.main.android.databean.LoginResponse;
import com.bralerix.main.android.network.AccountApi;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.util.cache.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import piaoserver.PiaoServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 10, 11: "login required" binds a phone from the dialog, and from profile editing. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {

    /**
     * Started anew before each test; sendCode and the refusal checks read issued codes from it.
     */
    private PiaoServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
        // Reset here as well, since these tests tap send and may run after other classes in the
        // same JVM.
        AppPrefs.setVerifySendTime(0);
    }

    /** A WeChat account has no phone: logs one in through the app's API and keeps its session. */
    private static void loginThirdUserWithoutPhone(String returnId, String nickname) {
        // Blocks on first(), so the account exists before any screen is built. setUser then makes
        // the returned user the current session.
        LoginResponse r = ApiClient.getBaseRetrofit().create(AccountApi.class)
                .registerThird("{\"returnid\":\"" + returnId + "\",\"third\":\"0\"}", "Android", "test", "test",
                        "1.1", "100144", 1, null, nickname).toBlocking().first();
        UserSession.getInstance().setUser(r.getInfo().getUser(), true);
    }

    /**
     * Takes any root view, so the same steps serve the dialog's decor view and an activity's.
     */
    private String sendCode(View root, String phone) throws Exception {
        ((AnimHintEditText) root.findViewById(R.id.verify_account)).setEditText(phone);
        root.findViewById(R.id.verify_send).performClick();
        TestServer.idleUntil(() -> server.smsCode(phone) != null);
        return server.smsCode(phone);
    }

    @Test
    public void createVoteAsksForAPhoneAndTheDialogBindsIt() throws Exception {
        loginThirdUserWithoutPhone("bind-40001", "要绑手机");
        Activity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // The toolbar's left layer opens a popup menu. Its first item is clicked by calling the
        // registered listener directly.
        home.findViewById(R.id.tbar_lt_layer).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));

        // The account has no phone, so the menu item shows AccountInfoDialog instead of opening
        // the vote creator.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AccountInfoDialog);
        // The text size is a float in pixels; the 0.5 tolerance absorbs rounding against the
        // integer dimension.
        View root = dialog.getWindow().getDecorView();
        // The dialog sizes its fields after inflating them; the code field takes the new size.
        assertEquals(root.getResources().getDimensionPixelSize(R.dimen.tx_24),
                ((AnimHintEditText) root.findViewById(R.id.verify_code)).getEditText().getTextSize(), 0.5f);
        String code = sendCode(root, "13910000011");
        ((AnimHintEditText) root.findViewById(R.id.verify_code)).setEditText(code);
        root.findViewById(R.id.verify_next).performClick();

        // The dialog closes only after the bind succeeds. By then the session and the server both
        // hold the number, and home has started the vote creator the menu asked for.
        TestServer.idleUntil(() -> !dialog.isShowing());
        assertEquals("13910000011", UserSession.getInstance().getUser().getPhone());
        assertEquals("13910000011", PhoneLoginTest.serverUser(UserSession.uid).phone);
        assertEquals(SVoteCreateActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bindFromProfileReturnsTheNumber() throws Exception {
        loginThirdUserWithoutPhone("bind-40002", "资料绑手机");
        // The profile path uses verify_anim_next to confirm, where the dialog used verify_next.
        Activity screen = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        String code = sendCode(root, "13910000012");
        PhoneLoginTest.type(screen, R.id.verify_code, code);
        screen.findViewById(R.id.verify_anim_next).performClick();

        TestServer.idleUntil(screen::isFinishing);
        // The screen hands the bound number back to its caller under PHONE_NUMBER, with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("13910000012", shadowOf(screen).getResultIntent().getStringExtra("PHONE_NUMBER"));
        assertEquals("13910000012", PhoneLoginTest.serverUser(UserSession.uid).phone);
    }

    @Test
    public void phoneOfAnotherAccountOrWrongCodeIsRefused() throws Exception {
        // This earlier phone user already owns 13910000013, so sending to it is refused with
        // phone_has_bind and the server never issues a code.
        PhoneLoginTest.registerPhoneUser(server, "13910000013", "手机已占用");
        loginThirdUserWithoutPhone("bind-40003", "绑手机失败");
        Activity screen = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        PhoneLoginTest.type(screen, R.id.verify_account, "13910000013");
        screen.findViewById(R.id.verify_send).performClick();
        TestServer.idleUntil(() -> screen.getString(R.string.phone_has_bind)
                .equals(PhoneLoginTest.tip(screen, R.id.login_error_tip)));
        assertNull(server.smsCode("13910000013"));

        String code = sendCode(screen.getWindow().getDecorView(), "13910000014");
        // Picks whichever of two six-digit codes differs from the issued one, so the code is wrong
        // whatever the server sent.
        PhoneLoginTest.type(screen, R.id.verify_code, code.equals("000000") ? "111111" : "000000");
        screen.findViewById(R.id.verify_anim_next).performClick();
        TestServer.idleUntil(() -> screen.getString(R.string.verify_code_error)
                .equals(PhoneLoginTest.tip(screen, R.id.login_error_tip)));
        assertFalse(screen.isFinishing());
        // After both refusals the server still holds an empty phone for the third-party account.
        assertEquals("", PhoneLoginTest.serverUser(UserSession.uid).phone);
    }
}
