/*
 * Full-screen overlay that paints a white rectangle growing from a given start box to the whole
 * view over ANIM_TIME ms on a translucent cover, then draws a snapshot of another view at the top
 * of that rectangle. startAnim stores the box, view and listener, resets the clock and snapshot,
 * and posts an invalidate. onDraw then reads the clock, and drawBgRect keeps requesting frames
 * until the ratio reaches 1. On the first frame at or past the end, the listener's onFinish is
 * called once.
 */
package com.bralerix.main.android.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.bralerix.main.android.R;
import com.bralerix.main.android.util.app.ColorUtil;
import com.bralerix.main.android.util.view.ScreenUtils;


public class OpenAnimView extends View {

    private static final int ANIM_TIME = 320;

    private static final float TOP_START_RATIO = 0.6F;

    public interface AnimStateListener {

        void onFinish();
    }

    private long mStartT;

    private float mWidth, mHeight;

    private int mStartX, mStartY, mStartWidth, mStartHeight;

    private Bitmap mTopAnimBitMap;

    private View mTopAnimView;

    private int mCoverColor;

    private Paint mBgPaint;
    private RectF mBgRectF;

    private AnimStateListener mAnimStateListener;

    public OpenAnimView(Context context) {
        this(context, null);
    }

    public OpenAnimView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public OpenAnimView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCoverColor = ColorUtil.getColor(context, R.color._70_transparent);

        mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBgPaint.setColor(Color.WHITE);
        mBgRectF = new RectF();

        // An empty click listener still makes the view clickable, so taps on the overlay are
        // consumed instead of reaching views beneath it.
        setOnClickListener(view -> {
        });
    }

    public void startAnim(int startX, int startY, int startWidth, int startHeight,
                          View topAnimView, AnimStateListener listener) {
        this.mStartX = startX;
        this.mStartY = startY;
        this.mStartWidth = startWidth;
        this.mStartHeight = startHeight;
        this.mAnimStateListener = listener;
        this.mTopAnimView = topAnimView;
        this.mTopAnimBitMap = null;
        this.mStartT = 0;
        post(()-> {
            invalidate();
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to the screen height minus the status bar, exactly, whatever the parent
        // allows.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(ScreenUtils.screenHeight - ScreenUtils.getStatusBarHeight(getContext()), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.mWidth = w;
        this.mHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(mCoverColor);

        long curT = System.currentTimeMillis();
        // A zero start time marks a fresh run; the first frame stamps the clock.
        if (mStartT == 0) {
            mStartT = curT;
        }

        // The snapshot is taken once per run, on the first frame that has a target view, and
        // copied before the drawing cache is switched off again.
        if (mTopAnimView != null && mTopAnimBitMap == null) {
            mTopAnimView.setDrawingCacheEnabled(true);
            mTopAnimView.buildDrawingCache();

            mTopAnimBitMap = mTopAnimView.getDrawingCache();
            if (mTopAnimBitMap != null) {
                mTopAnimBitMap = Bitmap.createBitmap(mTopAnimBitMap);
            }
            mTopAnimView.setDrawingCacheEnabled(false);
        }

        float ratio = (curT - mStartT) * 1.0F / ANIM_TIME;
        if (ratio < 1) {
            drawBgRect(canvas, ratio);
            // The snapshot appears only in the last 40% of the run, after about 192 ms of 320.
            if (ratio > TOP_START_RATIO) {
                drawTopAnimView(canvas, ratio);
            }
        } else {
            drawBgRect(canvas, 1);
            drawTopAnimView(canvas, 1);
            // The listener is cleared before it is called, so any later redraw does not fire
            // onFinish again.
            AnimStateListener listener = mAnimStateListener;
            mAnimStateListener = null;
            if (listener != null) {
                listener.onFinish();
            }
        }
    }

    private void drawBgRect(Canvas canvas, float ratio) {
        boolean running = ratio < 1;
        ratio = getRatio(ratio);
        mBgRectF.left = 0;
        mBgRectF.right = mBgRectF.left + mWidth;
        // With eased ratio e, top slides from mStartY to 0 and height grows from mStartHeight to
        // mHeight; e.g. mStartY 400, mStartHeight 100, mHeight 1000, e 0.5 gives top 200, bottom
        // 750.
        mBgRectF.top = mStartY - mStartY * ratio;
        mBgRectF.bottom = mBgRectF.top + mStartHeight + (mHeight - mStartHeight) * ratio;

        canvas.drawRect(mBgRectF, mBgPaint);
        // Requests the next frame, which keeps onDraw running until the animation ends.
        if (running) {
            invalidate();
        }
    }

    private void drawTopAnimView(Canvas canvas, float ratio) {
        if (mTopAnimBitMap != null && !mTopAnimBitMap.isRecycled()) {
            RectF src = new RectF();
            src.left = mBgRectF.left;
            src.right = mBgRectF.right;
            src.top = mBgRectF.top;
            // The destination keeps the background's width and starts at its top, clamped at 0;
            // its bottom is the unclamped top plus the bitmap height, so the bitmap is stretched
            // across the full width.
            if (src.top < 0) {
                src.top = 0;
            }
            src.bottom = mBgRectF.top + mTopAnimBitMap.getHeight();

            canvas.drawBitmap(mTopAnimBitMap, null, src, mBgPaint);
        }
    }

    // Ease-in-out curve mapping 0..1 to 0..1
    private float getRatio(float ratio) {
        // Checks: ratio 0 gives cos(pi)/2 + 0.5 = 0, ratio 0.5 gives 0.5, ratio 1 gives 1.
        return (float) (Math.cos((1 + ratio) * Math.PI) / 2) + 0.5F;
    }
}
