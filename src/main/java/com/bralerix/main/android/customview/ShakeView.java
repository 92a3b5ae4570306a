/*
 * Image view that wiggles repeatedly about a pivot near its bottom centre until it is forbidden.
 * shake posts mTask after 180 ms, and mTask builds a chain of rotate animations whose listeners
 * each start the next step. The last step posts mTask again after 200 ms, so the loop runs until
 * setForbidden(true) removes the task and clears the running animation.
 */
package com.bralerix.main.android.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.RotateAnimation;

public class ShakeView extends AppCompatImageView
{
    /**
     * Checked by mTask and by every step listener, so setting it stops the loop at the next step
     * boundary. Clearing it does not restart shaking; that needs a call to shake.
     */
    private boolean  mForbidden;
    private boolean  mIsInited;

    private Runnable mTask = new Runnable()
    {
        @Override
        public void run ()
        {
            if (!mForbidden)
            {
                doRotateAnimation();
            }
        }
    };

    public ShakeView (Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public ShakeView (Context context)
    {
        this(context, null);
    }

    public ShakeView (Context context, AttributeSet attrs)
    {
        this(context, attrs, -1);
    }

    @Override
    protected void onDraw (Canvas canvas)
    {
        super.onDraw(canvas);
    }

    public void setForbidden (boolean forbid)
    {
        mForbidden = forbid;
        if (forbid)
        {
            clearAnimation();
            removeCallbacks(mTask);
        }
    }

    public void shake ()
    {
        clearAnimation();
        // Removing any pending task first keeps repeated calls from queueing loops that run side
        // by side.
        removeCallbacks(mTask);
        postDelayed(mTask, 180);
    }

    private void doRotateAnimation ()
    {
        // The chain is built back to front: each call takes the previous chain as its successor.
        // So the 8° swing runs first, then 6°, 4°, 2° and finally 1°, a decaying shake of five
        // swings.
        Animation ani = createRotateAnimation(1.0f, null);
        ani = createRotateAnimation(2.0f, ani);
        ani = createRotateAnimation(4.0f, ani);
        ani = createRotateAnimation(6.0f, ani);
        ani = createRotateAnimation(8.0f, ani);

        startAnimation(ani);
    }

    private Animation createRotateAnimation (float degrees, final Animation animation)
    {
        // One swing is four 50 ms steps: out to −degrees, back to 0, out to +degrees, back to 0.
        // That is 200 ms per swing and 1000 ms for the whole chain before the 200 ms pause.
        final RotateAnimation animOne = createRotateAnimation(0, -degrees, new DecelerateInterpolator());
        final RotateAnimation animTwo = createRotateAnimation(-degrees, 0, new AccelerateInterpolator());
        final RotateAnimation animThree = createRotateAnimation(0, degrees, new AccelerateInterpolator());
        final RotateAnimation animFour = createRotateAnimation(degrees, 0, new DecelerateInterpolator());

        animOne.setAnimationListener(createAnimListener(animTwo));
        animTwo.setAnimationListener(createAnimListener(animThree));
        animThree.setAnimationListener(createAnimListener(animFour));
        // The final step links to the given successor, or to null for the last swing, which makes
        // the listener post mTask again.
        animFour.setAnimationListener(createAnimListener(animation));

        return animOne;
    }

    private Animation.AnimationListener createAnimListener(final Animation anim)
    {
        return new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart (Animation animation)
            {}

            @Override
            public void onAnimationEnd (Animation animation)
            {
                clearAnimation();
                if (!mForbidden)
                {
                    if (anim != null)
                    {
                        startAnimation(anim);
                    }
                    else
                    {
                        postDelayed(mTask, 200);
                    }
                }
            }

            @Override
            public void onAnimationRepeat (Animation animation)
            {

            }
        };
    }

    private RotateAnimation createRotateAnimation(float from, float to, Interpolator interpolator)
    {
        // The pivot sits at 50% of the width and 80% of the height, so the image rocks about a
        // point near its base.
        RotateAnimation ani = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.8f);
        ani.setDuration(50);
        ani.setInterpolator(interpolator);
        ani.setFillAfter(true);
        return ani;
    }
}
