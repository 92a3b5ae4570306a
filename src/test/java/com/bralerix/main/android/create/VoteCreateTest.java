/*
 * Covers the vote create screen from two entry points, the home menu and a direct start. Helpers
 * fill the form by view ids, hand back a background path as the image chooser would, and reach the
 * preview screen through the intent the create screen queued. The tests publish and share a
 * complete vote and compare the server's copy with what was entered. They also check that the
 * draft in AppPrefs survives the screen being destroyed but is dropped once leaving is confirmed.
 * Finally they step through the preview's validation messages one rule at a time and publish with
 * an expired token.
 */
package com.bralerix.main.android.create;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.TestServer;
import com.bralerix.main.android.activity.HomePageActivity;
import com.bralerix.main.android.activity.LoginIndexActivity;
import com.bralerix.main.android.activity.SVoteCreateActivity;
import com.bralerix.main.android.activity.VotePreActivity;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.customview.special.VoteCreateShareView;
import com.bralerix.main.android.databean.BallotDetailBean;
import com.bralerix.main.android.main.MainActivity;
import com.bralerix.main.android.module.imagechoose.ImageChooseActivity;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.BallotApi;
import com.bralerix.main.android.util.cache.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 20 and 21: create a vote (with its draft), preview, upload, publish and share it. */
@RunWith(RobolectricTestRunner.class)
public class VoteCreateTest {

    @Before
    public void setUp() {
        // Granted so picking and uploading the background raise no permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Each test starts with no saved draft, since the draft test asserts exactly what is
        // restored.
        AppPrefs.setVoteCreateLastJson("");
    }

    /** Home menu item 0 opens the create screen (the user has a phone, so LoginGuard lets through). */
    private static SVoteCreateActivity openFromHome() {
        Activity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Creator.next returns the HomePageActivity that the launcher starts.
        HomePageActivity home = Creator.next(launcher, HomePageActivity.class);
        home.findViewById(R.id.tbar_lt_layer).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup is never laid out as views, so item 0 is clicked through the listener held by
        // the menu's shadow.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        // The home screen must have started the create screen for a result with request code 1200.
        Intent intent = Creator.startedForResult(home, SVoteCreateActivity.class, 1200);
        return Robolectric.buildActivity(SVoteCreateActivity.class, intent).setup().get();
    }

    /** The create screen as HomePageFragment starts it. */
    private static ActivityController<SVoteCreateActivity> createScreen() {
        return Robolectric.buildActivity(SVoteCreateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SVoteCreateActivity.class)).setup();
    }

    /** The background goes through the image chooser, which hands back a file path. */
    private static void pickBackground(SVoteCreateActivity create, File picture) {
        create.findViewById(R.id.vcreate_img_container).performClick();
        Intent chooser = Creator.startedForResult(create, ImageChooseActivity.class, 100);
        // Returns code 1000 with an IMAGE_PATH extra, the same shape of result the chooser
        // produces in ImageChooseTest.
        shadowOf(create).receiveResult(chooser, 1000, new Intent().putExtra("IMAGE_PATH", picture.getPath()));
    }

    private static EditText optionEdit(Activity create, int index) {
        // Option rows have view ids 10000 plus their index, so option 0 is found under 10000 and
        // option 1 under 10001.
        return create.findViewById(10000 + index).findViewById(R.id.vcreate_choice_txt_edit);
    }

    private static EditText title(Activity create) {
        return create.findViewById(R.id.vcreate_title_edit);
    }

    private static String tip(Activity create) {
        return ((TextView) create.findViewById(R.id.vcreate_error_tip)).getText().toString();
    }

    /** Fills a complete text vote and taps preview; returns the preview screen the app opens. */
    private static VotePreActivity fillAndPreview(SVoteCreateActivity create, String head) throws Exception {
        pickBackground(create, Creator.picture("create_bg.png", 64, 40, Color.ORANGE));
        title(create).setText(head);
        ((EditText) create.findViewById(R.id.vcreate_decipt_edit)).setText("二选一");
        optionEdit(create, 0).setText("爬山");
        optionEdit(create, 1).setText("看电影");
        create.findViewById(R.id.vcreate_preview_btn).performClick();
        // Preview is reached only when every rule passes, through an intent with request code 350.
        Intent preIntent = Creator.startedForResult(create, VotePreActivity.class, 350);
        return Robolectric.buildActivity(VotePreActivity.class, preIntent).setup().get();
    }

    @Test
    public void createPreviewPublishAndShareFromHomeMenu() throws Exception {
        Creator.user("13940000001");
        SVoteCreateActivity create = openFromHome();
        // The end time shown before filling is kept for comparison with the end time the server
        // stores.
        String endShown = ((TextView) create.findViewById(R.id.vcreate_time_txt)).getText().toString();
        VotePreActivity preview = fillAndPreview(create, "周末去哪儿");
        assertTrue(Creator.texts(preview.findViewById(R.id.vote_content)).contains("周末去哪儿"));

        preview.findViewById(R.id.vote_upload_btn).performClick();
        // Upload is asynchronous, so the test waits for the success view. After publishing, the
        // draft is cleared.
        TestServer.idleUntil(() -> preview.findViewById(R.id.vote_create_success).isShown());
        assertEquals("", AppPrefs.getVoteCreateLastJson());

        // Share to WeChat: no WeChat here, and the user is told so.
        ((VoteCreateShareView) preview.findViewById(R.id.vote_create_share)).getShareIcon(0).performClick();
        assertEquals(Creator.string(R.string.not_install), Creator.toast());

        // "To detail" opens the new ballot; the server holds it with its options and background.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        preview.findViewById(R.id.vote_create_s_todetail).performClick();
        assertTrue(preview.isFinishing());
        String ballotId = shadowOf(preview).getNextStartedActivity().getStringExtra("BALLOT_ID");
        BallotDetailBean held = ApiClient.getAppRetrofit().create(BallotApi.class)
                .getBallotDetail(UserSession.token, UserSession.uid, ballotId).toBlocking().first().info;
        assertEquals("周末去哪儿", held.ballot.getHead());
        assertEquals("二选一", held.ballot.getDepict());
        // The shown time has its double space collapsed to one, and the stored end time must begin
        // with that text.
        assertTrue(held.endtime, held.endtime.startsWith(endShown.replace("  ", " ")));
        assertEquals(2, held.allAnswer.size());
        assertEquals("爬山", held.allAnswer.get(0).getChoicecontent());
        assertEquals("看电影", held.allAnswer.get(1).getChoicecontent());
        // Downloads the background from the stored data URL and compares it byte for byte with the
        // picture file in the cache directory.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(held.ballot.getData()).build()).execute()) {
            assertArrayEquals(Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getCacheDir(),
                    "create_bg.png").toPath()), r.body().bytes());
        }

        // The create screen ends when the preview hands back.
        shadowOf(create).receiveResult(new Intent(create, VotePreActivity.class), Activity.RESULT_OK,
                shadowOf(preview).getResultIntent());
        // The preview's result intent, returned as RESULT_OK, finishes the create screen.
        assertTrue(create.isFinishing());
    }

    @Test
    public void draftIsKeptUntilLeavingIsConfirmed() throws Exception {
        Creator.user("13940000001");
        ActivityController<SVoteCreateActivity> first = createScreen();
        File bg = Creator.picture("draft_bg.png", 40, 40, Color.BLUE);
        pickBackground(first.get(), bg);
        title(first.get()).setText("草稿标题");
        optionEdit(first.get(), 0).setText("甲");
        // The draft is saved after edits, so the test waits until the saved JSON contains the
        // option text.
        TestServer.idleUntil(() -> AppPrefs.getVoteCreateLastJson().contains("甲"));
        // The system ends the screen (no confirmation): the draft stays.
        first.pause().stop().destroy();

        ActivityController<SVoteCreateActivity> second = createScreen();
        SVoteCreateActivity again = second.get();
        assertEquals("草稿标题", title(again).getText().toString());
        assertEquals("甲", optionEdit(again, 0).getText().toString());
        // The restored draft also brings back the background display.
        assertEquals(View.VISIBLE, again.findViewById(R.id.vcreate_img_display).getVisibility());

        // Back asks first; confirming leaves and drops the draft.
        again.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(again.isFinishing());
        // Only the dialog's confirm button finishes the screen. Destroying the screen after that
        // confirmation leaves the draft empty.
        dialog.findViewById(R.id.text_dialog_sure).performClick();
        assertTrue(again.isFinishing());
        second.pause().stop().destroy();
        assertEquals("", AppPrefs.getVoteCreateLastJson());
    }

    @Test
    public void previewRefusesAnIncompleteFormOneRuleAtATime() throws Exception {
        Creator.user("13940000001");
        SVoteCreateActivity create = createScreen().get();
        View preview = create.findViewById(R.id.vcreate_preview_btn);

        // Each click is followed by a flush so the tip is set before it is read. The rules report
        // in order: background, title, title length, empty options, equal options, option
        // pictures.
        preview.performClick();
        Robolectric.flushForegroundThreadScheduler();
        assertEquals(Creator.string(R.string.vote_create_bg_not_empty), tip(create));

        pickBackground(create, Creator.picture("rules_bg.png", 40, 40, Color.GREEN));
        preview.performClick();
        Robolectric.flushForegroundThreadScheduler();
        assertEquals(Creator.string(R.string.vote_create_title_not_empty), tip(create));

        // A title over 30 Chinese characters is refused as it is typed.
        title(create).setText(new String(new char[31]).replace('\0', '长'));
        Robolectric.flushForegroundThreadScheduler();
        assertEquals(Creator.string(R.string.vote_create_title_too_long), tip(create));
        assertEquals("", title(create).getText().toString());

        title(create).setText("规则");
        preview.performClick();
        Robolectric.flushForegroundThreadScheduler();
        assertEquals(Creator.string(R.string.vote_create_edit_not_empty), tip(create));

        // Two options with identical text trip the equal-options rule.
        optionEdit(create, 0).setText("同");
        optionEdit(create, 1).setText("同");
        preview.performClick();
        Robolectric.flushForegroundThreadScheduler();
        assertEquals(Creator.string(R.string.vote_create_edit_equal), tip(create));

        // Picture options each need a picture.
        optionEdit(create, 1).setText("异");
        // Switching to picture options with no pictures chosen trips the picture rule.
        create.findViewById(R.id.vcreate_choice_type_img).performClick();
        preview.performClick();
        Robolectric.flushForegroundThreadScheduler();
        assertEquals(Creator.string(R.string.vote_create_img_equal), tip(create));

        // None of the refused previews started an activity.
        assertNull(shadowOf(create).getNextStartedActivityForResult());
    }

    @Test
    public void publishingWithAnExpiredSessionReturnsToLogin() throws Exception {
        Creator.user("13940000002");
        VotePreActivity preview = fillAndPreview(createScreen().get(), "过期会话");
        // An invalid token makes the upload fail with an expired session.
        UserSession.token = "expired";
        try {
            preview.findViewById(R.id.vote_upload_btn).performClick();
            // Waits until the next queued start is LoginIndexActivity. The preview then finishes
            // without showing its success view.
            TestServer.idleUntil(() -> {
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
                return next != null && LoginIndexActivity.class.getName().equals(next.getComponent().getClassName());
            });
            assertTrue(preview.isFinishing());
            assertFalse(preview.findViewById(R.id.vote_create_success).isShown());
        } finally {
            // In finally, so the session for this user is set up again even if an assertion above
            // fails.
            Creator.user("13940000002");
        }
    }
}
