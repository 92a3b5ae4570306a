/*
 * Paints an endlessly animated backdrop in layers: a four-stop diagonal gradient, 30 randomly
 * placed dots that fade in and out together, two decoration bitmaps that grow and shrink, and one
 * bitmap that slides back and forth. Each onDraw takes the time since the first frame and reduces
 * it modulo each effect's period to a 0–1 phase, then draws the layers and calls invalidate.
 * Frames therefore continue for as long as the view is drawn. Positions are fractions of the view
 * width, for y as well as x.
 */
package com.bralerix.main.android.customview.playstar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.bralerix.main.android.R;
import com.bralerix.main.android.util.view.DisplayUtils;

import java.util.Random;

public class PlayStarMainTopBgView extends View {

    /**
     * Periods in milliseconds of the star fade, the decoration scaling and the sliding bitmap.
     */
    private static final int STAR_ANIM_ONE_TIME = 800;
    private static final int SCALE_ANIM_ONE_TIME = 2000;
    private static final int TRAN_ANIM_ONE_TIME = 5000;
    private static final int STAR_COLOR = 0xE6FFFFFF;
    private static final int STAR_COUNT = 30;

    /**
     * Each entry gives a decoration drawable and its centre as fractions of view width.
     * mScaleBitmaps is filled by index from this array, so the two must keep the same length.
     */
    private static final ScaleParams[] SCALE_PARAMSES = new ScaleParams[]{//
            new ScaleParams(R.drawable.play_star_arch_decor_yellow, 0.8f, 0.35f),//
            new ScaleParams(R.drawable.play_star_arch_decor_blue_star, 0.15f, 0.2f)};//
    /**
     * Start and end top-left corner of the sliding bitmap, as fractions of view width.
     */
    private static final TransitionParams[] TRANSITION_PARAMSES = new TransitionParams[]{//
            new TransitionParams(R.drawable.play_star_main_tran_ball, 0.8186f, 0.0906f, 0.8466f, 0.0666f)};
    private Bitmap[] mScaleBitmaps = new Bitmap[2];
    private Bitmap mTransitionBitmap;

    private float mWidth;
    private RectF mRectF = new RectF();
    private RectF mBgRectF = new RectF();
    private RectF mTranRectF = new RectF();
    private float mHeight;
    private Paint mBgPaint;
    private Paint mBitmapPaint;
    private int[] mGradientColors = new int[]{
            Color.parseColor("#070234"),
            Color.parseColor("#240C3F"),
            Color.parseColor("#240C3F"),
            Color.parseColor("#040133")};
    private float[] mGradientPositions = new float[]{
            0.f,
            0.23f,
            0.74f,
            1.f};
    /**
     * Time of the first frame; 0 means nothing has been drawn yet. It is never reset, so the
     * phases run on continuously.
     */
    private long mStartT;
    private Paint mStarPaint;
    private float mStarRadius;
    /**
     * Created on the first frame that has a known size. Later size changes keep the original
     * positions.
     */
    private StarPoint[] mStarPoints;

    public PlayStarMainTopBgView(Context context) {
        this(context, null);
    }

    public PlayStarMainTopBgView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PlayStarMainTopBgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);

        mBitmapPaint = new Paint();
        mBitmapPaint.setAntiAlias(true);

        mStarPaint = new Paint();
        mStarPaint.setAntiAlias(true);

        Resources resources = context.getResources();
        mStarRadius = resources.getDimensionPixelOffset(R.dimen.dp_0_5);
        for (int i = 0; i < mScaleBitmaps.length; i++) {
            mScaleBitmaps[i] = BitmapFactory.decodeResource(resources, SCALE_PARAMSES[i].resID);
        }
        mTransitionBitmap = BitmapFactory.decodeResource(resources, R.drawable.play_star_main_tran_ball);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;

        // Rebuilt so the gradient fill always covers the full view.
        mBgRectF = new RectF(0, 0, mWidth, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long curT = System.currentTimeMillis();
        if (mStartT == 0) {
            mStartT = curT;
        }

        // Runs from bottom-left to top-right and is rebuilt each frame from the current size.
        LinearGradient gradient = new LinearGradient(0, mHeight, mWidth, 0,
                mGradientColors, mGradientPositions, Shader.TileMode.CLAMP);
        mBgPaint.setShader(gradient);
        canvas.drawRect(mBgRectF, mBgPaint);

        long subT = curT - mStartT;
        // E.g. 4300 ms after the first frame: stars 4300 % 800 = 300 → 0.375; scale 4300 % 2000 =
        // 300 → 0.15; slide 4300 % 5000 = 4300 → 0.86.
        long alphaAnimRemainT = subT % SCALE_ANIM_ONE_TIME;
        long starAnimRemainT = subT % STAR_ANIM_ONE_TIME;
        long tranAnimRemainT = subT % TRAN_ANIM_ONE_TIME;
        float alphaRatio = alphaAnimRemainT * 1.f / SCALE_ANIM_ONE_TIME;
        float starRatio = starAnimRemainT * 1.f / STAR_ANIM_ONE_TIME;
        float tranRatio = tranAnimRemainT * 1.f / TRAN_ANIM_ONE_TIME;

        // The drawing order sets the layering: stars at the back, decorations over them, and the
        // sliding bitmap on top.
        drawStarPoint(canvas, starRatio);
        drawScaleView(canvas, alphaRatio);
        drawTranAnim(canvas, tranRatio);
        invalidate();
    }

    /**
     * The computed point becomes the bitmap's top-left corner, and the bitmap is drawn at its
     * natural pixel size.
     */
    private void drawTranAnim(Canvas canvas, float ratio) {
        float centerX = getTranValue(ratio, TRANSITION_PARAMSES[0].xStartRatio * mWidth, TRANSITION_PARAMSES[0].xEndRatio * mWidth);
        float centerY = getTranValue(ratio, TRANSITION_PARAMSES[0].yStartRatio * mWidth, TRANSITION_PARAMSES[0].yEndRatio * mWidth);
        mTranRectF.left = centerX;
        mTranRectF.right = mTranRectF.left + mTransitionBitmap.getWidth();
        mTranRectF.top = centerY;
        mTranRectF.bottom = mTranRectF.top + mTransitionBitmap.getHeight();
        canvas.drawBitmap(mTransitionBitmap, null, mTranRectF, mBitmapPaint);
    }

    /**
     * Both decorations share one scale factor and are centred on their points, so they grow and
     * shrink about those centres. At phase 0 they have zero size.
     */
    private void drawScaleView(Canvas canvas, float ratio) {
        float scaleRatio = getScaleRatio(ratio);
        for (int i = 0; i < mScaleBitmaps.length; i++) {
            float sWidth = scaleRatio * mScaleBitmaps[i].getWidth();
            float sHeight = scaleRatio * mScaleBitmaps[i].getHeight();
            float centerX = SCALE_PARAMSES[i].xRatio * mWidth;
            float centerY = SCALE_PARAMSES[i].yRatio * mWidth;
            mRectF.left = centerX - sWidth / 2;
            mRectF.right = mRectF.left + sWidth;
            mRectF.top = centerY - sHeight / 2;
            mRectF.bottom = mRectF.top + sHeight;
            canvas.drawBitmap(mScaleBitmaps[i], null, mRectF, mBitmapPaint);
        }
    }

    /**
     * Triangle wave 0 → 1 → 0: phase 0.25 gives 0.5, 0.5 gives 1, and 0.75 gives 0.5 again.
     */
    private float getScaleRatio(float ratio) {
        float res;
        if (ratio <= 0.5f) {
            res = ratio / 0.5f;
        } else {
            res = (1 - ratio) / 0.5f;
        }
        return res;
    }

    /**
     * Moves linearly from start to end over the first half of the cycle and back over the second
     * half, so nothing jumps when the phase wraps. E.g. ratio 0.75 gives end − (end − start) ×
     * 0.5, the midpoint.
     */
    private float getTranValue(float ratio, float start, float end) {
        float res;
        if (ratio <= 0.5f) {
            res = start + (end - start) * ratio / 0.5f;
        } else {
            res = end - (end - start) * (ratio - 0.5f) / 0.5f;
        }
        return res;
    }

    private void drawStarPoint(Canvas canvas, float ratio) {
        // Random.nextInt needs a positive bound, so stars are not created until a size is known.
        if (mWidth == 0 || mHeight == 0) {
            return;
        }
        if (mStarPoints == null) {
            mStarPoints = new StarPoint[STAR_COUNT];
            Random random = new Random();
            for (int i = 0; i < STAR_COUNT; i++) {
                mStarPoints[i] = new StarPoint();
                mStarPoints[i].centerX = random.nextInt((int) mWidth);
                mStarPoints[i].centerY = random.nextInt((int) mHeight);
            }
        }
        // All dots share one colour per frame, so they fade in unison.
        int blendColor = getStarColor(ratio);
        mStarPaint.setColor(blendColor);
        for (int i = 0; i < mStarPoints.length; i++) {
            canvas.drawCircle(mStarPoints[i].centerX, mStarPoints[i].centerY, mStarRadius, mStarPaint);
        }
    }

    /**
     * In the first half, the blend fraction rises from 0 to 1 between STAR_COLOR and 0, a fully
     * transparent ARGB value. In the second half it rises again with the two colours swapped.
     */
    private int getStarColor(float ratio) {
        int blendColor;
        if (ratio <= 0.5f) {
            blendColor = DisplayUtils.blendColor(ratio / 0.5f, STAR_COLOR, 0);
        } else {
            blendColor = DisplayUtils.blendColor((ratio - 0.5f) / 0.5f, 0, STAR_COLOR);
        }
        return blendColor;
    }

    private static class ScaleParams {

        int resID;
        float xRatio;
        float yRatio;


        ScaleParams(int resID, float xRatio, float yRatio) {
            this.resID = resID;
            this.xRatio = xRatio;
            this.yRatio = yRatio;
        }
    }

    private static class TransitionParams {

        int resID;
        float xStartRatio;
        float yStartRatio;
        float xEndRatio;
        float yEndRatio;


        TransitionParams(int resID, float xStartRatio, float yStartRatio, float xEndRatio, float yEndRatio) {
            this.resID = resID;
            this.xStartRatio = xStartRatio;
            this.yStartRatio = yStartRatio;
            this.xEndRatio = xEndRatio;
            this.yEndRatio = yEndRatio;
        }
    }

    /**
     * Pixel centre of one dot, fixed once generated.
     */
    private class StarPoint {
        int centerX;
        int centerY;
    }
}
