/*
 * Hosts the voice recording screen. The round button's press and release, the play icon and the
 * title texts are passed to RecordPresenter, which relays them to VoiceRecordModel. The model
 * calls back through the presenter into this activity's View methods to move the progress bar, set
 * the time text, flip the play icon and enable confirming. The confirm text stays disabled and the
 * play icon hidden until finishaShowRecord reports a kept clip. Leaving the screen ends any
 * recording or playback through finishRecord in onPause.
 */
package com.bralerix.main.android.module.voicerecord;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.bralerix.main.android.base.BaseActivity;
import com.bralerix.main.android.common.ToastHelper;
import com.bralerix.main.android.customview.RecordVoiceButton;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.mvp.BasePresenter;
import com.bralerix.main.android.util.PresenterFactory;
import com.bralerix.main.android.R;

/**
 * 录音页: hold the round button to record a voice clip (up to a minute), tap play to listen, and
 * the title's right text returns it (RESULT_OK with RECORD_PATH and RECORD_LENGTH).
 */
public class VoiceRecordActivity extends BaseActivity<VoiceRecordActivity.RecordPresenter> implements VoiceRecordContract.View {

    /**
     * Request code sent with the RECORD_AUDIO permission request in initViews.
     */
    private static final int REQUEST_AUDIO = 302;

    @BindView(R.id.img_title_back)
    ImageView backIcon;
    @BindView(R.id.txt_title)
    TextView titleText;
    @BindView(R.id.txt_title_right)
    TextView confirmText;
    @BindView(R.id.btn_voicerecord)
    RecordVoiceButton recordButton;
    @BindView(R.id.txt_voicerecord_time)
    TextView timeText;
    @BindView(R.id.progress_voicerecord)
    ProgressBar progressBar;
    @BindView(R.id.img_voicerecord_play)
    ImageView playButton;

    /**
     * One listener serves the three clickable views, told apart by id; the model's onClickConfirm
     * ignores a tap while recording and asks for a clip if none has been kept.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_title_back:
                    finish();
                    break;
                case R.id.txt_title_right:
                    presenter.onClickConfirm(VoiceRecordActivity.this);
                    break;
                case R.id.img_voicerecord_play:
                    presenter.playRecord();
                    break;
            }
        }
    };

    @Override
    protected int getPageName() {
        return R.layout.activity_voicerecord_main;
    }

    @Override
    protected void initViews() {
        titleText.setText("录音");
        confirmText.setText("完成");
        // Disabled until finishaShowRecord, so confirm cannot be tapped before a clip exists.
        confirmText.setEnabled(false);
        backIcon.setOnClickListener(clickListener);
        confirmText.setOnClickListener(clickListener);
        playButton.setOnClickListener(clickListener);
        // GONE until a clip has been kept; the time text uses INVISIBLE instead, so it keeps its
        // place in the layout while hidden.
        playButton.setVisibility(View.GONE);
        timeText.setVisibility(View.INVISIBLE);
        // The model reports progress as a percentage of its one-minute limit, e.g. 30 seconds in
        // gives 30000 * 100 / 60000 = 50.
        progressBar.setMax(100);
        progressBar.setProgress(0);

        recordButton.setOnRecordStateListener(new RecordVoiceButton.OnRecordStateListener() {
            @Override
            public void onPressed() {
                // The button enters its recording state first, then the model stops any playback
                // and starts the recorder; a press while already recording is ignored by the
                // model.
                recordButton.startRecord();
                presenter.onPressRecord();
            }

            @Override
            public void onFinishPress() {
                // Releasing ends the recording; the model deletes a clip shorter than one second
                // and keeps the previous one, if any.
                recordButton.stopRecord();
                presenter.onFinishPressRecord();
            }
        });

        // Asks only while the permission is missing; if the recorder then cannot start, the model
        // shows voicerecord_fail.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_AUDIO);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // finishRecord keeps a running recording as if the button were released and stops
        // playback, so nothing records or plays while the screen is paused.
        presenter.finishRecord();
    }

    @Override
    public void showErrorMessage(int errorMessage) {
        ToastHelper.showToast(errorMessage);
    }

    @Override
    public void showRecordProgress(int progress) {
        progressBar.setProgress(progress);
    }

    @Override
    public void showRecordTime(String time) {
        timeText.setText(time);
    }

    @Override
    public void finishaShowRecord() {
        // Also called after a too-short retake when an earlier clip still exists, so that clip
        // stays playable and confirmable.
        playButton.setVisibility(View.VISIBLE);
        confirmText.setEnabled(true);
    }

    @Override
    public void changeTimeShowState(boolean isRecoedShow) {
        timeText.setVisibility(isRecoedShow ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void changePlayButtonState(boolean isPlay) {
        // The play icon's selector shows the stop state while selected.
        playButton.setSelected(isPlay);
    }

    /**
     * Relays between this view and VoiceRecordModel as VoiceRecordContract lays out. (The
     * VoiceRecordPresenter of this package speaks another contract, View2 with volume and
     * playback controls, that VoiceRecordContract does not declare.)
     */
    public static class RecordPresenter extends BasePresenter<VoiceRecordContract.View, VoiceRecordContract.Model>
            implements VoiceRecordContract.Presenter {

        @Override
        public void initModel() {
            // Runs inside the BasePresenter constructor (initView, createModel, initModel) before
            // any view is attached, so callbacks made then are dropped by the view checks below.
            model = new VoiceRecordModel(this, PresenterFactory.getAppComponent(PiaoApplication.getInstance()));
        }

        @Override
        public void release() {
            // destory stops a running recording and any playback before calling the model's own
            // release.
            if (model != null) {
                model.destory();
            }
        }

        @Override
        public void onPressRecord() {
            model.onPressRecord();
        }

        @Override
        public void onFinishPressRecord() {
            model.onFinishPressRecord();
        }

        @Override
        public void startRecord() {
            model.startRecord();
        }

        @Override
        public void playRecord() {
            model.playRecord();
        }

        @Override
        public void finishRecord() {
            model.finishRecord();
        }

        @Override
        public void onClickConfirm(Activity activity) {
            model.onClickConfirm(activity);
        }

        @Override
        public void showErrorMessage(int errorMessage) {
            // Each callback from the model is skipped while no view is attached, as during model
            // construction.
            if (view != null) {
                view.showErrorMessage(errorMessage);
            }
        }

        @Override
        public void showRecordProgress(int progress) {
            if (view != null) {
                view.showRecordProgress(progress);
            }
        }

        @Override
        public void showRecordTime(String time) {
            if (view != null) {
                view.showRecordTime(time);
            }
        }

        @Override
        public void finishaShowRecord() {
            if (view != null) {
                view.finishaShowRecord();
            }
        }

        @Override
        public void changeTimeShowState(boolean isRecoedShow) {
            if (view != null) {
                view.changeTimeShowState(isRecoedShow);
            }
        }

        @Override
        public void changePlayButtonState(boolean isPlay) {
            if (view != null) {
                view.changePlayButtonState(isPlay);
            }
        }
    }
}
