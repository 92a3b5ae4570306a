package com.bralerix.main.android.util;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Bitmaps of views and videos for the first-generation screens; the work is BitmapCapture's.
 */
public class BitmapUtils {

    /**
     * Screenshot handed from one page to the next.
     */
    public static Bitmap sBitmap;

    public static Bitmap convertViewToBitmap(View view) {
        return BitmapCapture.capture(view);
    }

    /**
     * First frame of an online video, scaled to width x height.
     */
    public static Bitmap getOLVideoThumbnail(String url, int width, int height) {
        return BitmapCapture.getVideoThumbnail(url, width, height);
    }

    /**
     * Thumbnail of a local video.
     */
    public static Bitmap getThumbnailBitmap(String videoPath) {
        return BitmapCapture.createVideoThumbnail(videoPath);
    }
}
