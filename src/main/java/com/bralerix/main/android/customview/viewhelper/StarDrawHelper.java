/*
 * Draws one rounded five-pointed star onto a Canvas, centred on a given point inside a square box
 * of side mWidth. Each drawStar call rebuilds the outline Path from the fractional coordinate
 * tables and rebuilds the three gradients at the requested opacity, so a width passed to setWidth
 * takes effect on the next draw. Unless the background is hidden, the outline is stroked and then
 * filled with the border and background gradients. A shrunken copy of the same path is then filled
 * with the yellow gradient. The remaining-energy number can be centred on top, its size scaled by
 * mWidth against the starting width.
 */
package com.bralerix.main.android.customview.viewhelper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.support.v4.graphics.ColorUtils;

import com.bralerix.main.android.R;
import com.bralerix.main.android.main.PiaoApplication;

/**
 * 星星图形的绘制Helper
 */

public class StarDrawHelper
{
    private static final int BORDER_START_COLOR = Color.parseColor("#fc33b1");
    private static final int BORDER_END_COLOR = Color.parseColor("#6900f6");
    private static final int BG_START_COLOR = Color.parseColor("#80c72377");
    private static final int BG_CENTER_COLOR = Color.parseColor("#807237f2");
    private static final int BG_END_COLOR = Color.parseColor("#807935e8");
    private static final int YELLOW_START_COLOR = Color.parseColor("#ffff00");
    private static final int YELLOW_CENTER_COLOR = Color.parseColor("#ffd102");
    private static final int YELLOW_END_COLOR = Color.parseColor("#ff7527");
    private static final int TEXT_COLOR = Color.parseColor("#ff4a7d");
    private static final int NORMAL = 0;
    private static final int ENERGY_DOWNING = 1;
    private static final int ENERGY_DOWNING_DURATION = 1000;

    private static final float YELLOW_STAR_HEIGHT_RATIO = 0.95f;
    /**
     * The yellow star is the outline path scaled by this factor about the box centre: with mWidth
     * 100 the box corner (0,0) maps to (6,6), so a 6 px rim of the background star stays visible
     * around it.
     */
    private static final float YELLOW_STAR_SCALE_RATIO = 0.88f;

    //五角星背景的五个角的起始点在宽度中所占的比例。以比例的形式使它能随控件大小改变
    private static final float[][] BG_STAR_CORNOR_START_POS = {
            {0.4197f, 0.1697f},
            {0.8277f, 0.3429f},
            {0.7781f, 0.7815f},
            {0.3443f, 0.8701f},
            {0.1256f, 0.4863f},
    };
    /**
     * Bezier control points for the rounded tip of each point, paired by index with the start and
     * end tables; x and y are both multiplied by mWidth, so the star fits a square box of that
     * side.
     */
    private static final float[][] BG_STAR_CORNOR_ASSIST1_POS = {
            {0.4525f, 0.1034f},
            {0.8969f, 0.3529f},
            {0.79f, 0.8502f},
            {0.2823f, 0.9026f},
            {0.0754f, 0.4376f},
    };
    private static final float[][] BG_STAR_CORNOR_ASSIST2_POS = {
            {0.5474f, 0.1034f},
            {0.9245f, 0.4376f},
            {0.7177f, 0.9026f},
            {0.2100f, 0.8502f},
            {0.1031f, 0.3529f},
    };
    /**
     * Where each tip curve ends; the path then runs a straight edge from here to the notch start
     * of the same index.
     */
    private static final float[][] BG_STAR_CORNOR_END_POS = {
            {0.5802f, 0.1697f},
            {0.8744f, 0.4862f},
            {0.6557f, 0.8701f},
            {0.2219f, 0.7815f},
            {0.1723f, 0.3429f},
    };
    //五角星背景的五个内凹的起始点在宽度中所占的比例。以比例的形式使它能随控件大小改变
    private static final float[][] BG_STAR_CONCAVE_START_POS = {
            {0.6361f, 0.2825f},
            {0.7765f, 0.5813f},
            {0.5384f, 0.8068f},
            {0.2449f, 0.6472f},
            {0.3076f, 0.3233f},
    };
    /**
     * Control points that round off each inner notch between two tips, paired by index with the
     * notch start and end tables.
     */
    private static final float[][] BG_STAR_CONCAVE_ASSIST1_POS = {
            {0.6470f, 0.3045f},
            {0.7561f, 0.6089f},
            {0.5130f, 0.7953f},
            {0.2491f, 0.6231f},
            {0.3310f, 0.3197f},
    };
    private static final float[][] BG_STAR_CONCAVE_ASSIST2_POS = {
            {0.6680f, 0.3197f},
            {0.7509f, 0.6231f},
            {0.4870f, 0.7953f},
            {0.2411f, 0.5984f},
            {0.3530f, 0.3045f},
    };
    /**
     * End of each notch curve; a straight edge then joins it to the next tip's start, and the last
     * one wraps back to index 0. All eight tables must hold the same number of rows, because
     * checkInitBgStarPath indexes every one of them by the loop over the tip-start table.
     */
    private static final float[][] BG_STAR_CONCAVE_END_POS = {
            {0.6924f, 0.3233f},
            {0.7551f, 0.6473f},
            {0.4652f, 0.8068f},
            {0.2235f, 0.5813f},
            {0.3639f, 0.2825f}
    };

    /**
     * Text size in pixels for the energy number at the starting width; drawEnergyNumTxt multiplies
     * it by mWidth / mInitWidth.
     */
    private int mSmallTxtSize;
    private int mTimeTxtSize;

    /**
     * Side of the square box the star is drawn in; every path point and gradient end is this value
     * times a fraction.
     */
    private float mWidth;
    /**
     * Width passed to the constructor, kept as the reference for text scaling; setWidth leaves it
     * unchanged.
     */
    private float mInitWidth;

    /**
     * Shared by the border stroke and the background fill; each of those sets its own shader and
     * style before drawing, so their order does not leak state.
     */
    private Paint mBgStarPaint;
    private Paint mYellowStarPaint;
    private Paint mWavePaint;
    private Paint mTxtPaint;

    /**
     * Rebuilt by each drawStar from mWidth and used for the border, the fill and the scaled yellow
     * star.
     */
    private Path mBgStarPath;

    /**
     * drawStar rebuilds all three gradients through setAlpha before any drawing, at the current
     * width and opacity.
     */
    private LinearGradient mBgStarBorderGradient;
    private LinearGradient mBgStarGradient;
    private LinearGradient mYellowStarGradient;

    public StarDrawHelper(float initWidth)
    {
        mInitWidth = initWidth;
        mWidth = initWidth;

        // Dimension resources are read through the application context from
        // PiaoApplication.getContext(), which must be available when this constructor runs.
        Context context = PiaoApplication.getContext();
        Resources res = context.getResources();
        mBgStarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBgStarPaint.setStrokeWidth(res.getDimensionPixelOffset(R.dimen.dp_1_5));

        mYellowStarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The colour is only a fallback; drawFullYellowStar sets a gradient shader on this paint
        // before every draw.
        mYellowStarPaint.setColor(Color.YELLOW);
        mYellowStarPaint.setStyle(Paint.Style.FILL);

        mWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mWavePaint.setStrokeWidth(4f);
        mWavePaint.setColor(Color.GREEN);
        mWavePaint.setStyle(Paint.Style.STROKE);

        // getDimensionPixelSize rounds to whole pixels and keeps a non-zero dimension at least 1
        // px.
        mSmallTxtSize = res.getDimensionPixelSize(R.dimen.dp_19);
        mTimeTxtSize = res.getDimensionPixelSize(R.dimen.dp_9);

        mTxtPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTxtPaint.setTextAlign(Paint.Align.CENTER);
        mTxtPaint.setColor(TEXT_COLOR);

        mBgStarBorderGradient = new LinearGradient(
                0, 0,
                mWidth, mWidth,
                BORDER_START_COLOR, BORDER_END_COLOR,
                Shader.TileMode.CLAMP
        );

        mBgStarGradient = new LinearGradient(
                0, 0,
                mWidth, mWidth,
                new int[]{BG_START_COLOR, BG_CENTER_COLOR, BG_END_COLOR},
                new float[]{0.0f, 0.6f, 1.0f}, Shader.TileMode.CLAMP
        );

        mYellowStarGradient = new LinearGradient(
                mWidth * 0.5476f, mWidth * 0.2015f,
                mWidth * 0.3009f, mWidth * 0.8139f,
                new int[]{YELLOW_START_COLOR, YELLOW_CENTER_COLOR, YELLOW_END_COLOR},
                new float[]{0f, 0.55f, 1.0f}, Shader.TileMode.CLAMP
        );
    }

    /**
     * Only stores the width; the path and gradients pick it up on the next drawStar, and text
     * scales by width / initWidth, e.g. 150 against 100 gives 1.5 times the base size.
     */
    public void setWidth(float width)
    {
        mWidth = width;
    }

    /**
     * startPos is the star's centre: with startPos (200, 300) and mWidth 100 the canvas shifts by
     * (150, 250), so the star fills local 0..100 on both axes. Layers are painted border, fill,
     * yellow star, then number, each over the last; hideBg drops the first two and isDownLight
     * adds the last, otherwise remainEnergy is ignored.
     */
    public void drawStar(Canvas canvas, float[] startPos, boolean isDownLight, int remainEnergy, float alpha, boolean hideBg)
    {
        // Paired with the restore at the end so the translation does not leak into the caller's
        // canvas.
        canvas.save();

        float canvasX = startPos[0] - mWidth / 2;
        float canvasY = startPos[1] - mWidth / 2;

        canvas.translate(canvasX, canvasY);

        // Must run before any drawing below, since all of it uses mBgStarPath sized to the current
        // mWidth.
        checkInitBgStarPath();

        setAlpha(alpha);

        if (!hideBg)
        {
            drawBorder(canvas);
            drawStarBg(canvas);
        }

        drawFullYellowStar(canvas);

        if (isDownLight)
        {
            drawEnergyNumTxt(canvas, remainEnergy);
        }
        canvas.restore();
    }

    /**
     * alpha is a 0..1 fraction: 0.5 gives (int) 127.5 = 127. ColorUtils.setAlphaComponent rejects
     * values outside 0..255, so alpha must stay within 0..1. It replaces each colour's alpha byte
     * outright, so the half alpha written into the BG colours does not carry over, and at alpha
     * 1.0 those stops become fully opaque.
     */
    private void setAlpha(float alpha)
    {
        int iAlpha = (int) (255 * alpha);
        mBgStarBorderGradient = new LinearGradient(0, 0, mWidth, mWidth,
                ColorUtils.setAlphaComponent(BORDER_START_COLOR, iAlpha), ColorUtils.setAlphaComponent(BORDER_END_COLOR, iAlpha),
                Shader.TileMode.CLAMP);
        mBgStarGradient = new LinearGradient(0, 0, mWidth, mWidth,
                new int[]{ColorUtils.setAlphaComponent(BG_START_COLOR, iAlpha), ColorUtils.setAlphaComponent(BG_CENTER_COLOR, iAlpha), ColorUtils.setAlphaComponent(BG_END_COLOR, iAlpha)},
                new float[]{0.0f, 0.6f, 1.0f}, Shader.TileMode.CLAMP);
        // This gradient runs from (0.55w, 0) to (0.25w, w), so the yellow shades change mostly
        // from top to bottom of the box.
        mYellowStarGradient = new LinearGradient(mWidth * 0.55f, 0, mWidth * 0.25f, mWidth,
                new int[]{ColorUtils.setAlphaComponent(YELLOW_START_COLOR, iAlpha), ColorUtils.setAlphaComponent(YELLOW_CENTER_COLOR, iAlpha), ColorUtils.setAlphaComponent(YELLOW_END_COLOR, iAlpha)},
                new float[]{0f, 0.55f, 1.0f}, Shader.TileMode.CLAMP);
    }

    /**
     * Traces the outline as five repeats of a cubic curve round a tip, a straight edge to the next
     * notch, a cubic curve round the notch and a straight edge to the following tip. The last edge
     * returns to the very first point, which closes the shape. With mWidth 100 the path starts at
     * (41.97, 16.97). A new Path is allocated on every call.
     */
    private void checkInitBgStarPath()
    {
        mBgStarPath = new Path();

        for (int i = 0; i < BG_STAR_CORNOR_START_POS.length; i++)
        {
            // Only the first pass needs moveTo; every later tip starts where the previous straight
            // edge ended.
            if (i == 0)
            {
                mBgStarPath.moveTo(BG_STAR_CORNOR_START_POS[0][0] * mWidth, BG_STAR_CORNOR_START_POS[0][1] * mWidth);
            }
            mBgStarPath.cubicTo(BG_STAR_CORNOR_ASSIST1_POS[i][0] * mWidth, BG_STAR_CORNOR_ASSIST1_POS[i][1] * mWidth,
                    BG_STAR_CORNOR_ASSIST2_POS[i][0] * mWidth, BG_STAR_CORNOR_ASSIST2_POS[i][1] * mWidth,
                    BG_STAR_CORNOR_END_POS[i][0] * mWidth, BG_STAR_CORNOR_END_POS[i][1] * mWidth);
            mBgStarPath.lineTo(BG_STAR_CONCAVE_START_POS[i][0] * mWidth, BG_STAR_CONCAVE_START_POS[i][1] * mWidth);
            mBgStarPath.cubicTo(BG_STAR_CONCAVE_ASSIST1_POS[i][0] * mWidth, BG_STAR_CONCAVE_ASSIST1_POS[i][1] * mWidth,
                    BG_STAR_CONCAVE_ASSIST2_POS[i][0] * mWidth, BG_STAR_CONCAVE_ASSIST2_POS[i][1] * mWidth,
                    BG_STAR_CONCAVE_END_POS[i][0] * mWidth, BG_STAR_CONCAVE_END_POS[i][1] * mWidth);
            if (i != BG_STAR_CORNOR_START_POS.length - 1)
            {
                mBgStarPath.lineTo(BG_STAR_CORNOR_START_POS[i + 1][0] * mWidth, BG_STAR_CORNOR_START_POS[i + 1][1] * mWidth);
            }
            else
            {
                mBgStarPath.lineTo(BG_STAR_CORNOR_START_POS[0][0] * mWidth, BG_STAR_CORNOR_START_POS[0][1] * mWidth);
            }
        }
    }

    /**
     * Stroked before drawStarBg fills, so the fill paints over the inner half of the stroke width.
     */
    private void drawBorder(Canvas canvas)
    {
        mBgStarPaint.setShader(mBgStarBorderGradient);
        mBgStarPaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(mBgStarPath, mBgStarPaint);
    }

    private void drawStarBg(Canvas canvas)
    {
        mBgStarPaint.setShader(mBgStarGradient);
        mBgStarPaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(mBgStarPath, mBgStarPaint);
    }

    private void drawFullYellowStar(Canvas canvas)
    {
        mYellowStarPaint.setShader(mYellowStarGradient);
        canvas.save();
        // Scales about the box centre so the shrunken star stays centred; the inner save/restore
        // limits the scale to this one path.
        canvas.scale(YELLOW_STAR_SCALE_RATIO, YELLOW_STAR_SCALE_RATIO, mWidth / 2f, mWidth / 2f);
        canvas.drawPath(mBgStarPath, mYellowStarPaint);
        canvas.restore();
    }

    private void drawEnergyNumTxt(Canvas canvas, int remainEnergy)
    {
        // Text grows with the star: the base size is multiplied by mWidth / mInitWidth.
        float ratio = mWidth / mInitWidth;
        mTxtPaint.setTextSize(ratio * mSmallTxtSize);
        String energyNum = String.valueOf(remainEnergy);
        Rect rect = new Rect();
        mTxtPaint.getTextBounds(energyNum, 0, energyNum.length(), rect);
        Paint.FontMetrics fm = mTxtPaint.getFontMetrics();
        // Centres the text vertically: with mWidth 100, top -20 and bottom 5 the baseline is (100
        // - 5 - 20) / 2 + 20 = 57.5, so the line spans 37.5 to 62.5 around the centre at 50. Align
        // CENTER makes mWidth / 2 the horizontal centre.
        float baseline = (mWidth - fm.bottom + fm.top) / 2 - fm.top;
        canvas.drawText(energyNum, mWidth / 2, baseline, mTxtPaint);
    }

    private void drawLeftTime(Canvas canvas, String leftTimeTxt)
    {
        float ratio = mWidth / mInitWidth;
        mTxtPaint.setTextSize(ratio * mSmallTxtSize);

        String energyNum = String.valueOf(leftTimeTxt);
        Rect leftTimeTxtBound = new Rect();
        Rect leftTxtBound = new Rect();
        mTxtPaint.getTextBounds(energyNum, 0, energyNum.length(), leftTimeTxtBound);
        mTxtPaint.getTextBounds("还剩", 0, "还剩".length(), leftTxtBound);
        Paint.FontMetrics fm = mTxtPaint.getFontMetrics();
        float leftTxtBaseline = (mWidth - fm.bottom + fm.top - leftTxtBound.height()) / 2 - fm.top;
        float leftTimeTxtBaseline = (mWidth - fm.bottom + fm.top + leftTimeTxtBound.height() + fm.descent) / 2 - fm.top;
        canvas.drawText("还剩", mWidth / 2, leftTxtBaseline, mTxtPaint);
        canvas.drawText(energyNum, mWidth / 2, leftTimeTxtBaseline, mTxtPaint);
    }
}
