/*
 * Records microphone audio to AAC files under the external storage 1piao/audio directory, and
 * plays local or remote audio back. One MediaRecorder and one MediaPlayer are kept in fields. Each
 * start or play call releases the previous instance before building a new one, so a controller
 * holds at most one recorder and one player. getFilePath builds a timestamped .aac path in that
 * directory that can be given to startRecord and playRecord. stopRecord ends the recording that
 * startRecord began.
 */
package com.bralerix.main.android.record;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;

import com.bralerix.main.android.util.FileUtil;
import com.bralerix.main.android.util.LogUtils;

import java.io.File;
import java.io.IOException;

public class RecordController implements MediaPlayer.OnInfoListener {

    private MediaRecorder mRecorder;
    private File recordFile;
    private MediaPlayer mediaPlayer;

    /**
     * Creates the 1piao/audio directory when external storage is available and points the recorder
     * at audioFilePath. When storage is unavailable it sets no output and returns false. It must
     * run after initRecorder, because it uses mRecorder.
     */
    private boolean initRecordFile(String audioFilePath) {
        boolean isNoFile = true;
        if (FileUtil.isExternalEnable()) {
            String outFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "1piao"+File.separator+"audio";
            File outFile = new File(outFilePath);
            if (!outFile.exists()) {
                outFile.mkdirs();
            }
            mRecorder.setOutputFile(audioFilePath);
        } else {
            isNoFile = false;
        }

        return isNoFile;
    }

    /**
     * Android requires this order: audio source, then output format, then encoder. AAC in an ADTS
     * stream matches the .aac names that getFilePath produces.
     */
    private void initRecorder() {
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
            @Override
            public void onInfo(MediaRecorder mr, int what, int extra) {

            }
        });
    }

    public void startRecord(String myRecAudioFile) {
        // Releasing the old recorder frees the microphone before a new recorder is built.
        if (mRecorder != null) {
            mRecorder.release();
        }
        try {
            initRecorder();
            initRecordFile(myRecAudioFile);
            // If prepare throws IOException, the catch releases the recorder and nulls it, so no
            // recording runs.
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException e) {
            e.printStackTrace();
            mRecorder.release();
            mRecorder = null;
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {

        return false;
    }

    /**
     * stop can throw when nothing usable was recorded, or when there is no recorder. In either
     * case the catch releases any recorder and clears the field.
     */
    public void stopRecord() {
        try {
            mRecorder.stop();
            mRecorder.release();
            mRecorder = null;
        } catch (Exception e) {
            if (mRecorder != null) {
                mRecorder.release();
            }
            mRecorder = null;
        }
    }

    /**
     * A missing file is created empty before playback. prepare blocks until the file is ready, and
     * the listeners are attached only after start.
     */
    public  void playRecord(String path , MediaPlayer.OnCompletionListener onCompletionListener, MediaPlayer.OnErrorListener onErrorListener) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        try {
            File file = new File(path);
            if (!file.exists()) {
                file.createNewFile();
            }
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(onCompletionListener);
            mediaPlayer.setOnErrorListener(onErrorListener);
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.e("playRecord",e.getMessage());
        }
    }

    /**
     * prepareAsync returns at once, and the onPrepared callback starts playback when the stream is
     * ready.
     */
    public void playNetRecord(String path,final MediaPlayer.OnCompletionListener onCompletionListener, MediaPlayer.OnErrorListener onErrorListener) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mediaPlayer.setOnCompletionListener(onCompletionListener);
            mediaPlayer.setOnErrorListener(onErrorListener);
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.e("playRecord",e.getMessage());
        }
    }
    /**
     * Stops playback without releasing the player; the next play call releases it.
     */
    public void stopPlayRecord() {
        mediaPlayer.stop();
    }
    public static String getFilePath() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "1piao"+File.separator+"audio"+File.separator+System.currentTimeMillis()+".aac";
        return path;
    }

}
