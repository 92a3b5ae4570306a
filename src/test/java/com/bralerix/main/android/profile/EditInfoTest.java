/*
 * Tests EditPersonalInfoActivity against a local PiaoServer through its views and the dialogs it
 * opens. Users.register gives a user whose data the screen shows; the tests change nickname, sex,
 * birthday and area or try refused changes, press txt_title_right to save, and read the result
 * back with getUserDetails and the session. Dialog buttons such as the birthday picker's OK are
 * found by their visible text through a depth-first search. The last test registers a third-party
 * account and binds a phone through BindPhoneActivity, passing that activity's result back into
 * the edit screen by hand.
 */
package com.bralerix.main.android.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.TestServer;
import com.bralerix.main.android.activity.BindPhoneActivity;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.customview.AnimHintEditText;
import com.bralerix.main.android.customview.dialog.DistrictSelectDialog;
import com.bralerix.main.android.databean.LoginResponse;
import com.bralerix.main.android.databean.UserDetailBean;
import com.bralerix.main.android.databean.UserInfoBean;
import com.bralerix.main.android.module.editpersonalinfo.EditPersonalInfoActivity;
import com.bralerix.main.android.network.AccountApi;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.UserService;
import com.bralerix.main.android.util.cache.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import piaoserver.PiaoServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 41: edit personal info — nickname, sex, birthday, area — and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class EditInfoTest {

    @Before
    public void setUp() {
        // Each test needs the server running before it registers users or builds the screen.
        TestServer.start();
    }

    private static String text(Activity a, int id) {
        // String.valueOf turns a null text into "null" instead of throwing.
        return String.valueOf(((TextView) a.findViewById(id)).getText());
    }

    private static UserDetailBean detail(String uid) {
        // Passes the same uid twice, asking for the user's own profile.
        return ApiClient.getAppRetrofit().create(UserService.class)
                .getUserDetails(UserSession.token, uid, uid).toBlocking().first().info;
    }

    /** Clicks the text of the latest dialog's view that shows label. */
    private static void clickDialogText(String label) {
        Dialog d = ShadowDialog.getLatestDialog();
        View v = find(d.getWindow().getDecorView(), label);
        // A missing label fails with its name in the message rather than with a
        // NullPointerException on the click.
        assertNotNull("no " + label, v);
        v.performClick();
    }

    /**
     * Depth-first from v: returns the first TextView, in child order, whose text equals label
     * exactly, or null when none does.
     */
    private static View find(View v, String label) {
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = find(((android.view.ViewGroup) v).getChildAt(i), label);
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void editingNicknameSexBirthdayAndAreaSavesThemOnTheServer() throws Exception {
        Users.User me = Users.register("改资料", null);
        Activity page = Robolectric.buildActivity(EditPersonalInfoActivity.class).setup().get();
        assertEquals(me.nickname, text(page, R.id.edit_editpersonalinfo_nickname));
        // The new user starts as female and with no birthday entered.
        assertEquals(Ui.string(R.string.female), text(page, R.id.txt_editpersonalinfo_sex));
        assertEquals(Ui.string(R.string.not_input), text(page, R.id.txt_editpersonalinfo_bir));

        // Sex: the option list offers female, male, cancel.
        page.findViewById(R.id.container_editpersonalinfo_sex).performClick();
        RecyclerView options = page.findViewById(R.id.list_editpersonalinfo_choose);
        // Row 1 is male in the list female, male, cancel; choosing a row hides the list's
        // container.
        Ui.clickRow(options, 1);
        assertEquals(Ui.string(R.string.male), text(page, R.id.txt_editpersonalinfo_sex));
        assertEquals(View.GONE, page.findViewById(R.id.container_editpersonalinfo_choose).getVisibility());

        // Birthday: the picker opens on its default day.
        page.findViewById(R.id.container_editpersonalinfo_bir).performClick();
        // Confirming without moving the picker keeps its default day, 1993-06-15.
        clickDialogText(Ui.string(R.string.ok));
        assertEquals("1993-06-15", text(page, R.id.txt_editpersonalinfo_bir));

        // Area: the district dialog loads the places and hands back the first of each column.
        page.findViewById(R.id.container_editpersonalinfo_area).performClick();
        // The district dialog only shows after the places load, so the wait checks both its type
        // and isShowing.
        TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof DistrictSelectDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select).performClick();
        String area = text(page, R.id.txt_editpersonalinfo_area);
        assertFalse(area.isEmpty());

        // The new nickname ends with the last four digits of the user's phone, so it differs per
        // user.
        String nickname = "新名字" + me.phone.substring(7);
        ((EditText) page.findViewById(R.id.edit_editpersonalinfo_nickname)).setText(nickname);
        page.findViewById(R.id.txt_title_right).performClick();
        // The screen finishes only after saving, so waiting on isFinishing waits for the whole
        // save.
        TestServer.idleUntil(page::isFinishing);

        UserDetailBean saved = detail(me.uid);
        assertEquals(nickname, saved.nickname);
        // After choosing male on the screen, the server stores sex 0.
        assertEquals(0, saved.sex);
        assertNotNull(saved.starman);
        UserInfoBean session = UserSession.getInstance().getUser();
        assertEquals(area, session.getProvince() + session.getCity() + session.getDistrict());
        // update_birthday_count of 1 records the birthday change just made.
        assertEquals(1, ApiClient.getBaseRetrofit().create(UserService.class)
                .getUserDictionary(UserSession.token, me.uid).toBlocking().first().info.dictionary.update_birthday_count);

        // Once changed, the birthday is locked.
        Activity again = Robolectric.buildActivity(EditPersonalInfoActivity.class).setup().get();
        // A second edit screen hides the birthday arrow, and clicking the row opens no dialog: the
        // latest dialog is still the same object.
        assertEquals(View.GONE, again.findViewById(R.id.img_editpersonalinfo_bir_arrow).getVisibility());
        Dialog last = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.container_editpersonalinfo_bir).performClick();
        assertTrue(ShadowDialog.getLatestDialog() == last);
    }

    @Test
    public void anEmptyOrTakenNicknameIsRefusedAndShown() throws Exception {
        Users.User other = Users.register("占用名");
        Users.User me = Users.register("想改名");
        Activity page = Robolectric.buildActivity(EditPersonalInfoActivity.class).setup().get();
        EditText nickname = page.findViewById(R.id.edit_editpersonalinfo_nickname);

        nickname.setText("");
        page.findViewById(R.id.txt_title_right).performClick();
        // An empty nickname is refused on the screen itself, so the tip is there without idling.
        assertEquals(Ui.string(R.string.nickname_not_null), text(page, R.id.txt_error_tip));

        nickname.setText(other.nickname);
        page.findViewById(R.id.txt_title_right).performClick();
        // A taken nickname is refused by the server, so the tip only appears after the looper
        // runs; the screen stays open and the server keeps the old name.
        TestServer.idleUntil(() -> Ui.string(R.string.nickname_num_has_registered).equals(text(page, R.id.txt_error_tip)));
        assertFalse(page.isFinishing());
        assertEquals(me.nickname, detail(me.uid).nickname);
    }

    @Test
    public void aSecondBirthdayChangeIsRefusedByTheServer() throws Exception {
        Users.User me = Users.register("两次生日", null);
        // The birthday was changed elsewhere (another device) since this session was saved.
        ApiClient.getBaseRetrofit().create(UserService.class)
                .updateUserBirthday(UserSession.token, me.uid, "1990-01-01", null).toBlocking().first();
        // The saved session still has no birthday, so the screen lets the picker open; the server
        // refuses because the change was already used.
        Activity page = Robolectric.buildActivity(EditPersonalInfoActivity.class).setup().get();
        page.findViewById(R.id.container_editpersonalinfo_bir).performClick();
        clickDialogText(Ui.string(R.string.ok));
        page.findViewById(R.id.txt_title_right).performClick();
        TestServer.idleUntil(() -> Ui.dialogText().contains(Ui.string(R.string.birthday_change_one_hint)));
        assertFalse(page.isFinishing());
        // The refused change leaves the session's birthday at 0.
        assertEquals(0, UserSession.getInstance().getUser().getBirthday());
    }

    @Test
    public void aWeChatAccountBindsItsPhoneFromTheEditScreen() throws Exception {
        // The returnid is made unique with System.nanoTime(), and third "0" is the platform code
        // the screen labels in txt_editpersonalinfo_account.
        LoginResponse r = ApiClient.getBaseRetrofit().create(AccountApi.class)
                .registerThird("{\"returnid\":\"profile-" + System.nanoTime() + "\",\"third\":\"0\"}", "Android",
                        "test", "test", "1.1", "100144", 1, null, "微信用户" + System.nanoTime() % 10000)
                .toBlocking().first();
        UserSession.getInstance().setUser(r.getInfo().getUser(), true);
        UserSession.getInstance().setThirdInfos(r.getInfo().getThirds());
        // Clears the stored send time so an earlier send in the same run does not hold back this
        // one.
        AppPrefs.setVerifySendTime(0);
        Activity page = Robolectric.buildActivity(EditPersonalInfoActivity.class).setup().get();
        assertEquals("微信", text(page, R.id.txt_editpersonalinfo_account));
        assertEquals(Ui.string(R.string.not_bind), text(page, R.id.txt_editpersonalinfo_phone));

        page.findViewById(R.id.container_editpersonalinfo_phone).performClick();
        Intent intent = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(BindPhoneActivity.class.getName(), intent.getComponent().getClassName());
        Activity bind = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();
        // Fixed prefix plus four digits of nanoTime, e.g. a remainder of 42 gives "0042" and phone
        // 13950090042.
        String phone = "1395009" + String.format("%04d", (int) (System.nanoTime() % 10000));
        ((AnimHintEditText) bind.findViewById(R.id.verify_account)).setEditText(phone);
        bind.findViewById(R.id.verify_send).performClick();
        // TestServer.start() supplies the server handle whose smsCode is polled for the code just
        // sent.
        PiaoServer server = TestServer.start();
        TestServer.idleUntil(() -> server.smsCode(phone) != null);
        ((AnimHintEditText) bind.findViewById(R.id.verify_code)).setEditText(server.smsCode(phone));
        bind.findViewById(R.id.verify_anim_next).performClick();
        TestServer.idleUntil(bind::isFinishing);

        // The bind screen's result is not handed to the edit screen by itself here, so it is fed
        // in with the bind screen's result code and intent.
        shadowOf(page).receiveResult(intent, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        String shown = text(page, R.id.txt_editpersonalinfo_phone);
        // The bound phone must show its first three and last two digits, e.g. 13950090042 starts
        // with 139 and ends with 42.
        assertTrue(shown, shown.startsWith(phone.substring(0, 3)) && shown.endsWith(phone.substring(9)));
        assertEquals(View.GONE, page.findViewById(R.id.phone_more).getVisibility());
    }
}
