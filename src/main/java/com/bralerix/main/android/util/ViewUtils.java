package com.bralerix.main.android.util;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * View helpers under the first-generation names; the work is util.view.ViewUtils'.
 */
public class ViewUtils {

    /**
     * Measures a view outside a layout pass from its own layout params.
     */
    public static void measureView(View view) {
        com.bralerix.main.android.util.view.ViewUtils.measureWithLayoutParams(view);
    }

    /**
     * Page changes of the pager take duration ms.
     */
    public static void setViewPagerVelocity(ViewPager viewPager, int duration) {
        com.bralerix.main.android.util.view.ViewUtils.setScrollerDuration(viewPager, duration);
    }

    public static void showSaveImgDialog(Activity activity, String url) {
        com.bralerix.main.android.util.view.ViewUtils.showSaveImgDialog(activity, url);
    }
}
