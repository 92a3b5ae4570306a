/*
 * Drives the KOL application page under Robolectric against the test server. Each test registers a
 * fresh user, builds KOLApplyActivity, fills in or leaves out fields and taps upload. It then
 * checks both what the page shows and what the server now reports for that user, using the same
 * Retrofit services the app uses. Server-driven changes are observed only by polling with
 * TestServer.idleUntil.
 */
package com.bralerix.main.android.profile;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.bralerix.main.android.R;
import com.bralerix.main.android.TestServer;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.module.imagechoose.ImageChooseActivity;
import com.bralerix.main.android.module.kolapply.KOLApplyActivity;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.KolApi;
import com.bralerix.main.android.network.UserService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 42: apply as KOL, media or enterprise. */
@RunWith(RobolectricTestRunner.class)
public class KolApplyTest {

    @Before
    public void setUp() {
        // Runs before every test so that registration and the page's requests have a server to
        // reach.
        TestServer.start();
    }

    @Test
    public void aKolApplicationUploadsTheIdPictureAndIsUnderReview() throws Exception {
        // Later server queries pair UserSession.token with me.uid, so they read back this user's
        // records.
        Users.User me = Users.register("申请KOL");
        Activity page = Robolectric.buildActivity(KOLApplyActivity.class).setup().get();
        // Waits until neither the network hint layer nor the progress view is showing, so the
        // initial load has settled before the "under review" container is checked as hidden for a
        // user who has not applied.
        TestServer.idleUntil(() -> page.findViewById(R.id.net_hint_layer).getVisibility() != View.VISIBLE
                && page.findViewById(R.id.net_progress).getVisibility() != View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.container_kol_apply_isapplying).getVisibility());

        // Picking the KOL type must reveal its info form, and the next assertion checks this
        // before any field is filled.
        page.findViewById(R.id.img_kol_apply_kol).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.container_kol_apply_kol_info).getVisibility());
        ((EditText) page.findViewById(R.id.edit_apply_kol_info_name)).setText("张三");
        ((EditText) page.findViewById(R.id.edit_apply_kol_info_id)).setText("110101199003070000");
        // Only the front of the ID card is required.
        page.findViewById(R.id.img_kolapply_id_pic_front).performClick();
        // The front-picture tap starts ImageChooseActivity for a result; the test answers it
        // directly with receiveResult and an IMAGE_PATH extra instead of running the chooser.
        Intent choose = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(ImageChooseActivity.class.getName(), choose.getComponent().getClassName());
        shadowOf(page).receiveResult(choose, 1000, new Intent().putExtra("IMAGE_PATH", Ui.image("idcard")));

        page.findViewById(R.id.txt_kolapply_upload).performClick();
        // Upload is asynchronous, so the test waits until the page switches to its under-review
        // container.
        TestServer.idleUntil(() -> page.findViewById(R.id.container_kol_apply_isapplying).getVisibility() == View.VISIBLE);
        // Confirms the server side: the user's note3 reads "v3" and the KOL audit record carries a
        // qualification, so the picture and form reached the server.
        assertEquals("v3", ApiClient.getApplicationRetrofit().create(UserService.class)
                .getUserInfo(UserSession.token, me.uid).toBlocking().first().getInfo().note3);
        assertNotNull(ApiClient.getBaseRetrofit().create(KolApi.class)
                .getKolAuditing(UserSession.token, me.uid).toBlocking().first().info.kolQualification);
    }

    @Test
    public void anIncompleteApplicationIsNotSentAndAnAppliedOneShowsItsReview() throws Exception {
        Users.User me = Users.register("没填完");
        Activity page = Robolectric.buildActivity(KOLApplyActivity.class).setup().get();
        // The media type is chosen with only its name filled in, so the upload tap below must be
        // refused on the device.
        page.findViewById(R.id.img_kol_apply_media).performClick();
        ((EditText) page.findViewById(R.id.edit_apply_kol_media_name)).setText("某某日报");
        page.findViewById(R.id.txt_kolapply_upload).performClick();
        // The refusal appears as a dialog containing kol_err, and the user's note3 on the server
        // is still empty, which shows nothing was sent.
        assertTrue(Ui.dialogText().contains(Ui.string(R.string.kol_err)));
        assertEquals("", ApiClient.getApplicationRetrofit().create(UserService.class)
                .getUserInfo(UserSession.token, me.uid).toBlocking().first().getInfo().note3);

        // After Users.kol(2), a second instance of the page must open on the under-review
        // container; the wait itself serves as the assertion.
        Users.kol(2);
        Activity again = Robolectric.buildActivity(KOLApplyActivity.class).setup().get();
        TestServer.idleUntil(() -> again.findViewById(R.id.container_kol_apply_isapplying).getVisibility() == View.VISIBLE);
    }
}
