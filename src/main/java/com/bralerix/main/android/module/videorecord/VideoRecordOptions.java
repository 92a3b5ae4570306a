/*
 * Holds the settings for one recording and derives three sibling file paths from a directory and a
 * base name. For example, directory "/sdcard/v" and name "clip" give "/sdcard/v/clip.obj",
 * "/sdcard/v/clip.mp4" and "/sdcard/v/clip.jpg" with the "/" separator.
 */
package com.bralerix.main.android.module.videorecord;

import java.io.File;

public class VideoRecordOptions {
    private static final int DEFAULT_SAMPLE_RATE = 44100;
    private static final int DEFAULT_FRAME_RATE = 10;

    private String fileName;
    private String directory;
    private long startTime;
    private long endTime;
    private boolean recording;
    private String objectFilePath;
    private String videoFilePath;
    private String thumbnailPath;
    private int frameRate;
    private int sampleRate;

    public VideoRecordOptions(String fileName, String directory) {
        // Uses a sample rate of 44100 when none is given.
        this(fileName, directory, DEFAULT_SAMPLE_RATE);
    }

    public VideoRecordOptions(String fileName, String directory, int sampleRate) {
        this.fileName = fileName;
        this.directory = directory;
        this.sampleRate = sampleRate;
        objectFilePath = this.directory + File.separator + this.fileName + ".obj";
        videoFilePath = this.directory + File.separator + this.fileName + ".mp4";
        thumbnailPath = this.directory + File.separator + this.fileName + ".jpg";
        // The frame rate always starts at 10, whichever constructor is used.
        frameRate = DEFAULT_FRAME_RATE;
    }
}
