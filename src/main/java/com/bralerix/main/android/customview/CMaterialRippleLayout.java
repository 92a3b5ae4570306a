package com.bralerix.main.android.customview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Frame that draws a material ripple over its content from the point where it is touched. The
 * ripple plays only while the layout is enabled and its EnableProvider (if any) agrees.
 */
public class CMaterialRippleLayout extends FrameLayout {

    private static final int RIPPLE_DURATION = 400;
    private static final int RIPPLE_COLOR = 0x33000000;
    private static final int RIPPLE_ALPHA = RIPPLE_COLOR >>> 24;

    /**
     * Asked on every touch whether the ripple may play now.
     */
    public interface EnableProvider {
        boolean isEnabled();
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private EnableProvider mEnableProvider;
    private ValueAnimator mAnimator;
    private float mRippleX;
    private float mRippleY;
    private float mRadius;

    public CMaterialRippleLayout(Context context) {
        this(context, null);
    }

    public CMaterialRippleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(RIPPLE_COLOR);
        setWillNotDraw(false);
    }

    public void setEnableProvider(EnableProvider provider) {
        mEnableProvider = provider;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && isEnabled()
                && (mEnableProvider == null || mEnableProvider.isEnabled())) {
            startRipple(ev.getX(), ev.getY());
        }
        return super.dispatchTouchEvent(ev);
    }

    private void startRipple(float x, float y) {
        cancelAnimations();
        mRippleX = x;
        mRippleY = y;
        float maxRadius = (float) Math.hypot(Math.max(x, getWidth() - x), Math.max(y, getHeight() - y));
        mAnimator = ValueAnimator.ofFloat(0, maxRadius);
        mAnimator.setDuration(RIPPLE_DURATION);
        mAnimator.addUpdateListener(animation -> {
            mRadius = (float) animation.getAnimatedValue();
            // The ripple fades out while it grows.
            mPaint.setAlpha((int) (RIPPLE_ALPHA * (1 - animation.getAnimatedFraction())));
            invalidate();
        });
        mAnimator.start();
    }

    /**
     * Stops a running ripple and clears it from the layout.
     */
    public void cancelAnimations() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        mRadius = 0;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mRadius > 0) {
            canvas.drawCircle(mRippleX, mRippleY, mRadius, mPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimations();
        super.onDetachedFromWindow();
    }
}
