/*
 * Robolectric tests for the screen that adds an egg to a ballot, against the test server. Creator
 * makes the user and the ballot, and the screen is opened with the ballot id extra, as the publish
 * screen opens it. The media pickers are not run: their intents are taken from the
 * started-activity queue and a result carrying a local file path is fed back. After the upload,
 * the egg stored on the server is read back and its content is downloaded and compared byte for
 * byte with the file that was sent.
 */
package com.bralerix.main.android.create;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.TestServer;
import com.bralerix.main.android.activity.SVoteDetailActivity;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.databean.EggContentBean;
import com.bralerix.main.android.databean.OptionBean;
import com.bralerix.main.android.module.eggs.EggsActivity;
import com.bralerix.main.android.module.imagechoose.ImageChooseActivity;
import com.bralerix.main.android.module.voicerecord.VoiceRecordActivity;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.BallotApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 22: add an egg (image, voice) to one's own ballot. */
@RunWith(RobolectricTestRunner.class)
public class EggsTest {

    @Before
    public void setUp() {
        // Robolectric keeps one queue of started activities for the app, so it is cleared before
        // each test to keep Creator's look-ups from seeing intents left by earlier tests.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** The egg screen as the publish screen opens it for the new ballot. */
    static ActivityController<EggsActivity> eggsController(String ballotId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EggsActivity.class);
        // The screen reads the ballot to attach the egg to from this extra.
        intent.putExtra("BALLOT_ID", ballotId);
        return Robolectric.buildActivity(EggsActivity.class, intent).setup();
    }

    private static EggsActivity eggsScreen(String ballotId) {
        return eggsController(ballotId).get();
    }

    private static BallotApi api() {
        return ApiClient.getAppRetrofit().create(BallotApi.class);
    }

    private static EggContentBean eggOf(String ballotId) {
        // Reads the ballot's egg back from the server with a blocking call.
        return api().getEggByBallot(UserSession.token, UserSession.uid, ballotId).toBlocking().first().info.egg;
    }

    private static byte[] download(String url) throws Exception {
        // Uses a plain OkHttp client so the stored file is fetched from its URL directly; the
        // response is closed by try-with-resources.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, r.code());
            return r.body().bytes();
        }
    }

    @Test
    public void imageEggOnTheSubjectOpensTheBallot() throws Exception {
        Creator.user("13940000003");
        String ballotId = Creator.ballot("有彩蛋的投票", "左", "右");
        EggsActivity eggs = eggsScreen(ballotId);

        eggs.findViewById(R.id.img_egg_choose_image).performClick();
        // The image chooser is started with request code 0.
        Intent chooser = Creator.startedForResult(eggs, ImageChooseActivity.class, 0);
        File picture = Creator.picture("egg_image.png", 50, 30, Color.RED);
        // Feeds the picture's path back as the chooser's result, using result code 1000.
        shadowOf(eggs).receiveResult(chooser, 1000, new Intent().putExtra("IMAGE_PATH", picture.getPath()));
        // The chosen image shows in the preview container.
        assertEquals(View.VISIBLE, eggs.findViewById(R.id.container_egg_choose_image_video).getVisibility());

        eggs.findViewById(R.id.btn_egg_choose_upload).performClick();
        // The screen finishes once the upload succeeds, then shows a success toast and opens the
        // ballot's detail.
        TestServer.idleUntil(eggs::isFinishing);
        assertEquals(Creator.string(R.string.upload_success), Creator.toast());
        assertEquals(ballotId, Creator.started(eggs, SVoteDetailActivity.class).getStringExtra("BALLOT_ID"));

        EggContentBean egg = eggOf(ballotId);
        assertEquals(EggContentBean.IMAGE, egg.type);
        // With no option picked, the egg is stored on the subject, with note1 "0".
        assertEquals("0", egg.note1);
        // The downloaded content must equal the uploaded PNG exactly.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), download(egg.content));
    }

    @Test
    public void voiceEggOnAnOptionIsTiedToThatOption() throws Exception {
        Creator.user("13940000003");
        String ballotId = Creator.ballot("语音彩蛋", "甲", "乙");
        EggsActivity eggs = eggsScreen(ballotId);

        eggs.findViewById(R.id.img_egg_choose_voice).performClick();
        // The voice recorder is started with request code 1.
        Intent recorder = Creator.startedForResult(eggs, VoiceRecordActivity.class, 1);
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "egg_voice.aac");
        // Writes a short file to stand for the recording.
        Files.write(clip.toPath(), new byte[]{(byte) 0xFF, (byte) 0xF1, 0x50, (byte) 0x80, 1, 2, 3});
        shadowOf(eggs).receiveResult(recorder, android.app.Activity.RESULT_OK,
                new Intent().putExtra("RECORD_PATH", clip.getPath()).putExtra("RECORD_LENGTH", "00:07"));
        // The recording length from the result is shown as given.
        assertEquals("00:07", ((TextView) eggs.findViewById(R.id.txt_votecreate_record_time)).getText().toString());

        // Picks the second option, so the egg is tied to it.
        eggs.findViewById(R.id.set_egg_choice2).performClick();
        eggs.findViewById(R.id.btn_egg_choose_upload).performClick();
        TestServer.idleUntil(eggs::isFinishing);

        List<OptionBean> options = api().fetchBallotAnswers(ballotId, UserSession.token).toBlocking().first().getInfo();
        EggContentBean egg = eggOf(ballotId);
        assertEquals(EggContentBean.RECORD, egg.type);
        assertEquals("1", egg.note1);
        // The egg is stored with note1 "1" and, in note2, the id of the second option, which is
        // index 1 in the server's option list.
        assertEquals(options.get(1).getId(), egg.note2);
        assertArrayEquals(Files.readAllBytes(clip.toPath()), download(egg.content));
    }

    @Test
    public void uploadNeedsAMediaAndOnlyTheOwnerMayAddAnEgg() throws Exception {
        // Another user owns this ballot, and the session then moves to a user who does not own it.
        Creator.user("13940000004");
        String othersBallot = Creator.ballot("别人的投票", "是", "否");
        Creator.user("13940000003");
        EggsActivity eggs = eggsScreen(othersBallot);

        eggs.findViewById(R.id.btn_egg_choose_upload).performClick();
        // Uploading without media is refused on the screen with its own toast.
        assertEquals(Creator.string(R.string.choose_egg_media_err), Creator.toast());

        eggs.findViewById(R.id.img_egg_choose_image).performClick();
        Intent chooser = Creator.startedForResult(eggs, ImageChooseActivity.class, 0);
        File picture = Creator.picture("egg_refused.png", 20, 20, Color.GRAY);
        shadowOf(eggs).receiveResult(chooser, 1000, new Intent().putExtra("IMAGE_PATH", picture.getPath()));
        eggs.findViewById(R.id.btn_egg_choose_upload).performClick();
        // With an image chosen, the upload reaches the server and is refused there, which shows as
        // the server-error toast.
        TestServer.idleUntil(() -> Creator.string(R.string.server_error).equals(Creator.toast()));
        assertFalse(eggs.isFinishing());
        // The screen stays open, and the server holds no egg for the ballot, reporting a non-zero
        // err_code.
        assertTrue(api().getEggByBallot(UserSession.token, UserSession.uid, othersBallot).toBlocking().first().err_code != 0);
    }
}
