/*
 * Tests the voice recorder opened from the egg screen by sending raw touch events to its
 * hold-to-record button. setUp grants audio and storage permissions and clears queued starts.
 * recorderFrom taps the egg screen's voice icon and builds the recorder from the intent that tap
 * queued. One test holds the button until the timer reads 00:01, releases, confirms, and returns
 * the clip path and length to the egg screen. The other releases at once and checks that the
 * too-short clip is dropped and nothing can be handed back.
 */
package com.bralerix.main.android.create;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.TestServer;
import com.bralerix.main.android.module.eggs.EggsActivity;
import com.bralerix.main.android.module.voicerecord.VoiceRecordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 70: record a voice clip for an egg (Robolectric's MediaRecorder records nothing audible). */
@RunWith(RobolectricTestRunner.class)
public class VoiceRecordTest {

    @Before
    public void setUp() {
        // Granted so the recorder can start on touch without asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** The recorder as the egg screen opens it. */
    private static VoiceRecordActivity recorderFrom(EggsActivity eggs) {
        eggs.findViewById(R.id.img_egg_choose_voice).performClick();
        // The egg screen must have started the recorder for a result with request code 1.
        Intent intent = Creator.startedForResult(eggs, VoiceRecordActivity.class, 1);
        return Robolectric.buildActivity(VoiceRecordActivity.class, intent).setup().get();
    }

    private static void touch(View button, int action) {
        // Down and up events share one timestamp and land at (10, 10) inside the button, with no
        // meta keys pressed.
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10f, 10f, 0));
    }

    private static String time(Activity recorder) {
        return ((TextView) recorder.findViewById(R.id.txt_voicerecord_time)).getText().toString();
    }

    @Test
    public void holdToRecordThenHandTheClipToTheEgg() throws Exception {
        Creator.user("13940000007");
        EggsActivity eggs = EggsTest.eggsController(Creator.ballot("录音彩蛋", "甲", "乙")).get();
        VoiceRecordActivity recorder = recorderFrom(eggs);
        View button = recorder.findViewById(R.id.btn_voicerecord);
        View confirm = recorder.findViewById(R.id.txt_title_right);
        // Confirm stays disabled until a clip has been recorded.
        assertFalse(confirm.isEnabled());

        touch(button, MotionEvent.ACTION_DOWN);
        assertEquals(View.VISIBLE, recorder.findViewById(R.id.txt_voicerecord_time).getVisibility());
        // The timer advances as the looper runs; the test waits until it shows one second.
        TestServer.idleUntil(() -> "00:01".equals(time(recorder)));
        touch(button, MotionEvent.ACTION_UP);
        String length = time(recorder);
        // Zero-padded mm:ss strings compare in time order, so, for example, "00:02" passes and
        // "00:00" fails.
        assertTrue(length, length.compareTo("00:01") >= 0);
        assertEquals(View.VISIBLE, recorder.findViewById(R.id.img_voicerecord_play).getVisibility());
        assertTrue(confirm.isEnabled());

        confirm.performClick();
        assertTrue(recorder.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
        Intent clip = shadowOf(recorder).getResultIntent();
        // The result carries the clip's path, ending in ".aac", and the same length text the timer
        // showed.
        assertTrue(clip.getStringExtra("RECORD_PATH").endsWith(".aac"));
        assertEquals(length, clip.getStringExtra("RECORD_LENGTH"));

        // The egg screen shows the clip's length.
        shadowOf(eggs).receiveResult(new Intent(eggs, VoiceRecordActivity.class), Activity.RESULT_OK, clip);
        assertTrue(eggs.findViewById(R.id.container_egg_choose_record).isShown());
        assertEquals(length, ((TextView) eggs.findViewById(R.id.txt_votecreate_record_time)).getText().toString());
    }

    @Test
    public void aTapIsTooShortToKeepAndLeavesNothingToHandBack() throws Exception {
        Creator.user("13940000007");
        VoiceRecordActivity recorder = recorderFrom(EggsTest.eggsController(Creator.ballot("太短", "甲", "乙")).get());
        View button = recorder.findViewById(R.id.btn_voicerecord);

        touch(button, MotionEvent.ACTION_DOWN);
        // Releasing right after pressing makes the clip too short: a toast explains this, the
        // timer is hidden and no play icon appears.
        touch(button, MotionEvent.ACTION_UP);
        assertEquals(Creator.string(R.string.voicerecord_too_short), Creator.toast());
        assertEquals(View.INVISIBLE, recorder.findViewById(R.id.txt_voicerecord_time).getVisibility());
        assertEquals(View.GONE, recorder.findViewById(R.id.img_voicerecord_play).getVisibility());

        // The confirm text is off; were it tapped, there is no clip to hand back.
        recorder.findViewById(R.id.txt_title_right).callOnClick();
        assertEquals(Creator.string(R.string.voicerecord_empty), Creator.toast());
        assertFalse(recorder.isFinishing());
    }
}
