package com.bralerix.main.android.manager;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * Memory cache of processed (blurred) bitmaps keyed by their source url, sized to an eighth of the
 * heap.
 */
public class BitmapManager {

    private static BitmapManager instance;

    private final LruCache<String, Bitmap> memoryCache;

    private BitmapManager() {
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
        memoryCache = new LruCache<String, Bitmap>(maxKb / 8) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    public static synchronized BitmapManager getInstance() {
        if (instance == null) {
            instance = new BitmapManager();
        }
        return instance;
    }

    /**
     * A null key or bitmap is not cached.
     */
    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        if (key != null && bitmap != null && memoryCache.get(key) == null) {
            memoryCache.put(key, bitmap);
        }
    }

    public Bitmap getBitmapFromMemCache(String key) {
        return key == null ? null : memoryCache.get(key);
    }
}
