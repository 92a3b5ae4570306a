/*
 * Shows a camera preview surface and four buttons for switching the camera, preparing, starting
 * and stopping a recording. One click listener picks the presenter call by the clicked view's id.
 * The surface holder goes to the presenter in initViews, before any button can be pressed, so
 * later camera calls have a display to draw on. The lifecycle callbacks call the presenter's
 * preview pause and resume.
 */
package com.bralerix.main.android.module.videorecord;

import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.base.BaseActivity;

public class VideoRecordActivity extends BaseActivity<VideoRecordPresenter> implements VideoRecordContract.View {
    @BindView(R.id.preview_video)
    SurfaceView surfaceView;
    @BindView(R.id.change_camera)
    Button changeButton;
    @BindView(R.id.prepare_record)
    Button prepareButton;
    @BindView(R.id.start_record)
    Button startButton;
    @BindView(R.id.stop_record)
    Button stopButton;

    /**
     * A single shared listener, so adding a button means adding an id case here and wiring it in
     * initViews.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.change_camera:
                    presenter.switchCamera();
                    break;
                case R.id.prepare_record:
                    presenter.prepareRecording();
                    break;
                case R.id.start_record:
                    presenter.startRecording();
                    break;
                case R.id.stop_record:
                    presenter.stopRecording();
                    break;
            }
        }
    };

    @Override
    protected int getPageName() {
        // The layout id returned here supplies the surface and button ids bound above.
        return R.layout.activity_videorecord_main;
    }

    @Override
    protected void initViews() {
        // The holder must reach the model before switchCamera, because opening a camera binds its
        // preview to this holder.
        presenter.attachSurface(surfaceView.getHolder());
        changeButton.setOnClickListener(clickListener);
        prepareButton.setOnClickListener(clickListener);
        startButton.setOnClickListener(clickListener);
        stopButton.setOnClickListener(clickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.resumePreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.pausePreview();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resume is also requested here, on window attach, in addition to onResume.
        presenter.resumePreview();
    }

}
