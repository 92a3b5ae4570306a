package com.bralerix.main.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

/**
 * Frosted-glass backgrounds from screenshots: the shot is shrunk and blurred with BlurUtils.
 */
public class BitmapBlur {

    private static final int SCALE = 6;
    private static final int RADIUS = 10;

    /**
     * A small blurred copy of the bitmap, to be stretched over the screen; null for no bitmap.
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int w = Math.max(1, bitmap.getWidth() / SCALE);
        int h = Math.max(1, bitmap.getHeight() / SCALE);
        return BlurUtils.fastblur(context, Bitmap.createScaledBitmap(bitmap, w, h, true), RADIUS);
    }

    /**
     * Sets the blurred bitmap as the view's background and shows the view.
     */
    public static void blurIntoView(Context context, Bitmap bitmap, View view) {
        if (view == null) {
            return;
        }
        Bitmap blurred = blurBitmap(context, bitmap);
        if (blurred != null) {
            view.setBackground(new BitmapDrawable(context.getResources(), blurred));
        }
        view.setVisibility(View.VISIBLE);
    }
}
