// Stand-in for the XRefreshView library (com.andview.refreshview): its Utils class (shrunk name);
// a(Context) gives the screen size.
package com.andview.refreshview.d;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public final class a_2 {
    private a_2() {
    }

    public static Point a(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        return size;
    }
}
