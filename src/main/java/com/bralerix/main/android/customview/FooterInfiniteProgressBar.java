/*
 * Draws a 300-degree arc that turns once every ONE_TURN_TIME milliseconds. The arc's angle comes
 * from the wall-clock time since the first frame drawn, so the speed does not depend on the frame
 * rate. While the view is visible it asks for a new frame after each draw. Calling
 * setVisibility(VISIBLE) resets the start time, so each showing begins from the top.
 */
package com.bralerix.main.android.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * List footer that spins an arc in its centre while it is shown (load-more indicator). The
 * circle's diameter and stroke are given in pixels.
 */
public class FooterInfiniteProgressBar extends View {

    /**
     * Length of one full turn, in milliseconds.
     */
    private static final int ONE_TURN_TIME = 800;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final int mCircleWidth;
    private long mStartTime;

    public FooterInfiniteProgressBar(Context context, int circleWidth, int strokeWidth) {
        super(context);
        mCircleWidth = circleWidth;
        mPaint.setColor(Color.parseColor("#FFE200"));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(strokeWidth);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The stroke is centred on the path, so half a stroke width is taken off each side to keep
        // the ring inside circleWidth. For example, a 40 px circle with a 4 px stroke gives radius
        // 18, and the outer edge sits at 20.
        float radius = (mCircleWidth - mPaint.getStrokeWidth()) / 2f;
        mRect.set(w / 2f - radius, h / 2f - radius, w / 2f + radius, h / 2f + radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = System.currentTimeMillis();
        // A zero start time marks the first frame after construction or after a re-show; time is
        // counted from this frame.
        if (mStartTime == 0) {
            mStartTime = now;
        }
        // With 1000 ms elapsed, 1000 % 800 = 200 ms into the turn, which is 90 degrees.
        // Subtracting 90 below starts the arc at the top, because Canvas angle 0 points right.
        float degree = ((now - mStartTime) % ONE_TURN_TIME) * 360f / ONE_TURN_TIME;
        canvas.drawArc(mRect, degree - 90, 300, false, mPaint);
        // Only a visible bar schedules another frame, so the loop stops once it is hidden.
        // setVisibility restarts it.
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            mStartTime = 0;
            invalidate();
        }
    }
}
