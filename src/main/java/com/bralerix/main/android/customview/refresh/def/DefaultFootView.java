/*
 * Draws the footer's load-more spinner, a 300-degree arc, in a View whose height comes from a
 * dimension resource. onSizeChanged places the arc, and onDraw picks what to draw from the state
 * last passed to onPullLoadStateChange. While loading, each frame derives an angle from the time
 * since loading began and calls invalidate to request the next frame. Other drawn states reuse the
 * last angle, so the spinner freezes where it stopped.
 */
package com.bralerix.main.android.customview.refresh.def;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.bralerix.main.android.R;
import com.bralerix.main.android.customview.refresh.IFootView;
import com.bralerix.main.android.customview.refresh.state.IState;

public class DefaultFootView extends View implements IFootView {

    private static final int CIRCLE_ONE_TIME = 800;

    /**
     * Last state from onPullLoadStateChange; 0 is IDLE, in which onDraw draws nothing.
     */
    private int mState = 0;

    private int mWidth;
    private int mHeight;

    private float mProgressRadius;
    private float mProgressWidth;
    private int mLoadHeight;

    private Paint mPaint;
    private RectF mRectF = new RectF();

    /**
     * Time loading began in milliseconds, or 0 when no loading turn is running.
     */
    private long mStartLoadT;
    private float mRotateDegree;

    public DefaultFootView(Context context) {
        this(context, null);
    }

    public DefaultFootView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DefaultFootView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Resources res = context.getResources();
        mHeight = res.getDimensionPixelOffset(R.dimen.xpiao_footer_height);
        mLoadHeight = res.getDimensionPixelOffset(R.dimen.xpiao_load_height);
        mProgressWidth = res.getDimensionPixelOffset(R.dimen.xpiao_progress_width);
        mProgressRadius = res.getDimensionPixelOffset(R.dimen.xpiao_progress_radius);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.parseColor("#FFE200"));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mProgressWidth);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is always the footer dimension read in the constructor, whatever the parent
        // offers.
        setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        mRectF.left = mWidth / 2 - mProgressRadius;
        mRectF.right = mRectF.left + 2 * mProgressRadius;
        // Centres the arc vertically within the top mLoadHeight pixels, not within the full view
        // height.
        mRectF.top = mLoadHeight / 2 - mProgressRadius;
        mRectF.bottom = mRectF.top + 2 * mProgressRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        switch (mState) {
            case IState.USER_PULLING_LOADING:
                drawRotateCircle(canvas, mRotateDegree);
                break;
            case IState.USER_CANCEL_PULL_LOADING:
                drawRotateCircle(canvas, mRotateDegree);
                break;
            case IState.PULL_LOADING:
                long now = System.currentTimeMillis();
                // If no start time was recorded, this frame starts the turn.
                if (mStartLoadT == 0) {
                    mStartLoadT = now;
                }
                // Fraction of the current 800 ms turn; e.g. 1000 ms after the start, 1000 % 800 =
                // 200 gives 0.25, which eases to about 0.146, an angle of about -52.7 degrees.
                float ratio = ((now - mStartLoadT) % CIRCLE_ONE_TIME) * 1.0f / CIRCLE_ONE_TIME;
                mRotateDegree = -360 * getRotateRatio(ratio);
                drawRotateCircle(canvas, mRotateDegree);
                // Requests another frame, which keeps the spinner moving until the state changes.
                invalidate();
                break;
            case IState.FINISHING_PULL_LOADING:
                drawRotateCircle(canvas, mRotateDegree);
                break;
            default:
                break;
        }
    }

    private void drawRotateCircle(Canvas canvas, float rotateDegree) {
        canvas.save();
        // Rotates about the arc's centre by moving the origin there, rotating, and moving back.
        canvas.translate(mWidth / 2, mLoadHeight / 2);
        canvas.rotate(rotateDegree);
        canvas.translate(-mWidth / 2, -mLoadHeight / 2);
        // Starts at -60 degrees and sweeps 300, leaving a 60-degree gap that makes the rotation
        // visible.
        canvas.drawArc(mRectF, -60, 300, false, mPaint);
        canvas.restore();
    }

    private float getRotateRatio(float ratio) {
        // Cosine ease-in-out that maps 0 to 0, 0.5 to 0.5 and 1 to 1, slow at both ends and
        // fastest mid-turn.
        return (float) ((Math.cos((ratio + 1) * Math.PI)) / 2) + 0.5f;
    }

    @Override
    public View getViewDelegate() {
        return this;
    }

    @Override
    public void onPullLoadStateChange(int state) {
        mState = state;
        // Clears the start time on every change, so a later loading phase restarts the turn from
        // zero.
        mStartLoadT = 0;
        switch (state) {
            case IState.PULL_LOADING:
                mStartLoadT = System.currentTimeMillis();
                break;
            default:
                break;
        }
        invalidate();
    }

    @Override
    public int getLoadHeight() {
        return mLoadHeight;
    }

    @Override
    public int getMaxHeight() {
        return getHeight();
    }
}
