/*
 * A custom-drawn load-more footer that spins a yellow 300-degree arc in its centre. onDraw times
 * the rotation from the first frame it draws and invalidates every frame, so the arc animates
 * whenever the view is drawn. All the state callbacks are empty. Visibility is controlled through
 * height: show sets the layout height to the stored full height or to zero on a later pass of the
 * UI queue. onFooterMove sets the height from the drag offset and requests layout.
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
import android.view.ViewGroup;

import com.andview.refreshview.callback.RefreshFooter;

/**
 * Description: 上拉加载更多实现
 */
public class XRefreshViewPiaoFooter extends View implements RefreshFooter {
    private Paint mPaint;
    private int mFooterHeight;
    private int mWidth;
    private RectF mArcBounds = new RectF();
    private float mRadius;
    private float mStrokeWidth;
    /**
     * 0 means not started; set on the first draw and not reset by any shown method.
     */
    private long mStartTime;
    private final static int CYCLE_DURATION = 800;
    private boolean mShowing = false;
    /**
     * Full resource height kept apart from mFooterHeight, so show(true) can restore it after
     * show(false) or a drag has changed that field.
     */
    private int mShownHeight;

    public XRefreshViewPiaoFooter(Context context) {
        this(context, null);
    }

    public XRefreshViewPiaoFooter(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public XRefreshViewPiaoFooter(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Resources resources = context.getResources();
        mFooterHeight = resources.getDimensionPixelOffset(R.dimen.xpiao_footer_height);
        mShownHeight = mFooterHeight;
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
        setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mFooterHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mWidth = w;
        // Takes the laid-out height so the arc and rotation pivot centre on the actual size.
        mFooterHeight = h;

        mArcBounds.left = mWidth / 2 - mRadius;
        mArcBounds.right = mArcBounds.left + mRadius * 2;
        // Centred vertically, unlike the header's arc, which sits near the bottom.
        mArcBounds.top = mFooterHeight / 2 - mRadius;
        mArcBounds.bottom = mArcBounds.top + mRadius * 2;
    }

    @Override
    public void callWhenNotAutoLoadMore(XRefreshView.AutoLoadMode autoLoadMode) {
        //不做处理
    }

    @Override
    public void onStateReady() {
        //不做处理
    }

    @Override
    public void onStateRefreshing() {
        //不做处理
    }

    @Override
    public void onStateFinish(boolean hideFooterWhenComplete) {
        //不做处理
    }

    @Override
    public void onStateComplete() {
        //不做处理
    }

    @Override
    public void show(final boolean show) {
        // Deferred with post; by the time it runs the view needs layout params, i.e. it must have
        // a parent, or lp.height throws.
        post(new Runnable() {
            @Override
            public void run() {
                mShowing = show;
                ViewGroup.LayoutParams lp = getLayoutParams();
                lp.height = mShowing ? mShownHeight : 0;
                // Kept in sync so the drawing centre follows the new height.
                mFooterHeight = lp.height;
                setLayoutParams(lp);
            }
        });

    }

    @Override
    public boolean isShowing() {
        return mShowing;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = System.currentTimeMillis();
        // The first frame fixes the time origin, so the spin phase starts from 0.
        if (mStartTime == 0) {
            mStartTime = now;
        }
        // E.g. 1000 ms elapsed: 200 % 800 / 800 = 0.25, which eases to about 0.146, giving about
        // -52.7 degrees.
        float normalized = ((now - mStartTime) % CYCLE_DURATION)
                * 1.0f / CYCLE_DURATION;
        float rotation = computeEase(normalized) * -360;
        drawRotatingArc(canvas, rotation);
        invalidate();
    }

    private void drawRotatingArc(Canvas canvas, float rotation) {
        canvas.save();
        canvas.translate(mWidth / 2, mFooterHeight / 2);
        canvas.rotate(rotation);
        canvas.translate(-mWidth / 2, -mFooterHeight / 2);
        canvas.drawArc(mArcBounds, -60, 300, false, mPaint);
        canvas.restore();
    }

    private float computeEase(float normalized) {
        return (float) (Math.cos((normalized + 1) * Math.PI) / 2f) + 0.5f;
    }

    @Override
    public int getFooterHeight() {
        // Reports the measured height, not the field, so it reflects the last measure pass.
        return getMeasuredHeight();
    }

    @Override
    public void onFooterMove(double offSet, int offsetY, int deltaY) {
        // Relayouts only when the offset actually changes; a negative offset is clamped to a
        // height of 0.
        if (offsetY != mFooterHeight) {
            mFooterHeight = offsetY;
            if (mFooterHeight < 0) {
                mFooterHeight = 0;
            }
            requestLayout();
        }
    }
}
