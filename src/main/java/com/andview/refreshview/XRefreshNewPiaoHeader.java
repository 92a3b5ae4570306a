/*
 * A custom-drawn pull-to-refresh header that paints a yellow vertical line and a spinning arc with
 * one stroke paint. The refresh callbacks only set a state and a start time, then invalidate.
 * onDraw uses the time since refreshing began to pick what to draw, and it keeps invalidating
 * while refreshing, so the animation runs as long as that state lasts. The arc's bounds are set in
 * onSizeChanged from resource dimensions: centred across the width and half the refresh height
 * above the bottom edge. The finish state freezes the arc at the last rotation reached while
 * refreshing.
 */
package com.andview.refreshview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.andview.refreshview.callback.RefreshHeader;

/**
 * Description: 下拉刷新实现
 */
public class XRefreshNewPiaoHeader extends View implements RefreshHeader {
    private Paint mPaint;
    private float mRadius;
    private float mStrokeWidth;
    private int mRefreshHeight;
    private int mHeaderHeight;
    private int mWidth;
    private RectF mArcBounds = new RectF();
    /**
     * Last spin angle written by onDraw; STATE_FINISH redraws at this angle, and it stays 0 if
     * refreshing ended before the spin phase.
     */
    private float mRotation;
    private int mState = STATE_NORMAL;
    private static final int STATE_NORMAL = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_FINISH = 2;
    /**
     * Timeline in ms from the refresh start: the line shrinks over DRAW_DURATION, then the arc
     * grows over PHASE_DURATION, and CYCLE_DURATION is both the end of growth and one spin period.
     */
    private static final int DRAW_DURATION = 400;
    private static final int PHASE_DURATION = 400;
    private static final int CYCLE_DURATION = 800;
    private long mRefreshStartTime;
    private int mMoveOffset;

    public XRefreshNewPiaoHeader(Context context) {
        this(context, null);
    }

    public XRefreshNewPiaoHeader(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public XRefreshNewPiaoHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Resources resources = context.getResources();
        mHeaderHeight = resources.getDimensionPixelOffset(R.dimen.xpiao_header_height);
        mRefreshHeight = resources.getDimensionPixelOffset(R.dimen.xpiao_refresh_height);
        mStrokeWidth = resources.getDimensionPixelOffset(R.dimen.xpiao_progress_width);
        mRadius = resources.getDimensionPixelOffset(R.dimen.xpiao_progress_radius);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.parseColor("#FFE200"));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mHeaderHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mWidth = w;
        // Replaces the resource height with the laid-out height, so drawing and getHeaderHeight
        // follow the real size.
        mHeaderHeight = h;

        mArcBounds.left = mWidth / 2 - mRadius;
        mArcBounds.right = mArcBounds.left + mRadius * 2;
        // Arc centre sits refreshHeight/2 above the bottom, e.g. header 200, refresh 80, radius 20
        // gives top 140, bottom 180, centre 160.
        mArcBounds.top = mHeaderHeight - mRefreshHeight / 2 - mRadius;
        mArcBounds.bottom = mArcBounds.top + mRadius * 2;
    }

    @Override
    public void onStateNormal() {
        mState = STATE_NORMAL;
        mRefreshStartTime = 0;
        invalidate();
    }

    @Override
    public void onStateReady() {
        mRefreshStartTime = 0;
        invalidate();
    }

    @Override
    public void onStateRefreshing() {
        mState = STATE_REFRESHING;
        // Start time that selects the phase in onDraw.
        mRefreshStartTime = System.currentTimeMillis();
        invalidate();
    }

    @Override
    public void onStateFinish() {
        mState = STATE_FINISH;
        mRefreshStartTime = 0;
        invalidate();
    }

    @Override
    public void onHeaderMove(double offSet, int offsetY, int deltaY) {
        mMoveOffset = offsetY;
    }

    @Override
    public void setRefreshTime(long lastRefreshTime) {
        //不做处理
    }

    @Override
    public void hide() {
        //不做处理
    }

    @Override
    public void show() {
        //不做处理
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        switch (mState) {
            case STATE_NORMAL: {
                // At rest a line runs from the top down to the arc's centre height.
                canvas.drawLine(mWidth / 2, 0, mWidth / 2, mHeaderHeight - mRefreshHeight / 2, mPaint);
                break;
            }
            case STATE_REFRESHING: {
                long duration = System.currentTimeMillis() - mRefreshStartTime;
                if (duration < DRAW_DURATION) {
                    // The line's top end slides down from 0 to the arc's top over 400 ms, e.g. at
                    // 200 ms with the numbers above: (200 - 40 - 20) * 0.5 = 70.
                    float length = (mHeaderHeight - mRefreshHeight / 2 - mRadius) * (duration * 1.0f / DRAW_DURATION);
                    canvas.drawLine(mWidth / 2, length, mWidth / 2, mHeaderHeight - mRefreshHeight / 2 - mRadius, mPaint);
                    invalidate();
                } else if (duration < CYCLE_DURATION) {
                    // Arc grows from 0 to 300 degrees, ending at 270 (top) and extending
                    // backwards, e.g. at 600 ms: 300 * 200/400 = 150 degrees, drawn from 120.
                    float degree = 300 * ((duration - DRAW_DURATION) * 1.0f / PHASE_DURATION);
                    canvas.drawArc(mArcBounds, 270 - degree, degree, false, mPaint);
                    invalidate();
                } else {
                    // Equals duration % 800 / 800, so at 800 ms it is 0 and at 1200 ms it is 0.5,
                    // which eases to 0.5 and gives -180 degrees.
                    float normalized = ((duration - DRAW_DURATION + PHASE_DURATION) % CYCLE_DURATION)
                            * 1.0f / CYCLE_DURATION;
                    mRotation = computeEase(normalized) * -360;
                    drawRotatingArc(canvas, mRotation);
                    invalidate();
                }
                break;
            }
            case STATE_FINISH: {
                drawRotatingArc(canvas, mRotation);
                break;
            }
        }
    }

    private void drawRotatingArc(Canvas canvas, float rotation) {
        canvas.save();
        // Rotates about the arc's centre by moving the origin there and back; save/restore keeps
        // the transform from leaking into later drawing.
        canvas.translate(mWidth / 2, mHeaderHeight - mRefreshHeight / 2);
        canvas.rotate(rotation);
        canvas.translate(-mWidth / 2, -(mHeaderHeight - mRefreshHeight / 2));
        // A 300-degree arc with a 60-degree gap, starting at -60.
        canvas.drawArc(mArcBounds, -60, 300, false, mPaint);
        canvas.restore();
    }

    private float computeEase(float normalized) {
        // Cosine ease-in-out from 0..1 onto 0..1, slow at both ends: 0 gives 0, 0.5 gives 0.5, 1
        // gives 1.
        return (float) (Math.cos((normalized + 1) * Math.PI) / 2f) + 0.5f;
    }

    @Override
    public int getHeaderHeight() {
        // The resource value until onSizeChanged runs, the laid-out height afterwards.
        return mHeaderHeight;
    }

    @Override
    public int getRefreshHeight() {
        return mRefreshHeight;
    }
}
