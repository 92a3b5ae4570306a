/*
 * Reports the camera permission as granted for any context, always returning true.
 */
package com.bralerix.main.android.util;

import android.content.Context;

public class CameraUtil {
    public boolean isCameraGranted(Context mContext) {
        return true;
    }
}
