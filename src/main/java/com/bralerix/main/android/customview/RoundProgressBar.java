/*
 * Draws a round track ring centred in the layout and, while the view is pressed, a progress arc
 * that grows clockwise from the top over MAX_PRESS_TIME. dispatchTouchEvent invalidates after
 * every touch event, so onDraw sees changes in the pressed state. On the first pressed frame
 * onDraw stores the start time in mPressStart, then keeps scheduling animation frames until the
 * arc is full. On the first frame drawn while not pressed it resets mPressStart to 0.
 */
package com.bralerix.main.android.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Round button with a progress ring around its content. While the view reports isPressed(), the
 * ring fills up over MAX_PRESS_TIME (the longest press it measures, e.g. a voice recording); when
 * it is released the ring empties again.
 */
public class RoundProgressBar extends RelativeLayout {

    /**
     * 60 * 1000 ms is 60 s, so after 30 s of pressing the arc spans 180 degrees.
     */
    private static final long MAX_PRESS_TIME = 60 * 1000;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private long mPressStart;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A 3 dp stroke converted to pixels, which is 6 px at density 2.0. Both paints share it,
        // so onDraw can inset one rectangle by the track's half-stroke for both rings.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(stroke);
        mTrackPaint.setColor(Color.parseColor("#DDDDDD"));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(stroke);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(Color.parseColor("#FFE200"));
        // ViewGroups skip onDraw by default, so without this the ring would never be drawn.
        setWillNotDraw(false);
    }

    /**
     * Redraws after every touch event, so the ring follows the pressed state.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        // The pressed state changes inside super.dispatchTouchEvent, so invalidating afterwards
        // lets onDraw start or reset the arc.
        invalidate();
        return handled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring sits in the largest centred square, inset by half the stroke so the stroke
        // stays inside the view. For a 200x120 view with a 6 px stroke: size 120, left 40, top 0,
        // giving a rect from 43,3 to 157,117.
        float half = mTrackPaint.getStrokeWidth() / 2f;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        mRect.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawArc(mRect, 0, 360, false, mTrackPaint);

        if (isPressed()) {
            long now = System.currentTimeMillis();
            // 0 means the press has not been timed yet, so the first pressed frame starts the
            // clock.
            if (mPressStart == 0) {
                mPressStart = now;
            }
            // This is the elapsed fraction of MAX_PRESS_TIME, capped at 1. After 15 s it is 0.25,
            // which draws a 90-degree arc starting at -90 (the top) and sweeping clockwise.
            float progress = Math.min(1f, (now - mPressStart) * 1f / MAX_PRESS_TIME);
            canvas.drawArc(mRect, -90, 360 * progress, false, mProgressPaint);
            // The view redraws every animation frame while the arc grows. Once the arc is full,
            // drawing stops until the next touch event invalidates.
            if (progress < 1f) {
                postInvalidateOnAnimation();
            }
        } else {
            // The reset makes the next press time itself from its own start. The arc vanishes at
            // once because it is only drawn while pressed.
            mPressStart = 0;
        }
    }
}
