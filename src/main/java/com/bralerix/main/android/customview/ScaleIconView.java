/*
 * Image view that pops in: doAnimation scales it from half size to full size around its centre
 * over 500 ms, using a decaying spring curve. It keeps the end state and calls an optional
 * callback when the animation ends.
 */
package com.bralerix.main.android.customview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;

public class ScaleIconView extends AppCompatImageView
{
    /**
     * Oscillation period of the interpolator, as a fraction of the timeline; a smaller value gives
     * a faster wobble.
     */
    private float mFactor = 0.3f;

    public ScaleIconView (Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public ScaleIconView (Context context)
    {
        this(context, null);
    }

    public ScaleIconView (Context context, AttributeSet attrs)
    {
        this(context, attrs, -1);
    }

    public void doAnimation (final IAnimationCallback callback)
    {
        // Cancels a running pop, so a repeated call restarts from half size.
        clearAnimation();

        Animation scaleAnimation = new ScaleAnimation(0.5f, 1, 0.5f, 1, Animation.RELATIVE_TO_SELF, 0.5f,
                                                      Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        scaleAnimation.setFillEnabled(true);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setInterpolator(new Interpolator()
        {
            @Override
            public float getInterpolation (float input)
            {
                // At input 0 the sine term is sin(-π/2) = -1, giving 0, so the scale starts at
                // 0.5. The factor 2^(-10·input) then shrinks the swings around 1, so the scale
                // overshoots full size and settles near 1 by input 1.
                return (float) (Math.pow(2.0f, -10 * input) *
                                Math.sin((input - mFactor / 4) * (2 * Math.PI) / mFactor) + 1);
            }
        });
        scaleAnimation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart (Animation animation)
            {}

            @Override
            public void onAnimationEnd (Animation animation)
            {
                if (callback != null)
                {
                    callback.call();
                }
            }

            @Override
            public void onAnimationRepeat (Animation animation)
            {}
        });

        startAnimation(scaleAnimation);
    }

    public interface IAnimationCallback
    {
        void call ();
    }
}
