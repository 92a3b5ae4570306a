/*
 * Static helpers that build Y-translation and fade animators for a view, using its current height
 * as the travel distance. fadeSlideIn and bounceSlide start at once and return the set so callers
 * can attach listeners or cancel it. slideInFromBottom, slideOutWithDelay and
 * createTranslateYAnimator return unstarted animators that the caller must start.
 * createEndListener chains them: when one animator ends it starts the next and sets the view's
 * visibility, so several can run in sequence.
 */
package com.bralerix.main.android.util.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.bralerix.main.android.util.view.ViewUtils;

public class AnimationHelper {

    /**
     * A null view is ignored; the distance is read from getHeight() now, so a view not yet laid
     * out (height 0) only fades in.
     */
    public static void fadeSlideInWithDuration(View v, int duration) {
        if (v == null) {
            return;
        }
        ObjectAnimator y = ObjectAnimator.ofFloat(v, View.TRANSLATION_Y, v.getHeight(), 0);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(v, View.ALPHA, 0, 1);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(duration);
        animatorSet.play(y).with(alpha);
        animatorSet.start();
    }

    public static AnimatorSet fadeSlideIn(View v) {
        ObjectAnimator y = ObjectAnimator.ofFloat(v, "translationY", v.getHeight(), 0);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(v, "alpha", 0, 1);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(160);
        animatorSet.play(y).with(alpha);
        animatorSet.start();
        return animatorSet;
    }


    /**
     * 向上弹跳
     */
    public static AnimatorSet bounceSlide(View v, int delay) {
        ObjectAnimator up = ObjectAnimator.ofFloat(v, "translationY", -v.getHeight(), 0);
        up.setDuration(500);

        ObjectAnimator down = ObjectAnimator.ofFloat(v, "translationY", 0, -v.getHeight());
        down.setDuration(500);
        AnimatorSet animatorSet = new AnimatorSet();
        // Builder order: down waits for a plain delay animator and for up, which both start at
        // time 0. With delay 2000, up runs 0–500 ms, the view rests until 2000 ms, and down moves
        // it back to -height by 2500 ms. A delay under 500 makes down follow up directly.
        animatorSet.play(down).after(delay).after(up);
        animatorSet.start();
        return animatorSet;
    }

    /** bounceSlide, under the name the vote creation screen calls for its error tip. */
    public static AnimatorSet showTipAnimation(View v, int delay) {
        return bounceSlide(v, delay);
    }

    /**
     * Unstarted 200 ms slide from one view height below to the resting position; the caller must
     * start it.
     */
    public static ObjectAnimator slideInFromBottom(View view) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0);
        alpha.setDuration(200);
        return alpha;
    }

    public static ObjectAnimator slideOutWithDelay(View view, int delay) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "translationY", 0, view.getHeight());
        alpha.setDuration(200);
        alpha.setStartDelay(delay);
        return alpha;
    }

    /**
     * Linear and unstarted; from and to are absolute translationY values, not offsets from the
     * current one.
     */
    public static ObjectAnimator createTranslateYAnimator(View v, Animator.AnimatorListener listener, float from, float to, int duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, View.TRANSLATION_Y, from, to);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        if (listener != null) {
            animator.addListener(listener);
        }
        return animator;
    }

    public static void doNothing(View v, int duration) {
    }

    public static Animator.AnimatorListener createEndListener(final Animator next, final View v, final boolean visible) {
        return new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Android also calls onAnimationEnd after a cancel, so next still starts and
                // visibility still changes when the animation is cancelled.
                if (next != null) {
                    next.start();
                }
                ViewUtils.setVisibleOrGone(v, visible);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        };
    }
}
