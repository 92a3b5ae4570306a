/*
 * Layout that paints mStarCount dots (styleable index 0, default 7) at random spots behind its
 * children, optionally blinking on a SCALE_ANIM_ANIM_ONE_TIME ms cycle (index 1, default true).
 * onDraw invalidates itself on every frame. Positions are picked once, on the first frame with a
 * non-zero size, and kept after later size changes.
 */
package com.bralerix.main.android.customview;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.bralerix.main.android.AppResIds;
import com.bralerix.main.android.R;
import com.bralerix.main.android.util.view.DisplayUtils;

import java.util.Random;


public class RandomStarBgView extends RelativeLayout {

    private static final int STAR_COLOR = 0xE6FFFFFF;

    private static final int SCALE_ANIM_ANIM_ONE_TIME = 2000;

    private class StarPoint {
        int centerX, centerY;
    }

    private Paint mStarPaint;
    private float mStarRadius;

    private StarPoint[] mStarPoints;

    private int mStarCount;

    private long mStartT;

    private boolean mIsShining;

    private int mWidth, mHeight;

    public RandomStarBgView(Context context) {
        this(context, null);
    }

    public RandomStarBgView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RandomStarBgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ViewGroups skip onDraw by default; without this the dots would never appear.
        setWillNotDraw(false);
        Resources resources = context.getResources();

        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResIds.Styleable.RandomStarBgView);
        mStarCount = typedArray.getInteger(0, 7);
        mIsShining = typedArray.getBoolean(1, true);
        typedArray.recycle();

        mStarRadius = resources.getDimension(R.dimen.dp_0_5);

        mStarPaint = new Paint();
        mStarPaint.setAntiAlias(true);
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

        long curT = System.currentTimeMillis();

        if (mStartT == 0) {
            mStartT = curT;
        }

        // Elapsed time wraps each cycle; e.g. 4500 ms elapsed gives 500 / 2000 = 0.25.
        float ratio = ((curT - mStartT) % SCALE_ANIM_ANIM_ONE_TIME) * 1.0F / SCALE_ANIM_ANIM_ONE_TIME;
        drawStarPoint(canvas, ratio);

        invalidate();
    }

    private void drawStarPoint(Canvas canvas, float ratio) {

        // Random.nextInt needs a positive bound, so nothing is placed or drawn until the view has
        // a size.
        if (mWidth == 0 || mHeight == 0) {
            return;
        }

        if (mStarPoints == null) {
            mStarPoints = new StarPoint[mStarCount];
            Random random = new Random();

            for (int i = 0; i < mStarCount; i++) {
                mStarPoints[i] = new StarPoint();
                mStarPoints[i].centerX = random.nextInt(mWidth);
                mStarPoints[i].centerY = random.nextInt(mHeight);
            }
        }

        // All dots share one color per frame, so they blink together.
        int curColor = mIsShining ? getStarColor(ratio) : STAR_COLOR;
        mStarPaint.setColor(curColor);

        for (int i = 0; i < mStarPoints.length; i++) {
            canvas.drawCircle(mStarPoints[i].centerX, mStarPoints[i].centerY, mStarRadius, mStarPaint);
        }
    }

    private int getStarColor(float ratio) {
        // Each half of the cycle is rescaled to 0..1 and passed to blendColor with STAR_COLOR and
        // fully transparent 0 in swapped order; e.g. ratio 0.75 gives 0.5 in the second half.
        if (ratio <= 0.5F) {
            float baseRadio = ratio / 0.5F;
            return DisplayUtils.blendColor(baseRadio, STAR_COLOR, 0);
        } else {
            float baseRadio = (ratio - 0.5F) / 0.5F;
            return DisplayUtils.blendColor(baseRadio, 0, STAR_COLOR);
        }
    }
}
