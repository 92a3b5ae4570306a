/*
 * A single-method contract for anything that can supply a Bitmap.
 */
package com.bralerix.main.android.customview;

import android.graphics.Bitmap;

public interface IBitmapProvider {
    Bitmap getBitmap();
}
