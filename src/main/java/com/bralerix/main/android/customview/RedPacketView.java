/*
 * An image view that pops into view with a scale animation and then wobbles in a repeating loop of
 * short rotations. doScaleAnimation grows it from 0 to 1.1 over 400 ms and settles it to 1 over 80
 * ms. The end of that second step calls shake, which posts mTask after 180 ms; mTask runs
 * doRotateAnimation, whose chain of twenty 50 ms rotations ends by posting mTask again after 200
 * ms. Each rotation step continues only while mForbidden is false and checkShaken passes for
 * mShakenState, so setForbidden, the preference flags or a window visibility change can stop the
 * loop.
 */
package com.bralerix.main.android.customview;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;

import com.bralerix.main.android.util.cache.AppPrefs;

public class RedPacketView extends AppCompatImageView {

    /**
     * Stays false until the first reset, so the first shake skips clearing animations and
     * callbacks.
     */
    private boolean mIsInited;

    private boolean mForbidden;

    /**
     * A single shared Runnable instance, so removeCallbacks(mTask) can cancel any pending post of
     * it.
     */
    private Runnable mTask = new Runnable() {
        @Override
        public void run() {
            doRotateAnimation();
        }
    };

    public RedPacketView(Context context) {
        super(context, null);
    }

    public RedPacketView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public RedPacketView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Clears any running rotation and any pending post of mTask, so repeated shake calls restart
     * the loop instead of running two loops at once.
     */
    private void reset() {
        if (!mIsInited) {
            mIsInited = true;
        } else {
            clearAnimation();
            removeCallbacks(mTask);
        }
    }

    /**
     * This only stops the current animation and any pending step. Setting false does not restart
     * the loop; that needs shake or a window visibility change.
     */
    public void setForbidden(boolean forbidden) {
        mForbidden = forbidden;
        removeCallbacks(mTask);
        clearAnimation();
    }

    /**
     * The 180 ms delay gives the gap before the rotation chain starts.
     */
    public void shake() {
        reset();
        postDelayed(mTask, 180);
    }

    /**
     * Collapses the view to scale 0 at once with a zero-duration animator, matching the 0 start
     * value that doScaleAnimation grows from.
     */
    public void hideView() {
        ObjectAnimator translationScalex = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 0),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 0));
        translationScalex.setDuration(0).start();
    }

    public void doScaleAnimation() {
        ObjectAnimator translationScalex = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat("scaleX", 0f, 1.1f),
                PropertyValuesHolder.ofFloat("scaleY", 0f, 1.1f));
        ObjectAnimator persperctiveY = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat("scaleX", 1.1f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1.1f, 1f));
        translationScalex.setDuration(400).setInterpolator(new AccelerateDecelerateInterpolator());
        persperctiveY.setDuration(80).setInterpolator(new DecelerateInterpolator());
        persperctiveY.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                clearAnimation();
                shake();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // Chains the two animators: the 80 ms settle starts only when the 400 ms grow ends.
        translationScalex.addListener(createAnimatoListener(persperctiveY));
        translationScalex.start();
    }

    private Animator.AnimatorListener createAnimatoListener(final Animator animator) {
        return new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animator.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };
    }

    /**
     * Builds a scale about the view's center; fillAfter keeps the end scale after it finishes.
     */
    private Animation createScaleAnimation(float from, float to, int duration, Interpolator interpolator) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                from, to,
                from, to,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(duration);
        scaleAnimation.setInterpolator(interpolator);
        scaleAnimation.setFillAfter(true);
        return scaleAnimation;
    }

    /**
     * The chain is built inside out, so the range-8 group plays first and range 1 plays last. The
     * wobble therefore decays 8, 6, 4, 2, 1 degrees over 5 × 4 × 50 = 1000 ms before the range-1
     * group's null successor reposts mTask.
     */
    private void doRotateAnimation() {
        Animation animation = createRotateAnimation(1, null);
        animation = createRotateAnimation(2, animation);
        animation = createRotateAnimation(4, animation);
        animation = createRotateAnimation(6, animation);
        animation = createRotateAnimation(8, animation);
        startAnimation(animation);
    }

    /**
     * Swings 0 → -range → 0 → range → 0 in four steps, each started by the previous one's end
     * listener. The last step then hands off to the next group passed in.
     */
    private Animation createRotateAnimation(float range, Animation animation) {
        RotateAnimation r1 = createRotateAnimation(0, -1 * range, new DecelerateInterpolator());
        RotateAnimation r2 = createRotateAnimation(-1 * range, 0, new AccelerateInterpolator());
        RotateAnimation r3 = createRotateAnimation(0, range, new AccelerateInterpolator());
        RotateAnimation r4 = createRotateAnimation(range, 0, new DecelerateInterpolator());
        r1.setAnimationListener(createAnimListener(r2));
        r2.setAnimationListener(createAnimListener(r3));
        r3.setAnimationListener(createAnimListener(r4));
        r4.setAnimationListener(createAnimListener(animation));
        return r1;
    }

    /**
     * When the next animation is null, the chain has ended, and posting mTask after 200 ms closes
     * the loop. If the view is forbidden or checkShaken fails, nothing is started, and the view
     * stays at rest after clearAnimation.
     */
    private Animation.AnimationListener createAnimListener(final Animation animation) {
        return new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation1) {
                clearAnimation();
                if (!mForbidden && checkShaken()) {
                    if (animation != null) {
                        startAnimation(animation);
                    } else {
                        postDelayed(mTask, 200);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
    }

    /**
     * The pivot sits at the horizontal center and 80% down the height, so the top swings most.
     * fillAfter holds the angle until the next step starts.
     */
    private RotateAnimation createRotateAnimation(float from, float to, Interpolator i) {
        RotateAnimation animation = new RotateAnimation(from, to,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.8f);
        animation.setDuration(50);
        animation.setInterpolator(i);
        animation.setFillAfter(true);
        return animation;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // This runs on every visibility change. mForbidden is also consulted by the shake loop.
        if (!mForbidden && checkShaken()) {
            shake();
        } else {
            clearAnimation();
        }
    }

    /**
     * Only 1, 2 and 3 match a preference check; any other value makes checkShaken false and halts
     * the loop.
     */
    private int mShakenState;

    public void setShakenState(int state) {
        mShakenState = state;
    }

    /**
     * For example, state 3 depends solely on AppPrefs.isVoteDetailRedPacket1Enabled(), and the
     * other flags are ignored.
     */
    private boolean checkShaken() {
        return (mShakenState == 1 && AppPrefs.isHomeRedPacketEnabled())
                || (mShakenState == 3 && AppPrefs.isVoteDetailRedPacket1Enabled())
                || (mShakenState == 2 && AppPrefs.isVoteDetailRedPacket2Enabled());
    }
}
