/*
 * Creates the video-record model in initView and forwards each activity request to one model call.
 * The activity's surface holder reaches the model through attachSurface, which has to happen
 * before switchCamera, because opening a camera binds its preview to that holder.
 */
package com.bralerix.main.android.module.videorecord;

import android.view.SurfaceHolder;

import com.bralerix.main.android.core.BasePresenter;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.util.AppComponentProvider;

public class VideoRecordPresenter extends BasePresenter<
        VideoRecordContract.View,
        VideoRecordContract.Model> implements VideoRecordContract.VideoRecordPresenterContract {
    @Override
    public void setView(VideoRecordContract.View view) {
        this.view = view;
    }

    @Override
    public void initView() {
        // The model is built only here, so every forwarding method depends on initView having run
        // first.
        this.model = new VideoRecordModel(this, AppComponentProvider.provide(PiaoApplication.getContext()));
    }

    @Override
    public void refreshState() {

    }

    @Override
    public void attachSurface(SurfaceHolder holder) {
        model.setPreviewSurface(holder);
    }

    @Override
    public void switchCamera() {
        // openCamera both opens the first camera and switches between front and back on later
        // calls.
        model.openCamera();
    }

    @Override
    public void pausePreview() {
        // Pausing stops the running preview but keeps the camera open.
        model.stopPreview();
    }

    @Override
    public void resumePreview() {
        model.resumePreview();
    }

    @Override
    public void prepareRecording() {
        // Must succeed before startRecording, because a failed prepare leaves no recorder to
        // start.
        model.prepareRecorder();
    }

    @Override
    public void startRecording() {
        model.startRecording();
    }

    @Override
    public void stopRecording() {
        model.stopRecording();
    }
}
