package com.bralerix.main.android.util.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.bralerix.main.android.util.animation.AnimationHelper;

/**
 * Title and tip animations: a title bar that slides and fades, a tip that drops down and goes back
 * up, text that fades in.
 */
public class AnimUtils {

    /**
     * A linear slide of translationY from start to end; not started.
     */
    public static ObjectAnimator createTranslateAnimator(View v, Animator.AnimatorListener listener,
                                                         float start, float end, int duration) {
        return AnimationHelper.createTranslateYAnimator(v, listener, start, end, duration);
    }

    /**
     * Slides translationY from start to end while fading the view out; not started.
     */
    public static AnimatorSet createAnimatorSet(View v, Animator.AnimatorListener listener,
                                                float start, float end, int duration) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(v, View.TRANSLATION_Y, start, end),
                ObjectAnimator.ofFloat(v, View.ALPHA, v.getAlpha(), 0f));
        set.setDuration(duration);
        if (listener != null) {
            set.addListener(listener);
        }
        return set;
    }

    /**
     * When the animation ends: on show, next plays with the view fading back in; on hide the view
     * goes.
     */
    public static Animator.AnimatorListener attachAlphaAnimator(final Animator next, final View v, final boolean show) {
        return new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (show) {
                    v.setVisibility(View.VISIBLE);
                    if (next != null) {
                        AnimatorSet set = new AnimatorSet();
                        ObjectAnimator alpha = ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f);
                        alpha.setDuration(next.getDuration());
                        set.playTogether(next, alpha);
                        set.start();
                    } else {
                        v.setAlpha(1f);
                    }
                } else {
                    v.setVisibility(View.GONE);
                    v.setAlpha(1f);
                }
            }
        };
    }

    /**
     * Fades the view in while it rises into place.
     */
    public static void playEnterAnim(View v, int duration) {
        AnimationHelper.fadeSlideInWithDuration(v, duration);
    }

    /**
     * The tip drops down from above its place, stays for stayMillis and goes back up. Returns the
     * started set so a newer tip can cancel it.
     */
    public static AnimatorSet showDropTip(final View tip, int stayMillis) {
        tip.setVisibility(View.VISIBLE);
        float height = tip.getHeight();
        ObjectAnimator down = ObjectAnimator.ofFloat(tip, View.TRANSLATION_Y, -height, 0f);
        down.setDuration(200);
        ObjectAnimator up = ObjectAnimator.ofFloat(tip, View.TRANSLATION_Y, 0f, -height);
        up.setDuration(200);
        up.setStartDelay(stayMillis);
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(down, up);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                tip.setVisibility(View.INVISIBLE);
            }
        });
        set.start();
        return set;
    }
}
