// Stand-in for the SwipeBackLayout library (me.imid.swipebacklayout), which no registry serves:
// its Utils class.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.os.Build;

public final class Utils {
    private Utils() {
    }

    /**
     * Makes the activity's window translucent, so the screen below shows while it is swiped away.
     * Before API 30 there is no public way to do this and the window stays opaque.
     */
    public static void convertActivityToTranslucent(Activity activity) {
        if (Build.VERSION.SDK_INT >= 30) {
            try {
                activity.setTranslucent(true);
            } catch (RuntimeException e) {
                // The system refused; the window stays opaque.
            }
        }
    }
}
