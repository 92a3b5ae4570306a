// Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves: an image to share
// (from a URL, a bitmap or a drawable resource).
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    private final String mUrl;
    private final Bitmap mBitmap;
    private final int mResId;

    public UMImage(Context context, String url) {
        this(url, null, 0);
    }

    public UMImage(Context context, Bitmap bitmap) {
        this(null, bitmap, 0);
    }

    public UMImage(Context context, int resId) {
        this(null, null, resId);
    }

    private UMImage(String url, Bitmap bitmap, int resId) {
        mUrl = url;
        mBitmap = bitmap;
        mResId = resId;
    }

    @Override
    public String toString() {
        return mUrl != null ? mUrl : mBitmap != null ? "bitmap " + mBitmap.getWidth() + "x" + mBitmap.getHeight()
                : "resource " + mResId;
    }
}
