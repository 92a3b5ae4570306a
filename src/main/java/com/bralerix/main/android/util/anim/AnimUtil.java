package com.bralerix.main.android.util.anim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import com.bralerix.main.android.util.animation.AnimationHelper;

/**
 * Bars that slide in and out: a vertical slide, and the listener that chains the next step and
 * settles the bar's visibility.
 */
public class AnimUtil {

    /**
     * A linear slide of translationY from start to end; not started.
     */
    public static ObjectAnimator createTranslationAnimator(View target, Animator.AnimatorListener listener,
                                                           float start, float end, int duration) {
        return AnimationHelper.createTranslateYAnimator(target, listener, start, end, duration);
    }

    /**
     * When the animation ends, next (if any) starts and the view is shown or gone.
     */
    public static Animator.AnimatorListener createNextListener(Animator next, View target, boolean show) {
        return AnimationHelper.createEndListener(next, target, show);
    }
}
