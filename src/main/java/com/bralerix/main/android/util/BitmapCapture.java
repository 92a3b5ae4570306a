package com.bralerix.main.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.provider.MediaStore;

import com.bralerix.main.android.util.cache.MediaScanHelper;

import java.io.File;
import java.util.HashMap;

/**
 * Pictures of views and videos: screenshots of a view, video thumbnails, scaled copies.
 */
public class BitmapCapture {

    /**
     * Screenshot kept for a page opened over the one it was taken from.
     */
    public static Bitmap background;

    /**
     * The view as it is drawn now; null for no view or one not laid out yet.
     */
    public static Bitmap capture(android.view.View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap captureView(android.view.View view) {
        return capture(view);
    }

    /**
     * Makes a picture saved at path (relative to shared storage) show in the gallery.
     */
    public static void capture(Context context, String path) {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        new MediaScanHelper(context, file).start();
    }

    /**
     * Thumbnail of a local video; null when the file cannot be read.
     */
    public static Bitmap createVideoThumbnail(String videoPath) {
        return ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
    }

    /**
     * First frame of a video (local or online) scaled to width x height; null when it cannot be
     * read. Blocks while the video is fetched, so it runs off the main thread.
     */
    public static Bitmap getVideoThumbnail(String videoUrl, int width, int height) {
        Bitmap frame = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (videoUrl.startsWith("http://") || videoUrl.startsWith("https://")) {
                retriever.setDataSource(videoUrl, new HashMap<String, String>());
            } else {
                retriever.setDataSource(videoUrl);
            }
            frame = retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            LogUtils.e("BitmapCapture", "getVideoThumbnail: " + e.getMessage());
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        if (frame != null && width > 0 && height > 0) {
            frame = ThumbnailUtils.extractThumbnail(frame, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return frame;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
