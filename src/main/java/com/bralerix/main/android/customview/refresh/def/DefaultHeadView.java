/*
 * Draws the header's refresh indicator, a line and a spinning arc, in a View whose height comes
 * from a dimension resource. The arc is centred horizontally, half the refresh height above the
 * bottom edge. onDraw picks what to draw from the state last passed to onRefreshStateChange. While
 * the user pulls, it draws a line down from the top. Once refreshing, it runs a timed sequence:
 * the line retracts, the arc grows, then the arc spins, and each frame calls invalidate to request
 * the next.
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
import com.bralerix.main.android.customview.refresh.IHeadView;
import com.bralerix.main.android.customview.refresh.state.IState;

public class DefaultHeadView extends View implements IHeadView {

    private static final int LINE_ANIM_LENGTH = 400;
    /**
     * Length in ms of each of the first two refreshing phases: the line retracting, then the arc
     * growing.
     */
    private static final int CIRCLE_CHANGE_TIME = 400;
    /**
     * Length in ms of one spin, and also the time refreshing takes before spinning begins.
     */
    private static final int CIRCLE_ONE_TIME = 800;

    private int mOffsetY;
    private int mState = 0;

    private int mWidth;
    private int mHeight;

    private float mProgressRadius;
    private float mProgressWidth;
    private int mRefreshHeight;

    private Paint mPaint;
    private RectF mRectF = new RectF();

    private long mStartRefreshT;
    private float mRotateDegree;

    public DefaultHeadView(Context context) {
        this(context, null);
    }

    public DefaultHeadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DefaultHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Resources res = context.getResources();
        mHeight = res.getDimensionPixelOffset(R.dimen.xpiao_header_height);
        mRefreshHeight = res.getDimensionPixelOffset(R.dimen.xpiao_refresh_height);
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
        setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        mRectF.left = mWidth / 2 - mProgressRadius;
        mRectF.right = mRectF.left + 2 * mProgressRadius;
        // Places the arc's centre mRefreshHeight/2 above the bottom, the same point the line and
        // the rotation use.
        mRectF.top = mHeight - (mRefreshHeight / 2) - mProgressRadius;
        mRectF.bottom = mRectF.top + 2 * mProgressRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        switch (mState) {
            case IState.USER_PUSHING_REFRESH:
                // Line from the top of the view down to the arc's centre.
                canvas.drawLine(mWidth / 2, 0, mWidth / 2, mHeight - (mRefreshHeight/2), mPaint);
                break;
            case IState.USER_CANCEL_REFRESH:
                canvas.drawLine(mWidth / 2, 0, mWidth / 2, mHeight - (mRefreshHeight/2), mPaint);
                break;
            case IState.REFRESHING:
                long now = System.currentTimeMillis();
                long enlapse = now - mStartRefreshT;
                if (enlapse < CIRCLE_CHANGE_TIME) {
                    // The line's top end moves down over 400 ms towards the circle's top; e.g. at
                    // 200 ms it starts halfway, so the upper half is gone.
                    float length = (mHeight - (mRefreshHeight / 2) - mProgressRadius) *
                            (enlapse * 1.0f / CIRCLE_CHANGE_TIME);
                    canvas.drawLine(mWidth / 2, length, mWidth / 2,
                            mHeight - (mRefreshHeight / 2) - mProgressRadius, mPaint);
                    invalidate();
                } else if (enlapse < CIRCLE_ONE_TIME) {
                    // Sweep grows from 0 to 300 degrees over the next 400 ms; e.g. at 600 ms it is
                    // 150.
                    float sweep = 300 * ((enlapse - CIRCLE_CHANGE_TIME)
                            * 1.0f / CIRCLE_CHANGE_TIME);
                    // Start angle 270 - sweep keeps the arc's end fixed at the top of the circle
                    // while its start moves anticlockwise.
                    canvas.drawArc(mRectF, 270 - sweep, sweep, false, mPaint);
                    invalidate();
                } else {
                    // These two steps reduce to enlapse % 800; e.g. 1000 ms gives 600, then 1000 %
                    // 800 = 200, a ratio of 0.25, so the spin starts from angle 0 at 800 ms.
                    enlapse -= CIRCLE_CHANGE_TIME;
                    enlapse = (enlapse + CIRCLE_CHANGE_TIME) % CIRCLE_ONE_TIME;
                    float ratio = enlapse*1.0f/CIRCLE_ONE_TIME;
                    mRotateDegree = -360 * getRotateRatio(ratio);
                    drawRotateCircle(canvas, mRotateDegree);
                    invalidate();
                }
                break;
            case IState.FINISHING_REFRESH:
                // Keeps the angle from the last refreshing frame and requests no further frames,
                // so the arc stays still.
                drawRotateCircle(canvas, mRotateDegree);
                break;
            default:
                break;
        }
    }

    private void drawRotateCircle(Canvas canvas, float rotateDegree) {
        canvas.save();
        canvas.translate(mWidth / 2, mHeight - (mRefreshHeight / 2));
        canvas.rotate(rotateDegree);
        canvas.translate(-mWidth / 2, -(mHeight - (mRefreshHeight / 2)));
        canvas.drawArc(mRectF, -60, 300, false, mPaint);
        canvas.restore();
    }

    private float getRotateRatio(float ratio) {
        // Cosine ease-in-out from 0 to 1; e.g. 0.25 gives about 0.146, so each turn starts slowly.
        return (float) ((Math.cos((ratio + 1)*Math.PI))/2) + 0.5f;
    }

    @Override
    public View getViewDelegate() {
        return this;
    }

    @Override
    public void onRefreshStateChange(int state) {
        mState = state;
        // Clears the start time on every change; only REFRESHING sets it again, which restarts the
        // line, arc and spin sequence.
        mStartRefreshT = 0;
        switch (state) {
            case IState.REFRESHING:
                mStartRefreshT = System.currentTimeMillis();
                break;
            default:
                break;
        }
        invalidate();
    }

    @Override
    public void onHeadHeightChange(int offset) {
    }

    @Override
    public int getRefreshHeight() {
        return mRefreshHeight;
    }

    @Override
    public int getMaxHeight() {
        return getHeight();
    }
}
