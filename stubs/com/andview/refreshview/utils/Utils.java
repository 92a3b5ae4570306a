// Stand-in for the XRefreshView library (com.andview.refreshview): its Utils class;
// getScreenSize(Context) gives the screen size.
package com.andview.refreshview.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public final class Utils {
    private Utils() {
    }

    public static Point getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        return size;
    }
}
