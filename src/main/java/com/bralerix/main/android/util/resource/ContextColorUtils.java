package com.bralerix.main.android.util.resource;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * A colour resource resolved against the context's theme.
 */
public class ContextColorUtils {

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
