/*
 * Builds translationY animations that slide a view by its own height, so a tip can drop in and
 * then slide back out.
 */
package com.bralerix.main.android.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class AnimationUtil {
    public static AnimatorSet showErrorTips(View error_content, int showTime) {
        // getHeight is 0 before layout, and in that case the view does not move.
        ObjectAnimator showdown = ObjectAnimator.ofFloat(error_content, "translationY", -error_content.getHeight(), 0);
        showdown.setDuration(500);

        ObjectAnimator showUp = ObjectAnimator.ofFloat(error_content, "translationY", 0, -error_content.getHeight());
        showUp.setDuration(500);

        AnimatorSet set = new AnimatorSet();
        // after(showTime) delays showUp from the start of the set, and after(showdown) waits for
        // the drop to end. For example, showTime 2000 drops from 0 to 500 ms and rises from 2000
        // to 2500 ms.
        set.play(showUp).after(showTime).after(showdown);
        set.start();
        return set;
    }

    public static ObjectAnimator showUp(View error_content) {
        ObjectAnimator showdown = ObjectAnimator.ofFloat(error_content, "translationY", error_content.getHeight(), 0);
        showdown.setDuration(200);
        return showdown;
    }

    public static ObjectAnimator showDown(View error_content, int duration) {
        ObjectAnimator showUp = ObjectAnimator.ofFloat(error_content, "translationY", 0, error_content.getHeight());
        showUp.setDuration(200);
        // The duration argument is used only as the start delay; the slide itself always lasts 200
        // ms.
        showUp.setStartDelay(duration);
        return showUp;
    }

}
