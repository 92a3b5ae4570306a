/*
 * Drives the Android Camera and MediaRecorder for a preview-and-record screen. setPreviewSurface
 * stores the surface holder, registers this object for surface callbacks and takes the first
 * back-facing camera as the default. openCamera switches between the front and back cameras and
 * starts the preview. prepareRecorder hands the unlocked camera to a recorder that writes one
 * fixed file. startRecording and stopRecording depend on a prepared recorder, and stopping locks
 * the camera again. release frees both devices.
 */
package com.bralerix.main.android.module.videorecord;

import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Environment;
import android.view.SurfaceHolder;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.bralerix.main.android.base.BaseModel;
import com.bralerix.main.android.base.KeyValueStore;

import java.io.File;
import java.io.IOException;

public class VideoRecordModel extends BaseModel<VideoRecordContract.VideoRecordPresenterContract> implements
        MediaRecorder.OnErrorListener,
        MediaRecorder.OnInfoListener,
        SurfaceHolder.Callback,
        VideoRecordContract.Model {
    private Camera camera;
    private MediaRecorder recorder;
    private VideoRecordOptions options;

    private SurfaceHolder surfaceHolder;
    private boolean surfaceReady;

    //Preview
    private boolean previewing = false;
    private boolean paused;
    /**
     * Overwritten by setPreviewSurface with the default back camera index.
     */
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
    /**
     * Index of the first back-facing camera, or 0 when none exists. openCamera compares cameraId
     * with it to choose the direction.
     */
    private int defaultCameraId;

    public VideoRecordModel(VideoRecordContract.VideoRecordPresenterContract presenter, KeyValueStore keyValueStore) {
        super(presenter, keyValueStore);
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {

    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {

    }

    @Override
    public void setPreviewSurface(SurfaceHolder surfaceHolder) {
        this.surfaceHolder = surfaceHolder;
        // Push buffers were required for camera preview surfaces on older Android versions and are
        // ignored on newer ones.
        this.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        this.surfaceHolder.addCallback(this);
        int cameraNum = Camera.getNumberOfCameras();
        // With camera 0 facing back and camera 1 facing front, the default and the current id both
        // become 0.
        defaultCameraId = findBackCameraId();
        cameraId = defaultCameraId;
    }

    /**
     * Returns the first back-facing index found, or 0 when none faces back.
     */
    private int findBackCameraId() {
        int cameraId = 0;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int cameraNum = Camera.getNumberOfCameras();
        for (int i = 0; i < cameraNum; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                break;
            }
        }

        return cameraId;
    }

    @Override
    public void openCamera() {
        // Cleared so that startPreview below starts the newly opened camera.
        previewing = false;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int cameraNum = Camera.getNumberOfCameras();
        for (int i = 0; i < cameraNum; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            // Tracing cameras 0 back and 1 front with a default of 0: the first call opens the
            // front camera at 1 and sets cameraId to 1, and the next call, with 1 not equal to 0,
            // opens the back camera at 0.
            if (cameraId == defaultCameraId) {
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    // The current camera is stopped and freed before the next one is opened.
                    releaseCamera();
                    camera = Camera.open(i);
                    bindPreviewDisplay();
                    startPreview();
                    cameraId = i;
                    return;
                }
            } else {
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    releaseCamera();
                    camera = Camera.open(i);
                    bindPreviewDisplay();
                    startPreview();
                    cameraId = i;
                    return;
                }
            }
        }
    }

    @Override
    public void stopPreview() {
        // Stops only when a preview is running, so repeated pauses do nothing.
        paused = false;
        stopPreviewIfRunning();
    }

    @Override
    public void resumePreview() {
    }

    @Override
    public void prepareRecorder() {
        // A recorder left from an earlier prepare is reset and reused; otherwise a new one is
        // created.
        if (recorder == null)
            recorder = new MediaRecorder();
        else
            recorder.reset();

        if (camera != null) {
            // Unlocking lets MediaRecorder take over the camera. Without a camera, the recorder
            // opens its own video source.
            camera.unlock();
            recorder.setCamera(camera);
        }
        // MediaRecorder requires the sources before the output format, and the encoders after it.
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.MPEG_4_SP);
        // Matches the 90-degree display rotation set in bindPreviewDisplay, so the saved video
        // plays back in the same orientation as the preview.
        recorder.setOrientationHint(90);
        recorder.setOnInfoListener(this);
        recorder.setOnErrorListener(this);

        // Every prepare targets the same media.mp4 in external storage, so each recording replaces
        // the last one.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/media.mp4");
        try {
            file.createNewFile();
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
            // On failure the recorder is discarded and the camera is locked back to this process,
            // which makes startRecording a no-op.
            recorder.release();
            recorder = null;
            if (camera != null)
                camera.lock();
        }

    }

    @Override
    public void startRecording() {
        // Valid only after prepareRecorder has succeeded. A failed prepare leaves no recorder, so
        // nothing starts.
        if (recorder == null)
            return;
        recorder.start();
    }

    @Override
    public void stopRecording() {
        if (recorder == null)
            return;
        // stop finalizes the file before release frees the recorder.
        recorder.stop();
        recorder.release();
        // a released recorder cannot be reset, so the next prepare creates a new one
        recorder = null;
        // Returns the camera from the recorder to this process for preview and the next prepare.
        if (camera != null)
            camera.lock();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        surfaceReady = true;
    }

    private void bindPreviewDisplay() {
        // Rotates the preview by 90 degrees for a portrait screen.
        camera.setDisplayOrientation(90);
        try {
            camera.setPreviewDisplay(surfaceHolder);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private void startPreview() {
        // The previewing flag keeps startPreview from being issued twice on the same camera.
        if (!previewing && camera != null) {
            camera.startPreview();
            previewing = true;
        }
    }

    private void stopPreviewIfRunning() {
        if (previewing && camera != null) {
            camera.stopPreview();
            previewing = false;
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // The preview is stopped before the camera is released.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        previewing = false;
    }

    /**
     * Runs when the screen is destroyed: the recorder and the camera are freed for other apps.
     */
    @Override
    public void release() {
        // The recorder is freed before the camera, because it may still hold the unlocked camera.
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        releaseCamera();
        super.release();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Keeps the newest holder for the next bindPreviewDisplay.
        surfaceHolder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            // The surface is gone, so a running preview is stopped and previewing is cleared.
            stopPreviewIfRunning();
        }
        // A camera opened after this point is bound to a null holder until surfaceChanged stores a
        // new one.
        surfaceHolder = null;
        surfaceReady = false;
    }
}
