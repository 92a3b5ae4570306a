/*
 * Loads a bitmap by URL through ImageLoader and writes it to the device gallery. The outcome is
 * reported through SaveCallback: onSaved on success, onSaveFailed if loading fails or the write
 * throws.
 */
package com.bralerix.main.android.util.cache;

import android.graphics.Bitmap;

import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.util.FileUtil;
import com.bralerix.main.android.util.ImageLoader;

public class ImageSaver {

    public static void saveImageFromUrl(String imgUrl, final SaveCallback callback) {
        ImageLoader.getInstance().loadBitmap(imgUrl, new ImageLoader.BitmapLoadListener() {
            @Override
            public void onBitmapReady(Bitmap bitmap) {
                try {
                    FileUtil.saveToGallery(PiaoApplication.getContext(), bitmap);
                    // onSaved sits inside the try, so an exception thrown by the callback itself
                    // also leads to onSaveFailed.
                    callback.onSaved();
                } catch (Exception e) {
                    callback.onSaveFailed();
                }
            }

            @Override
            public void onLoadFailed2() {
                callback.onSaveFailed();
            }
        });
    }

    public interface SaveCallback {
        void onSaved();
        void onSaveFailed();
    }
}
