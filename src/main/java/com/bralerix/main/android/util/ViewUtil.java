/*
 * Scales a view uniformly by applying one factor to both axes.
 */
package com.bralerix.main.android.util;

import android.view.View;

public class ViewUtil {

    public static void setViewScale(View view,float scale) {
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
