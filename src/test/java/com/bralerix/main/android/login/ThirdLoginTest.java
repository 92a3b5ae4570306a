/*
 * Tests the third-party login icons of LoginIndexActivity against a local PiaoServer. The identity
 * the sign-in SDK reports comes from the UMShareAPI.IDENTITY_PROPERTY system property as
 * comma-separated key=value pairs, and the qq flow also reads a base URL from piao.qq.graph; with
 * no identity set, the weixin icon shows the not-installed toast and the weibo icon a login error.
 * Each test taps an icon, idles the looper until the session logs in or an activity starts, and
 * checks the account the server stored through PhoneLoginTest.serverUser. setUp starts the server
 * and logs out, and clearIdentity removes both properties after every test.
 */
package com.bralerix.main.android.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.TestServer;
import com.bralerix.main.android.activity.HomePageActivity;
import com.bralerix.main.android.activity.LoginIndexActivity;
import com.bralerix.main.android.activity.ThirdRegisterActivity;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.customview.IconToastDialog;
import com.bralerix.main.android.databean.OtherUserInfoBean;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import piaoserver.PiaoServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 6, 7: WeChat / Weibo / QQ login through the sign-in stand-in, choosing a nickname on first login. */
@RunWith(RobolectricTestRunner.class)
public class ThirdLoginTest {

    /**
     * Set anew in setUp; its baseUrl() builds icon and graph URLs that point back at this same
     * server.
     */
    private PiaoServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
        // Logging out first makes isLogin() a usable signal: the tests wait for it to turn true,
        // which a session left from an earlier test would satisfy at once.
        UserSession.getInstance().logout();
    }

    @After
    public void clearIdentity() {
        // System properties outlive a test in the same JVM, so both are cleared after each test,
        // pass or fail, and one test's identity cannot reach the next.
        System.clearProperty(UMShareAPI.IDENTITY_PROPERTY);
        System.clearProperty("piao.qq.graph");
    }

    /**
     * Asserts the newest dialog is an IconToastDialog and returns its text; getLatestDialog
     * returns the most recently shown dialog, so after a second tap this reads the newer toast.
     */
    private static String toast() {
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue(latest instanceof IconToastDialog);
        return ((TextView) latest.findViewById(R.id.txt_toast)).getText().toString();
    }

    /**
     * Builds a new LoginIndexActivity through create, start and resume, clicks one icon and
     * returns the activity so its started intents can be inspected.
     */
    private static Activity tap(int iconId) {
        Activity entry = Robolectric.buildActivity(LoginIndexActivity.class).setup().get();
        entry.findViewById(iconId).performClick();
        return entry;
    }

    @Test
    public void withoutThePlatformAppsLoginShowsTheError() throws Exception {
        // The weixin check fails at once, so its toast is read without idling; the weibo error
        // only appears after the looper runs, hence idleUntil on the next lines.
        Activity entry = tap(R.id.login_weixin_icon);
        assertEquals(entry.getString(R.string.not_install_error), toast());

        entry.findViewById(R.id.login_weibo_icon).performClick();
        TestServer.idleUntil(() -> entry.getString(R.string.third_err).equals(toast()));
        assertFalse(UserSession.getInstance().isLogin());
        // A failed login starts no activity, so the intent queue is empty.
        assertNull(shadowOf(entry).getNextStartedActivity());
    }

    @Test
    public void firstWeChatLoginRegistersAndTheNextLoginFindsTheSameAccount() throws Exception {
        // The avatar URL points at the server itself, and the stored headpicurl must equal it
        // unchanged.
        String icon = "http://" + server.baseUrl() + "/Piao_Interface/img/wx_30001.png";
        // The name and iconurl pairs of this identity come back as the saved nickname and
        // headpicurl.
        System.setProperty(UMShareAPI.IDENTITY_PROPERTY, "uid=wx30001,name=微信来客,iconurl=" + icon + ",gender=男");
        Activity entry = tap(R.id.login_weixin_icon);
        TestServer.idleUntil(() -> UserSession.getInstance().isLogin());
        String uid = UserSession.uid;
        assertEquals(HomePageActivity.class.getName(),
                shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        OtherUserInfoBean saved = PhoneLoginTest.serverUser(uid);
        assertEquals("微信来客", saved.nickname);
        assertEquals(icon, saved.headpicurl);

        // Logging out and tapping again with the same uid must reuse the account: the same
        // UserSession.uid and a direct start of HomePageActivity, not a second registration.
        UserSession.getInstance().logout();
        Activity again = tap(R.id.login_weixin_icon);
        TestServer.idleUntil(() -> UserSession.getInstance().isLogin());
        assertEquals(uid, UserSession.uid);
        assertEquals(HomePageActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void qqLoginWithoutAGenderInTheProfileStillSignsIn() throws Exception {
        // Points the qq token exchange at the server's own interface root.
        System.setProperty("piao.qq.graph", "http://" + server.baseUrl() + "/Piao_Interface/");
        // This identity has no gender pair; login must still complete and keep the name as the
        // nickname.
        System.setProperty(UMShareAPI.IDENTITY_PROPERTY, "uid=qq30009,name=无性别,iconurl=http://"
                + server.baseUrl() + "/Piao_Interface/img/qq_30009.png");
        tap(R.id.login_qq_icon);
        TestServer.idleUntil(() -> UserSession.getInstance().isLogin());
        assertEquals("无性别", PhoneLoginTest.serverUser(UserSession.uid).nickname);
    }

    @Test
    public void qqLoginTradesItsAccessTokenForTheUnionIdAndTheNextLoginFindsTheSameAccount() throws Exception {
        System.setProperty("piao.qq.graph", "http://" + server.baseUrl() + "/Piao_Interface/");
        System.setProperty(UMShareAPI.IDENTITY_PROPERTY, "uid=qq30003,name=企鹅来客,iconurl=http://"
                + server.baseUrl() + "/Piao_Interface/img/qq_30003.png,gender=女");
        Activity entry = tap(R.id.login_qq_icon);
        TestServer.idleUntil(() -> UserSession.getInstance().isLogin());
        String uid = UserSession.uid;
        assertEquals(HomePageActivity.class.getName(),
                shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        assertEquals("企鹅来客", PhoneLoginTest.serverUser(uid).nickname);

        // The second qq login must land on the same uid as the first.
        UserSession.getInstance().logout();
        tap(R.id.login_qq_icon);
        TestServer.idleUntil(() -> UserSession.getInstance().isLogin());
        assertEquals(uid, UserSession.uid);
    }

    @Test
    public void takenNicknameOpensThirdRegisterToChooseAnother() throws Exception {
        // A phone user takes the nickname first, so the weibo name collides on the server.
        PhoneLoginTest.registerPhoneUser(server, "13910000006", "微博撞名");
        System.setProperty(UMShareAPI.IDENTITY_PROPERTY, "uid=wb30002,name=微博撞名,iconurl=http://"
                + server.baseUrl() + "/Piao_Interface/img/wb_30002.png,gender=男");
        Activity entry = tap(R.id.login_weibo_icon);
        // peekNextStartedActivity leaves the intent queued, so the next line can take it with
        // getNextStartedActivity.
        TestServer.idleUntil(() -> shadowOf(entry).peekNextStartedActivity() != null);
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(ThirdRegisterActivity.class.getName(), next.getComponent().getClassName());
        // The collision stops the login before any session is set.
        assertFalse(UserSession.getInstance().isLogin());

        // ThirdRegisterActivity is built with the very intent the login screen sent, so it gets
        // whatever extras were put there, and on start it shows the taken-nickname tip.
        Activity register = Robolectric.buildActivity(ThirdRegisterActivity.class, next).setup().get();
        TestServer.idleUntil(() -> register.getString(R.string.nickname_num_has_registered)
                .equals(PhoneLoginTest.tip(register, R.id.register_error_tip)));
        // A free nickname completes the registration, logs in and opens HomePageActivity.
        PhoneLoginTest.type(register, R.id.register_nickname, "微博新名字");
        register.findViewById(R.id.register_next).performClick();
        TestServer.idleUntil(() -> UserSession.getInstance().isLogin());
        assertEquals("微博新名字", PhoneLoginTest.serverUser(UserSession.uid).nickname);
        assertEquals(HomePageActivity.class.getName(),
                shadowOf(register).getNextStartedActivity().getComponent().getClassName());
    }
}
