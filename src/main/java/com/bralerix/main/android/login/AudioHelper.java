/*
 * Wraps one MediaRecorder for AAC recording to a file and one MediaPlayer for playing a local file
 * or a URL. Starting a recording or a playback first releases the previous instance of that kind.
 * The stop methods release the instance and null the field, so the next start builds a fresh one.
 * newAudioFilePath builds paths under the external storage audio folder.
 */
package com.bralerix.main.android.login;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.bralerix.main.android.util.FileUtil;

import java.io.File;
import java.io.IOException;

public class AudioHelper implements MediaPlayer.OnInfoListener {

    private MediaRecorder recorder;
    private File outputFile;
    private MediaPlayer player;

    /**
     * When external storage is mounted, creates the audio folder and points the recorder at the
     * given file. When it is not mounted, the output is left unset and false is returned.
     */
    private boolean setupOutput(String file) {
        boolean storageMounted = FileUtil.isExternalStorageMounted();
        if (storageMounted) {
            File path = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/1piao/audio");
            if (!path.exists()) {
                path.mkdirs();
            }
            recorder.setOutputFile(file);
        }
        return storageMounted;
    }

    /**
     * Source, format and encoder are set on a new recorder in this order, which MediaRecorder
     * requires before the output file and prepare.
     */
    private void configureRecorder() {
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
            @Override
            public void onInfo(MediaRecorder mr, int what, int extra) {

            }
        });
    }

    public void startRecording(String filePath) {
        if (recorder != null) {
            recorder.release();
        }
        // If prepare throws an IOException, the recorder is released and nulled.
        try {
            configureRecorder();
            setupOutput(filePath);
            recorder.prepare();
            recorder.start();
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
            recorder.release();
            recorder = null;
        }
    }

    /**
     * Any failure from stop, including a recorder that never started, still ends with the recorder
     * released and the field null.
     */
    public void stopRecording() {
        try {
            recorder.stop();
            recorder.release();
            recorder = null;
        } catch (Exception e) {
            if (recorder != null) {
                recorder.release();
            }
            recorder = null;
        }
    }

    public void startPlayback(String filePath, MediaPlayer.OnCompletionListener onCompletionListener,
                              MediaPlayer.OnErrorListener onErrorListener) {
        releasePlayer();
        player = new MediaPlayer();
        // A missing file is created empty before setDataSource, so the path exists when it is
        // opened.
        try {
            File audioDir = new File(filePath);
            if (!audioDir.exists()) {
                audioDir.createNewFile();
            }

            player.setDataSource(filePath);
            // Synchronous prepare blocks the calling thread until the local file is ready; the
            // listeners are attached only after start.
            player.prepare();
            player.start();

            player.setOnCompletionListener(onCompletionListener);
            player.setOnErrorListener(onErrorListener);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void startPlaybackAsync(String url, MediaPlayer.OnCompletionListener onCompletionListener,
                                   MediaPlayer.OnErrorListener onErrorListener) {
        releasePlayer();
        player = new MediaPlayer();
        try {
            player.setDataSource(url);
            // Preparation runs in the background and the prepared callback starts playback, which
            // suits remote URLs.
            player.prepareAsync();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });

            player.setOnCompletionListener(onCompletionListener);
            player.setOnErrorListener(onErrorListener);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Calling this with no player does nothing.
     */
    public void stopPlayback() {
        if (player != null) {
            player.stop();
            releasePlayer();
        }
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    /**
     * Names the file after the current millisecond, so two calls within the same millisecond
     * return the same path.
     */
    public static String newAudioFilePath() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/1piao/audio/"
                + System.currentTimeMillis() + ".aac";
        return path;
    }
}
