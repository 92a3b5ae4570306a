/*
 * Covers the feedback, settings and notification-settings screens under Robolectric, with the test
 * server started before each test. The feedback tests check the order of local validation and that
 * a send ends on the finish container. The settings test checks the version labels and where the
 * list rows lead. The notification test changes options and reads them back from the server
 * through pushStatus, polling until the stored value matches.
 */
package com.bralerix.main.android.profile;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.TestServer;
import com.bralerix.main.android.activity.ContactUsActivity;
import com.bralerix.main.android.activity.FeedBackActivity;
import com.bralerix.main.android.activity.SettingActivity;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.module.imagechoose.ImageChooseActivity;
import com.bralerix.main.android.module.messagesetting.MessageSettingActivity;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.PushService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 43–46: feedback, settings with the version check, notification settings, contact us. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    /**
     * String.valueOf turns a null text into "null" rather than throwing, so a comparison fails
     * instead of crashing.
     */
    private static String text(Activity a, int id) {
        return String.valueOf(((TextView) a.findViewById(id)).getText());
    }

    /**
     * Returns the user count field of the server's push status of the given type for the session
     * user; the notification test compares these values with fixed numbers.
     */
    private static int pushStatus(int type) {
        return ApiClient.getAppRetrofit().create(PushService.class)
                .getPushStatus(UserSession.token, UserSession.uid, type).toBlocking().first().getInfo().getUserCount();
    }

    @Test
    public void feedbackWithAPictureIsSent() throws Exception {
        Users.register("反馈");
        Activity page = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.edit_feedback_content)).setText("投票页加载慢");
        ((EditText) page.findViewById(R.id.edit_feedback_contact)).setText("13950009999");
        page.findViewById(R.id.feedback_img_container).performClick();
        // Same pattern as the other choosers: the started ImageChooseActivity is answered with an
        // IMAGE_PATH result instead of being run.
        Intent choose = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(ImageChooseActivity.class.getName(), choose.getComponent().getClassName());
        shadowOf(page).receiveResult(choose, 1000, new Intent().putExtra("IMAGE_PATH", Ui.image("feedback")));
        // The preview becomes visible as soon as the result arrives, before any upload.
        assertEquals(View.VISIBLE, page.findViewById(R.id.feedback_img_display).getVisibility());

        page.findViewById(R.id.txt_feedback_upload).performClick();
        // The send is asynchronous. Once the finish container shows, its button must finish the
        // activity.
        TestServer.idleUntil(() -> page.findViewById(R.id.container_feedback_finish).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.txt_feedback_finish).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void feedbackNeedsContentAndContactButNoPicture() throws Exception {
        Users.register("反馈规则");
        Activity page = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // Validation runs in order: empty content shows content_not_empty in error_tip first, then
        // a missing contact shows communi_not_empty. Nothing is sent meanwhile, since the finish
        // container stays gone.
        page.findViewById(R.id.txt_feedback_upload).performClick();
        assertEquals(Ui.string(R.string.content_not_empty), text(page, R.id.error_tip));
        ((EditText) page.findViewById(R.id.edit_feedback_content)).setText("希望增加夜间模式");
        page.findViewById(R.id.txt_feedback_upload).performClick();
        assertEquals(Ui.string(R.string.communi_not_empty), text(page, R.id.error_tip));
        assertEquals(View.GONE, page.findViewById(R.id.container_feedback_finish).getVisibility());

        ((EditText) page.findViewById(R.id.edit_feedback_contact)).setText("qq 12345");
        // With content and contact filled and no picture, the send goes through.
        page.findViewById(R.id.txt_feedback_upload).performClick();
        TestServer.idleUntil(() -> page.findViewById(R.id.container_feedback_finish).getVisibility() == View.VISIBLE);
    }

    @Test
    public void settingsShowTheVersionStateAndOpenNotificationsAndContactUs() throws Exception {
        Users.register("设置");
        Activity page = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("1.1", text(page, R.id.txt_update_version));
        // This build is the server's latest.
        TestServer.idleUntil(() -> Ui.string(R.string.already_update).equals(text(page, R.id.txt_update_state)));
        assertEquals(View.GONE, page.findViewById(R.id.img_update_icon).getVisibility());

        RecyclerView list = page.findViewById(R.id.list_setting);
        // Row 0 must open MessageSettingActivity and row 1 ContactUsActivity, each read back
        // through Ui.next.
        Ui.clickRow(list, 0);
        assertEquals(MessageSettingActivity.class.getName(), Ui.next(page));
        Ui.clickRow(list, 1);
        assertEquals(ContactUsActivity.class.getName(), Ui.next(page));

        // The contact page is built separately to check that its views include the contact-us
        // title string.
        Activity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        assertTrue(Ui.texts(contact.getWindow().getDecorView()).contains(Ui.string(R.string.activity_setting_contactus)));
    }

    @Test
    public void notificationSettingsAreSavedOnTheServer() throws Exception {
        Users.register("通知");
        Activity page = Robolectric.buildActivity(MessageSettingActivity.class).setup().get();
        // The initial load is done once the comment label shows the "all" option.
        TestServer.idleUntil(() -> Ui.string(R.string.activity_setting_message_second_all)
                .equals(text(page, R.id.txt_messagesetting_comment)));

        // Vote-over notices off.
        page.findViewById(R.id.img_messagesetting_voteover_toggle).performClick();
        // The toggle saves on the server; the test polls until the type 2 status reads 3.
        TestServer.idleUntil(() -> pushStatus(2) == 3);
        // Comments: only from people I follow.
        page.findViewById(R.id.container_messagesetting_comment).performClick();
        // The comment row opens a second-level option list. Picking row 1 sets the label to the
        // follow option and returns to the main container.
        assertEquals(View.VISIBLE, page.findViewById(R.id.container_message_setting_second).getVisibility());
        Ui.clickRow((RecyclerView) page.findViewById(R.id.list_message_setting_second), 1);
        assertEquals(Ui.string(R.string.activity_setting_message_second_follow), text(page, R.id.txt_messagesetting_comment));
        assertEquals(View.VISIBLE, page.findViewById(R.id.container_messagesetting).getVisibility());
        // Only the touched setting changes: type 1 moves to 2, while types 3 and 4 still read 1.
        TestServer.idleUntil(() -> pushStatus(1) == 2);
        assertEquals(1, pushStatus(3));
        assertEquals(1, pushStatus(4));

        // Back with the option list open closes the list only.
        page.findViewById(R.id.container_messagesetting_private).performClick();
        // With the private-message option list open, back closes only that list: the main
        // container shows again and the activity is not finishing.
        page.onBackPressed();
        assertEquals(View.VISIBLE, page.findViewById(R.id.container_messagesetting).getVisibility());
        assertTrue(!page.isFinishing());
    }
}
