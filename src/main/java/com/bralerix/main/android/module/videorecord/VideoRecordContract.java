package com.bralerix.main.android.module.videorecord;

import android.view.SurfaceHolder;

import com.bralerix.main.android.base.MvpView;
import com.bralerix.main.android.base.Releasable;
import com.bralerix.main.android.core.MvpPresenter;

/**
 * Roles of the video record screen: the activity only shows the camera preview, the presenter
 * forwards each button to the model, and the model owns the camera and the recorder.
 */
public interface VideoRecordContract {

    interface View extends MvpView<VideoRecordPresenterContract> {
    }

    interface Model extends Releasable<VideoRecordPresenterContract> {
        /**
         * Must run before openCamera, which binds the preview to this holder.
         */
        void setPreviewSurface(SurfaceHolder surfaceHolder);

        void openCamera();

        void stopPreview();

        void resumePreview();

        void prepareRecorder();

        void startRecording();

        void stopRecording();
    }

    interface VideoRecordPresenterContract extends MvpPresenter<View, Model> {
        void setView(View view);

        /**
         * base.BaseActivity attaches its view through attachView; here that is setView.
         */
        @Override
        default void attachView(View view) {
            setView(view);
        }

        void attachSurface(SurfaceHolder holder);

        void switchCamera();

        void pausePreview();

        void resumePreview();

        void prepareRecording();

        void startRecording();

        void stopRecording();
    }
}
