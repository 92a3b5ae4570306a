/*
 * Builds the vote screen's motion: a view flown along a parabola between two points, a vote button
 * added to a parent, a scale bounce, and a vertical swap of two views. The animating methods start
 * their animators themselves and report completion through the caller's listener, which is
 * attached to the final animator. createStartOnEndListener chains two animators by starting the
 * second when the first ends. animateAlongPath first fits the parabola with
 * computeSqrtInterpolation, then moves the view with setX/setY on each frame.
 */
package com.bralerix.main.android.util.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.bralerix.main.android.customview.special.ZoomOutVoteButton;

public class VoteAnimations {

    /**
     * 投票动画 之 轨迹动画
     */
    public static void animateAlongPath(final View view,
                                        final PointF cardCenter,
                                        final PointF voteBtnCenter,
                                        final long duration,
                                        Animator.AnimatorListener listener) {
        final float startX = cardCenter.x;
        final float startY = cardCenter.y;
        final float endX = voteBtnCenter.x;
        final float endY = voteBtnCenter.y;

        // The vertex sits 30 px above the start point, because screen y grows downward.
        final float controlY = startY - 30;
        // controlX lies between startX and endX and splits their gap in the ratio sqrt(startY -
        // controlY) : sqrt(endY - controlY). endY must exceed controlY or the square root gives
        // NaN. Example: start (0,100) and end (300,340) give controlY 70, a ratio of 1:3 and
        // controlX 75.
        final float controlX = computeSqrtInterpolation(startX, startY, endX, endY, controlY);

        // width coefficient of the parabola with its vertex at (controlX, controlY)
        final float a = 2 * ((endX - controlX) * (endX - controlX)) / (endY - controlY);
        // Converting to seconds makes speed pixels per second.
        final float duration2 = (float) duration / 1000; //s
        final float speed = (endX - startX) / duration2;
        final float accelerationY2 = computeAccelerationCoefficient(0, endY - controlY, duration2 - (controlX - startX) / speed);
        final float accelerationY1 = computeAccelerationCoefficient(0, startY - controlY, (controlX - startX) / speed);
        final float t2 = (controlX - startX) / speed * accelerationY2;


        ValueAnimator valueAnimator = ValueAnimator.ofObject(new TypeEvaluator<PointF>() {

            private int step = 1;
            private float lastValue;
            private float savedValue;

            @Override
            public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
                return computePoint(fraction, startValue, endValue);
            }


            public PointF computePoint(float fraction, PointF startValue, PointF endValue) {
                float x, y;
                float t = duration2 * fraction;

                if (t == 0) { // t is 0 at the first frames, so use a small value growing with each step
                    // step counts every evaluate call, so a second zero-fraction frame uses
                    // 0.002·2² = 0.008 s instead of 0.002 s.
                    t = 0.002f * step * step;
                }
                step++;
                // x runs linearly from endX at t = 0 to startX at t = duration2, and startValue
                // and endValue are not read. With the example above over 1 s, fraction 0.25 gives
                // x = 0 + 300·0.75 = 225.
                x = startX + speed * (duration2 - t);

                if (x < controlX) {
                    // Substituting a gives y = controlY + (endY - controlY)·((x - controlX)/(endX
                    // - controlX))², which equals endY at endX and startY at startX. With the
                    // example, x = 225 gives 70 + 270·(150/225)² = 190.
                    y = (x - controlX) * 2 * (x - controlX) / a + controlY;
                } else {
                    if (savedValue == 0.0f) {
                        savedValue = lastValue;
                    }
                    y = (x - controlX) * 2 * (x - controlX) / a + controlY;
                }

                lastValue = t;

                return new PointF(x, y);
            }

        }, cardCenter, voteBtnCenter);

        // Linear interpolation keeps fraction proportional to elapsed time, so x changes at a
        // constant speed.
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF position = (PointF) animation.getAnimatedValue();
                // setX and setY place the view's left and top edges, so the view's top-left
                // corner, not its centre, follows the curve.
                view.setX(position.x);
                view.setY(position.y);
            }

        });
        valueAnimator.addListener(listener);
        valueAnimator.start();
    }

    /**
     * 投票动画 之 创建投票按钮
     */
    public static ZoomOutVoteButton createVoteButton(ViewGroup parent, float x, float y, int width, int height) {
        // The button is added to parent with a fixed size at x, y (its top-left corner); removing
        // it later is up to the caller.
        ZoomOutVoteButton voteBtn = new ZoomOutVoteButton(parent.getContext());
        voteBtn.setText("投票");
        voteBtn.setGravity(Gravity.CENTER);
        // TextView.setTextSize(float) takes scaled pixels, so this is 16 sp.
        voteBtn.setTextSize(16);
        voteBtn.setTextColor(Color.BLACK);
        voteBtn.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        voteBtn.setX(x);
        voteBtn.setY(y);
        voteBtn.setBackColor(0xFFF6F753);

        parent.addView(voteBtn);
        return voteBtn;
    }

    /**
     * 投票动画 之 放大缩小
     */
    public static ObjectAnimator animateScaleBounce(final View view, Animator.AnimatorListener listener) {
        PropertyValuesHolder scaleXHolder1 = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.2f);
        PropertyValuesHolder scaleYHolder1 = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.2f);
        PropertyValuesHolder scaleXHolder2 = PropertyValuesHolder.ofFloat("scaleX", 1.2f, 1f);
        PropertyValuesHolder scaleYHolder2 = PropertyValuesHolder.ofFloat("scaleY", 1.2f, 1f);

        ObjectAnimator scaleUpAnimator = ObjectAnimator.ofPropertyValuesHolder(view, scaleXHolder1, scaleYHolder1);
        ObjectAnimator scaleDownAnimator = ObjectAnimator.ofPropertyValuesHolder(view, scaleXHolder2, scaleYHolder2);
        scaleUpAnimator.setDuration(160).setInterpolator(new AccelerateDecelerateInterpolator());
        scaleDownAnimator.setDuration(80).setInterpolator(new DecelerateInterpolator());

        // The scale-down starts only when the scale-up ends, about 160 + 80 ms in all. The
        // caller's listener sits on the second animator, so it fires after the whole bounce.
        // Cancelling the returned animator still calls onAnimationEnd, which starts the
        // scale-down.
        scaleUpAnimator.addListener(createStartOnEndListener(scaleDownAnimator));
        if (listener != null) {
            scaleDownAnimator.addListener(listener);
        }

        scaleUpAnimator.start();

        return scaleUpAnimator;
    }


    /**
     * 投票动画 之 交换动画
     */
    public static void animateSwap(final View firstView, final View secondView, Animator.AnimatorListener listener) {
        // Rotation rises to 0.5 degrees at mid-animation and returns to 0.
        PropertyValuesHolder rotationHolder1 = PropertyValuesHolder.ofFloat("rotation", 0f, 0.5f, 0f);
        // Each view moves by the Y distance to the other's current position: first at 100 and
        // second at 300 give translations 0→200 and 0→-200. getY includes any existing
        // translation, but translationY starts the animation at 0.
        PropertyValuesHolder transXHolder1 = PropertyValuesHolder.ofFloat("translationY", 0f, secondView.getY() - firstView.getY());

        PropertyValuesHolder rotationHolder2 = PropertyValuesHolder.ofFloat("rotation", 0f, 0.5f, 0f);
        PropertyValuesHolder transXHolder2 = PropertyValuesHolder.ofFloat("translationY", 0f, firstView.getY() - secondView.getY());

        ObjectAnimator animator1 = ObjectAnimator.ofPropertyValuesHolder(firstView, rotationHolder1, transXHolder1);
        animator1.setDuration(400).setInterpolator(new AccelerateDecelerateInterpolator());

        ObjectAnimator animator2 = ObjectAnimator.ofPropertyValuesHolder(secondView, rotationHolder2, transXHolder2);

        // Both animators last 400 ms and start together, so the listener on the second one marks
        // the end of the swap.
        if (listener != null) {
            animator2.addListener(listener);
        }

        animator2.setDuration(400).setInterpolator(new AccelerateDecelerateInterpolator());
        animator1.start();
        animator2.start();
    }


    /**
     * Starts next when the animation ends, which includes a cancel, since Android calls
     * onAnimationEnd then too; a null next is ignored.
     */
    private static Animator.AnimatorListener createStartOnEndListener(final Animator next) {
        return new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (next != null) {
                    next.start();
                }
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
     * X of the vertex of the parabola through (X, Y) and (x, y) whose vertex lies at height f.
     */
    private static float computeSqrtInterpolation(float X, float Y, float x, float y, float f) {
        // d = sqrt((Y - f)/(y - f)) equals |X - h|/|x - h| for vertex x h; solving h - X = d·(x -
        // h) gives the return value.
        float diff = (Y - f) / (y - f);
        diff = (float) Math.sqrt(diff);
        return (diff * x + X) / (diff + 1);
    }

    /**
     * Acceleration k that covers distance b in the given time with starting speed a, from b = a·t
     * + k·t²/2. For a = 0, b = 30 and time 0.5 the result is 2·30/0.25 = 240.
     */
    private static float computeAccelerationCoefficient(float a, float b, float time) {
        return 2 * (b-a*time)/(time*time);
    }
}
