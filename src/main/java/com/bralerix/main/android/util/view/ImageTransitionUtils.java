package com.bralerix.main.android.util.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * Small view helpers of the card and cover views: a picture opened large from the view showing it,
 * an activity's root layout, view positions, spacers, visibility.
 */
public class ImageTransitionUtils {

    /**
     * Opens the picture at url full screen, growing out of the view that shows it.
     */
    public static void startTransition(Activity activity, View sourceView, String url) {
        ViewUtils.showPicDetail(activity, sourceView, url);
    }

    /**
     * The activity's own root layout.
     */
    public static View getActivityRootView(Activity activity) {
        return ViewUtils.getContentView(activity);
    }

    /**
     * The view's position in its window, measured from below the status bar.
     */
    public static int[] getViewLocation(View view) {
        return ViewUtils.getLocationInWindowWithoutStatusBar(view);
    }

    /**
     * An empty full-width view as tall as the dimension.
     */
    public static View createView(Activity activity, int heightDimenId) {
        return ViewUtils.createVerticalSpacer(activity, heightDimenId);
    }

    public static int getDimension(Context context, int dimenId) {
        return context.getResources().getDimensionPixelSize(dimenId);
    }

    public static void removeFromParent(View view) {
        ViewUtils.removeFromParent(view);
    }

    public static void setVisible(View view, boolean visible) {
        ViewUtils.setVisibleOrGone(view, visible);
    }

    public static void setClickable(View view, boolean clickable) {
        if (view != null) {
            view.setClickable(clickable);
        }
    }
}
