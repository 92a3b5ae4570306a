/*
 * Exercises phone login and registration end to end against PiaoServer, and provides static
 * helpers that the other login tests reuse. Each test logs out and resets the resend countdown. It
 * then either registers an account through the app's own API with registerPhoneUser, or goes
 * straight to the screens. There, the login entry's phone icon opens PhoneLoginActivity and
 * sendCode gets a code from the server. Confirming either signs in and opens home or, for an
 * unknown phone, opens RegisterActivity. Outcomes are read from UserSession, from the next started
 * activity and, through serverUser, from the server's own copy of the user.
 */
package com.bralerix.main.android.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.TestServer;
import com.bralerix.main.android.activity.HomePageActivity;
import com.bralerix.main.android.activity.LoginIndexActivity;
import com.bralerix.main.android.activity.PhoneLoginActivity;
import com.bralerix.main.android.activity.RegisterActivity;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.customview.AnimHintEditText;
import com.bralerix.main.android.databean.LoginResponse;
import com.bralerix.main.android.databean.OtherUserInfoBean;
import com.bralerix.main.android.network.AccountApi;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.UserService;
import com.bralerix.main.android.network.ValidationService;
import com.bralerix.main.android.util.cache.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import piaoserver.PiaoServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5, 8, 9: login entry, phone login with an SMS code, registering a new phone user. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {

    /**
     * New for each test; sendCode and registerPhoneUser read issued codes from it.
     */
    private PiaoServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
        // Logging out first means isLogin() can only turn true through the flow under test.
        UserSession.getInstance().logout();
        // The 60 s resend countdown is kept across screens (and across tests in this JVM).
        AppPrefs.setVerifySendTime(0);
    }

    /** A phone user made through the app's own APIs; returns the uid. */
    static String registerPhoneUser(PiaoServer server, String phone, String nickname) {
        // Asks the server for a code with country code +86 and registers with it at once. Both
        // calls block, so the user exists before the uid is returned.
        ApiClient.getAppRetrofit().create(ValidationService.class).sendSms(phone, "+86").toBlocking().first();
        LoginResponse r = ApiClient.getBaseRetrofit().create(AccountApi.class)
                .registerByPhone(phone, server.smsCode(phone), nickname, 0, "1990-01-01", "Android", "test",
                        "test", "1.1", "100144").toBlocking().first();
        return r.getInfo().getUser().getUid();
    }

    static OtherUserInfoBean serverUser(String uid) {
        // Reads the user as the server stores it, passing the current session's token, so a
        // session must be signed in.
        return ApiClient.getApplicationRetrofit().create(UserService.class)
                .getUserInfo(UserSession.token, uid).toBlocking().first().getInfo();
    }

    static void type(Activity screen, int id, String text) {
        ((AnimHintEditText) screen.findViewById(id)).setEditText(text);
    }

    static String tip(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static View findByText(View root, String text) {
        // Depth-first, pre-order: a TextView whose whole text matches is returned before its
        // children are searched, and the first match in child order wins. Button is a TextView, so
        // buttons are found by their label.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findByText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no view in the tree matches.
        return null;
    }

    /**
     * Same pre-order walk as findByText, returning the first EditText reached, or null.
     */
    static EditText findEditText(View root) {
        if (root instanceof EditText) {
            return (EditText) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The login entry's phone icon opens the phone login screen. */
    private Activity openPhoneLogin() {
        Activity entry = Robolectric.buildActivity(LoginIndexActivity.class).setup().get();
        entry.findViewById(R.id.login_phone_icon).performClick();
        Intent next = shadowOf(entry).getNextStartedActivity();
        // Asserting the class shows the icon starts phone login. The same intent is then used to
        // build the screen, keeping any extras the entry put on it.
        assertEquals(PhoneLoginActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(PhoneLoginActivity.class, next).setup().get();
    }

    /** Types the phone, taps "send" and waits for the server to issue the code. */
    private String sendCode(Activity screen, String phone) throws Exception {
        type(screen, R.id.verify_account, phone);
        screen.findViewById(R.id.verify_send).performClick();
        // The code is issued asynchronously, so this polls the server until it has one for this
        // phone.
        TestServer.idleUntil(() -> server.smsCode(phone) != null);
        return server.smsCode(phone);
    }

    /** Opens the birthday picker and confirms the date it opens at. */
    static void pickDefaultBirthday(Activity register) {
        register.findViewById(R.id.register_birthday_choose).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The confirm button in the picker dialog has no id used here, so it is found by the ok
        // string. Idling the main looper then runs the pending work, so the date reaches the form
        // before the next tap.
        findByText(picker.getWindow().getDecorView(), register.getString(R.string.ok)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void phoneLoginWithSmsCodeSavesSessionAndOpensHome() throws Exception {
        // Registering through the API first makes the phone known, so confirming the code logs in
        // instead of leading to registration.
        String uid = registerPhoneUser(server, "13910000001", "短信登录者");
        Activity screen = openPhoneLogin();
        String code = sendCode(screen, "13910000001");
        type(screen, R.id.verify_code, code);
        screen.findViewById(R.id.verify_anim_next).performClick();

        TestServer.idleUntil(() -> UserSession.getInstance().isLogin());
        assertEquals(uid, UserSession.uid);
        assertEquals("短信登录者", UserSession.getInstance().getUser().getNickname());
        // A successful login opens home from the phone login screen itself.
        assertEquals(HomePageActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newPhoneGoesToRegisterWithNicknameSexAndBirthday() throws Exception {
        // 13910000002 was never registered, so confirming its code leads to RegisterActivity.
        Activity screen = openPhoneLogin();
        String code = sendCode(screen, "13910000002");
        type(screen, R.id.verify_code, code);
        screen.findViewById(R.id.verify_anim_next).performClick();
        // peekNextStartedActivity waits without removing the intent; getNextStartedActivity then
        // takes it.
        TestServer.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());

        Activity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        // Choosing register_sex_girl is what the server later reports as sex 1.
        register.findViewById(R.id.register_sex_girl).performClick();
        type(register, R.id.register_nickname, "新来的星星");
        register.findViewById(R.id.register_birthday_choose).performClick();
        pickDefaultBirthday(register);
        register.findViewById(R.id.register_next).performClick();

        TestServer.idleUntil(() -> UserSession.getInstance().isLogin());
        assertEquals(HomePageActivity.class.getName(),
                shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        // The picker's starting date is expected to be 1993-06-15. The session keeps the birthday
        // in milliseconds, formatted here in the default time zone.
        assertEquals("1993-06-15",
                new SimpleDateFormat("yyyy-MM-dd").format(new Date(UserSession.getInstance().getUser().getBirthday())));
        OtherUserInfoBean saved = serverUser(UserSession.uid);
        assertEquals("新来的星星", saved.nickname);
        assertEquals(1, saved.sex);
        assertEquals("13910000002", saved.phone);
    }

    @Test
    public void badPhoneSendsNoCodeAndWrongOrShortCodeIsRefused() throws Exception {
        registerPhoneUser(server, "13910000003", "验证码用户");
        Activity screen = openPhoneLogin();

        // A number starting with 12 is rejected as soon as send is tapped: the tip is checked
        // without waiting, and the server holds no code for it.
        type(screen, R.id.verify_account, "12910000003");
        screen.findViewById(R.id.verify_send).performClick();
        assertEquals(screen.getString(R.string.phone_stytax_err), tip(screen, R.id.login_error_tip));
        assertNull(server.smsCode("12910000003"));

        String code = sendCode(screen, "13910000003");
        // Five digits fails the six-digit check, which is also reported right after the tap.
        type(screen, R.id.verify_code, "12345");
        screen.findViewById(R.id.verify_anim_next).performClick();
        assertEquals(screen.getString(R.string.code_not_six), tip(screen, R.id.login_error_tip));

        // Uses whichever of two six-digit codes differs from the issued one, so only the server
        // can reject it.
        type(screen, R.id.verify_code, code.equals("000000") ? "111111" : "000000");
        screen.findViewById(R.id.verify_anim_next).performClick();
        TestServer.idleUntil(() -> screen.getString(R.string.verify_code_error).equals(tip(screen, R.id.login_error_tip)));
        assertFalse(UserSession.getInstance().isLogin());
        // Neither home nor the register screen was started after the refusals.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void registerRefusesMissingSexAndTakenNickname() throws Exception {
        registerPhoneUser(server, "13910000004", "已有的昵称");
        // Requests the code directly and passes phone and code in the ACCOUNT and VERIFY_CODE
        // extras, so RegisterActivity is built without going through phone login.
        ApiClient.getAppRetrofit().create(ValidationService.class).sendSms("13910000005", "+86").toBlocking().first();
        Intent intent = new Intent().putExtra("ACCOUNT", "13910000005")
                .putExtra("VERIFY_CODE", server.smsCode("13910000005"));
        Activity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        type(register, R.id.register_nickname, "已有的昵称");
        pickDefaultBirthday(register);

        register.findViewById(R.id.register_next).performClick();
        // With no sex chosen, the form is refused at once with sex_err.
        assertEquals(register.getString(R.string.sex_err), tip(register, R.id.register_error_tip));

        register.findViewById(R.id.register_sex_boy).performClick();
        register.findViewById(R.id.register_next).performClick();
        // Once a sex is chosen, the request reaches the server, which refuses the nickname already
        // held by the user registered above.
        TestServer.idleUntil(() -> register.getString(R.string.nickname_num_has_registered)
                .equals(tip(register, R.id.register_error_tip)));
        assertFalse(UserSession.getInstance().isLogin());
    }
}
