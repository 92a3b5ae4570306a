/*
 * Draws an endless loading spinner: an arc on a circle with a round dot at each end. Its state is
 * derived from elapsed time, with a 1200 ms cycle. In the first half of the cycle the head dot
 * sweeps a full turn from the top; the tail follows from 0.45 to 0.95. onDraw turns elapsed time
 * into a cycle fraction and asks getStartPoint and getEndPoint for each dot's angle and position,
 * then calls invalidate so the next frame is drawn at once.
 */
package com.bralerix.main.android.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.bralerix.main.android.AppResIds;

public class InfiniteProgressBar extends View {
    /**
     * Length of one full cycle in milliseconds.
     */
    private static final int ONE_TIME = 1200;
    private float mWidth;
    private float mHeight;
    private Paint mPaint;
    private float mProgressWidth;
    private long mStartAnimT;
    private RectF mRectF = new RectF();

    public InfiniteProgressBar(Context context) {
        this(context, null);
    }

    public InfiniteProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public InfiniteProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResIds.Styleable.InfiniteProgressBar);
        // Reads the first attribute of the styleable as the stroke width in pixels, 10 by default.
        // The same value is the dot diameter.
        mProgressWidth = typedArray.getDimensionPixelOffset(0, 10);
        typedArray.recycle();

        int progressColor = Color.parseColor("#FFE200");
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(progressColor);
        mPaint.setStrokeWidth(mProgressWidth);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(mWidth / 2, mHeight / 2);
        // Subtracts the stroke width so the stroke stays inside the view. Only the width is used,
        // so the circle fits a square view.
        float radius = (mWidth - mProgressWidth) / 2;
        long curT = System.currentTimeMillis();
        // The clock starts on the first draw, so every cycle is timed from the moment the view
        // first appears.
        if (mStartAnimT == 0) {
            mStartAnimT = curT;
        }
        // Fraction of the current cycle, from 0 up to just below 1. For example, 1500 ms elapsed
        // gives 300 / 1200 = 0.25.
        float time = ((curT - mStartAnimT) % ONE_TIME) * 1f / ONE_TIME;
        PointParams startParams = getStartPoint(time, radius);
        PointParams endParams = getEndPoint(time, radius);
        // Drawn with FILL style, which is the Paint default on the first frame and is restored at
        // the end of every later one.
        canvas.drawCircle(startParams.pos.x, startParams.pos.y, mProgressWidth / 2, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mRectF.left = -radius;
        mRectF.top = -radius;
        mRectF.right = radius;
        mRectF.bottom = radius;
        // Angles grow more negative, so the sweep is negative and the arc runs counterclockwise
        // from tail to head. At 0.25 the tail is at -90 and the head at -270, giving a sweep of
        // -180. After 0.95 both sit at -450 and nothing shows between them.
        canvas.drawArc(mRectF, startParams.degree, (endParams.degree - startParams.degree), false, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(endParams.pos.x, endParams.pos.y, mProgressWidth / 2, mPaint);

        invalidate();
    }

    private PointParams getStartPoint(float progress, float radius) {
        PointParams sp = new PointParams();
        PointF pos = new PointF();
        // The tail stays at the top until 0.45. From there it takes 0.5 of a cycle to go one full
        // turn, reaching -450 at 0.95. For example, 0.7 gives -90 - 0.5 * 360 = -270.
        if (progress < 0.45f) {
            float degree = -90f;
            pos.set(0, -radius);
            sp.degree = degree;
            sp.pos = pos;
        } else if (progress < 0.95f) {
            float degree = -90f - ((progress - 0.45f) / 0.5f * 360);
            double degreePi = Math.toRadians(degree);
            // Angles follow screen coordinates with y pointing down, so -90 degrees is the top of
            // the circle, at (0, -radius).
            pos.set((float) (Math.cos(degreePi) * radius), (float) (Math.sin(degreePi) * radius));
            sp.degree = degree;
            sp.pos = pos;
        } else {
            //复位球的状态
            pos.set(0, -radius);
            sp.degree = -90f - 360f;
            sp.pos = pos;
        }
        return sp;
    }

    private PointParams getEndPoint(float progress, float radius) {
        PointParams ep = new PointParams();
        PointF pos = new PointF();
        if (progress < 0.5f) {
            // The head completes a full turn in the first half of the cycle. For example, 0.25
            // gives -90 - 0.5 * 360 = -270.
            float degree = -90f - (progress / (0.5f) * 360);
            double degreePi = Math.toRadians(degree);
            pos.set((float) (Math.cos(degreePi) * radius), (float) (Math.sin(degreePi) * radius));
            ep.degree = degree;
            ep.pos = pos;
        } else {
            //复位球的状态
            pos.set(0, -radius);
            // -450 puts the head at the top, the same point as -90, so that is where it waits
            // until the next cycle.
            ep.degree = -90f - 360f;
            ep.pos = pos;
        }
        return ep;
    }

    private class PointParams {
        PointF pos;
        float degree;
    }

}
