package com.bralerix.main.android.module.voicerecord;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;

import com.bralerix.main.android.R;
import com.bralerix.main.android.base.AppComponent;
import com.bralerix.main.android.base.BaseModel;
import com.bralerix.main.android.login.AudioHelper;
import com.bralerix.main.android.util.LogUtils;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Records one voice clip (AAC, through AudioHelper's MediaRecorder) while the record button is
 * held, plays it back, and on confirm hands its path and length to the caller as RECORD_PATH and
 * RECORD_LENGTH ("mm:ss"). It reports back only through its presenter (the model field).
 */
public class VoiceRecordModel extends BaseModel<VoiceRecordContract.Presenter> implements VoiceRecordContract.Model,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private static final String TAG = "VoiceRecordModel";
    /**
     * Recording stops by itself after a minute, the span the record button's ring measures.
     */
    private static final long MAX_RECORD_MILLIS = 60 * 1000;
    private static final long MIN_RECORD_MILLIS = 1000;
    private static final long TICK_MILLIS = 100;

    private AudioHelper audioHelper = new AudioHelper();
    private Subscription ticker;

    private boolean recording;
    private boolean playing;
    private long recordStartTime;
    private String recordingPath;

    /**
     * The last finished clip; null until one was kept.
     */
    private String recordPath;
    private String recordLength;

    public VoiceRecordModel(VoiceRecordContract.Presenter presenter, AppComponent appComponent) {
        super(presenter, appComponent);
    }

    @Override
    public void onPressRecord() {
        // A new recording replaces the clip, so its playback stops first.
        stopPlayback();
        startRecord();
    }

    @Override
    public void startRecord() {
        if (recording) {
            return;
        }
        recordingPath = AudioHelper.newAudioFilePath();
        try {
            audioHelper.startRecording(recordingPath);
        } catch (RuntimeException e) {
            // No microphone permission, no storage or the recorder is busy.
            LogUtils.e(TAG, "startRecord: " + e.getMessage());
            audioHelper.stopRecording();
            model.showErrorMessage(R.string.voicerecord_fail);
            return;
        }
        recording = true;
        recordStartTime = System.currentTimeMillis();
        model.changeTimeShowState(true);
        model.showRecordProgress(0);
        model.showRecordTime(formatLength(0));
        ticker = Observable.interval(TICK_MILLIS, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        onTick();
                    }
                });
        subscriptions.addSubscription(ticker);
    }

    private void onTick() {
        if (!recording) {
            return;
        }
        long elapsed = System.currentTimeMillis() - recordStartTime;
        model.showRecordProgress((int) (Math.min(elapsed, MAX_RECORD_MILLIS) * 100 / MAX_RECORD_MILLIS));
        model.showRecordTime(formatLength(elapsed / 1000));
        if (elapsed >= MAX_RECORD_MILLIS) {
            onFinishPressRecord();
        }
    }

    @Override
    public void onFinishPressRecord() {
        if (!recording) {
            return;
        }
        long elapsed = stopRecording();
        if (elapsed < MIN_RECORD_MILLIS) {
            // Too short to keep: the file goes and the previous clip, if any, stays.
            new File(recordingPath).delete();
            model.showErrorMessage(R.string.voicerecord_too_short);
            model.showRecordProgress(0);
            if (recordPath == null) {
                model.changeTimeShowState(false);
            } else {
                model.showRecordTime(recordLength);
                model.finishaShowRecord();
            }
            return;
        }
        if (recordPath != null) {
            new File(recordPath).delete();
        }
        recordPath = recordingPath;
        recordLength = formatLength(Math.min(elapsed, MAX_RECORD_MILLIS) / 1000);
        model.showRecordTime(recordLength);
        model.finishaShowRecord();
    }

    /**
     * Stops the recorder and the ticker and returns how long the recording ran.
     */
    private long stopRecording() {
        recording = false;
        if (ticker != null) {
            subscriptions.removeSubscription(ticker);
            ticker = null;
        }
        audioHelper.stopRecording();
        return System.currentTimeMillis() - recordStartTime;
    }

    @Override
    public void playRecord() {
        if (recording || recordPath == null) {
            return;
        }
        if (playing) {
            stopPlayback();
        } else {
            playing = true;
            audioHelper.startPlayback(recordPath, this, this);
            model.changePlayButtonState(true);
        }
    }

    private void stopPlayback() {
        if (playing) {
            playing = false;
            try {
                audioHelper.stopPlayback();
            } catch (IllegalStateException e) {
                LogUtils.e(TAG, "stopPlayback: " + e.getMessage());
            }
            model.changePlayButtonState(false);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        playing = false;
        model.changePlayButtonState(false);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        playing = false;
        model.changePlayButtonState(false);
        // false lets MediaPlayer call onCompletion as well.
        return false;
    }

    @Override
    public void finishRecord() {
        // A recording cut off by leaving the screen is kept like a released button.
        onFinishPressRecord();
        stopPlayback();
    }

    @Override
    public void onClickConfirm(Activity activity) {
        if (recording) {
            return;
        }
        if (recordPath == null) {
            model.showErrorMessage(R.string.voicerecord_empty);
            return;
        }
        stopPlayback();
        Intent data = new Intent();
        data.putExtra("RECORD_PATH", recordPath);
        data.putExtra("RECORD_LENGTH", recordLength);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    @Override
    public void destory() {
        if (recording) {
            stopRecording();
        }
        stopPlayback();
        release();
    }

    /**
     * 65 seconds give "01:05".
     */
    private static String formatLength(long seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
