/*
 * Draws a rounded, pill-shaped bar with a two-colour diagonal gradient, a label at its left end
 * and, once animated, a percentage at its right end. setData supplies the label and a percent on a
 * 0–100 scale. doAnim starts a 1120 ms animation: each onDraw derives its progress from the wall
 * clock and calls invalidate until the time runs out. In the first part of that time the bar grows
 * along an eased curve from label width to its target width, and in the rest the percentage text
 * counts up to the target. Nothing is drawn while the label is empty.
 */
package com.bralerix.main.android.customview.playstar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.bralerix.main.android.R;

public class PlayArchiveIndexProgressBar extends View {

    /**
     * Fraction of DEF_ANIM_TIME spent growing the bar before the percentage starts counting:
     * 0.42857 × 1120 ≈ 480 ms of growth, leaving about 640 ms for the count.
     */
    private static final float PERCENT_START_ANIM_RATIO = 0.42857f;//设置从什么时候开始加载百分比
    private static final int DEF_ANIM_TIME = 1120;

    private float mPercent;
    private int mWidth, mHeight;
    private int mStartColor, mEndColor;
    private Paint mBgPaint, mTxtPaint;
    private String mShowString;
    /**
     * Shared with drawBg. Index 1 is rewritten by calGradientColor before each draw, so the
     * gradient's far colour tracks how far the bar has grown.
     */
    private int[] mGradientColors;
    private float[] mGradientPositions;
    /**
     * Label bounds, re-measured on every draw. Its width plus mHeight (the two half-circle caps)
     * is the bar's minimum width.
     */
    private Rect mTextRectF = new Rect();
    private boolean mIsAnimated;
    private long mStartAnimTime;

    public PlayArchiveIndexProgressBar(Context context) {
        this(context, null);
    }

    public PlayArchiveIndexProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PlayArchiveIndexProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mStartColor = Color.parseColor("#FF0C84");
        mEndColor = Color.parseColor("#FF3D50");
        mGradientColors = new int[]{mStartColor, mEndColor};
        mGradientPositions = new float[]{0, 1};
        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setStyle(Paint.Style.FILL);

        Resources resources = getResources();
        int textSize = resources.getDimensionPixelSize(R.dimen.tx_2);
        mTxtPaint = new Paint();
        mTxtPaint.setAntiAlias(true);
        mTxtPaint.setColor(Color.WHITE);
        mTxtPaint.setTextSize(textSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
    }

    /**
     * percent is on a 0–100 scale, since every width and colour calculation divides it by 100. A
     * running animation picks up the new values on its next frame.
     */
    public void setData(String showString, float percent) {
        mShowString = showString;
        mPercent = percent;
        invalidate();
    }

    /**
     * Restarts the timing from now. onDraw then keeps invalidating itself until DEF_ANIM_TIME has
     * passed, and after that draws the final state. Before any call, only the label-sized bar is
     * shown.
     */
    public void doAnim() {
        mIsAnimated = true;
        mStartAnimTime = System.currentTimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(mShowString)) {
            boolean drawPercent = false;
            float curWidth = 0;
            //初始化文字宽度
            mTxtPaint.getTextBounds(mShowString, 0, mShowString.length(), mTextRectF);
            // Not animated: the bar only wraps the label and no percentage is drawn.
            if (!mIsAnimated) {
                curWidth = mHeight + mTextRectF.width();
                calGradientColor(curWidth);
                drawBg(canvas, curWidth);
                drawShowText(canvas);

            } else {
                long curT = System.currentTimeMillis() - mStartAnimTime;
                boolean isAnimRunning = curT < DEF_ANIM_TIME;
                if (isAnimRunning) {//动画期间
                    float percentRatio = PERCENT_START_ANIM_RATIO;//设置从什么时候开始加载百分比
                    // Elapsed fraction of the animation, from 0 up to just under 1.
                    float bgWidthRatio = curT * 1.f / DEF_ANIM_TIME;
                    if (bgWidthRatio < percentRatio) {//在开始加载百分比前加载背景进度
                        // Room left after the label and both caps, scaled by percent; the /100 is
                        // applied in the next step. E.g. width 400, height 40, label 60, percent
                        // 50: (400 − 60 − 40) × 50 / 100 = 150 px of extra bar at full growth.
                        float maxLoadingWidth = (mWidth - mTextRectF.width() - mHeight) * mPercent;
                        //经过0.42时正好加载完
                        curWidth = getAnimPercent(bgWidthRatio / percentRatio) * maxLoadingWidth / 100;
                    } else {
                        // Growth phase is over: the bar holds its full target width and the
                        // percentage starts counting.
                        curWidth = (mWidth - mTextRectF.width() - mHeight) * mPercent / 100;
                        drawPercent = true;
                    }
                    // Adds back the label-and-caps minimum, so the bar never draws narrower than
                    // the label.
                    curWidth = curWidth + (mHeight + mTextRectF.width());
                    calGradientColor(curWidth);
                    drawBg(canvas, curWidth);
                    drawShowText(canvas);

                    if (drawPercent) {//画进度加载
                        // Time past the growth phase, rescaled below to 0–1 over the remaining
                        // time. E.g. at 800 ms: 0.714 − 0.429 = 0.286, and 0.286 / 0.571 = 0.5, so
                        // percent 80 shows 40%.
                        float dis = bgWidthRatio - percentRatio;//0 到1 - percentRatio

                        float showPercentAll = mPercent;//设置百分比
                        float showPercentRatio = dis / (1 - percentRatio);
                        int showPercent = (int) (showPercentAll * showPercentRatio);
                        drawPercent(canvas, curWidth, showPercent);
                    }

                    // Schedules the next frame. The loop ends only once the elapsed time reaches
                    // DEF_ANIM_TIME.
                    invalidate();
                } else {
                    // After the animation: the same final width the growth phase reached, now with
                    // the full percentage.
                    curWidth = mHeight + mTextRectF.width()
                            + (mWidth - mTextRectF.width() - mHeight) * mPercent / 100;
                    calGradientColor(curWidth);
                    drawBg(canvas, curWidth);
                    drawShowText(canvas);

                    //绘制百分比
                    drawPercent(canvas, curWidth, (int) mPercent);
                }
            }
        }
    }

    //从0平滑过渡到1
    private float getAnimPercent(float ratio) {
        // Half-cosine ease-in-out. Ratio 0 gives cos π / 2 + 0.5 = 0, ratio 0.5 gives 0.5, and
        // ratio 1 gives cos 2π / 2 + 0.5 = 1, with a slow start and a slow end.
        return (float) (Math.cos(Math.PI * (ratio + 1)) / 2) + 0.5f;
    }

    /**
     * Sets the gradient's end colour from the share of the full percent width (mWidth × percent /
     * 100) that the bar covers. Below that width the colour is interpolated from the start colour;
     * at or beyond it, the end colour is used. E.g. width 400, percent 50, curWidth 100: 100 / 200
     * = 0.5, a colour halfway between. With percent 0 the float division gives Infinity or NaN,
     * neither below 1, so the end colour is used.
     */
    private void calGradientColor(float curWidth) {
        float startEndChangeRate = curWidth / ((mWidth * mPercent / 100));
        if (startEndChangeRate < 1) {
            mGradientColors[1] = getColor(startEndChangeRate);
        } else {
            mGradientColors[1] = mEndColor;
        }
    }

    /**
     * Builds a stadium outline: the top edge between the cap centres, a 180° clockwise arc round
     * the right end, the bottom edge back, and a 180° arc round the left end. The gradient runs
     * from the top-left corner to the bar's bottom-right, so it stretches as the bar grows.
     */
    private void drawBg(Canvas canvas, float curWidth) {
        //画椭圆背景
        float ovalRadius = mHeight * 1.f / 2;

        Path path = new Path();
        path.moveTo(ovalRadius, 0);
        path.lineTo(curWidth - ovalRadius, 0);
        path.arcTo(new RectF(curWidth - 2 * ovalRadius, 0, curWidth, mHeight), -90, 180);
        path.lineTo(ovalRadius, mHeight);
        path.arcTo(new RectF(0, 0, 2 * ovalRadius, mHeight), 90, 180);
        LinearGradient gradient = new LinearGradient(0, 0, curWidth, mHeight,
                mGradientColors, mGradientPositions, Shader.TileMode.CLAMP);
        mBgPaint.setShader(gradient);
        canvas.drawPath(path, mBgPaint);
    }

    private void drawShowText(Canvas canvas) {
        //初始化起始位置的宽度
        float bgX = mHeight * 1.f / 2;
        Rect sourceRect = new Rect();
        mTxtPaint.getTextBounds(mShowString, 0, mShowString.length(), sourceRect);
        Paint.FontMetrics fontMetrics = mTxtPaint.getFontMetrics();
        // Centres the font's full top-to-bottom box in the view height, then places the baseline
        // that box's ascent below. E.g. height 40, top −30, bottom 8: (40 − 38) / 2 = 1, so the
        // baseline is at 1 + 30 = 31.
        float centerRectTop = (0 + mHeight - fontMetrics.bottom + fontMetrics.top) / 2.f;//上移一点
        float baseLine = centerRectTop - fontMetrics.top;
        canvas.drawText(mShowString, bgX, baseLine, mTxtPaint);
    }

    private void drawPercent(Canvas canvas, float curWidth, int showPercent) {
        float bgX;
        float ovalRadius = mHeight * 1.f / 2;
        Rect percentRect = new Rect();
        String percentShow = showPercent + "%";
        mTxtPaint.getTextBounds(percentShow, 0, percentShow.length(), percentRect);
        Paint.FontMetrics fontMetrics = mTxtPaint.getFontMetrics();
        float centerRectTop = (0 + mHeight - fontMetrics.bottom + fontMetrics.top) / 2.f;//上移一点
        float baseLine = centerRectTop - fontMetrics.top;
        // Right-aligns the percentage so it ends where the right cap begins.
        bgX = curWidth - ovalRadius - percentRect.width();
        canvas.drawText(percentShow, bgX, baseLine, mTxtPaint);
    }

    /**
     * Linearly interpolates each RGB channel from the start colour to the end colour. Adding 0.5
     * before truncation rounds to nearest, and the result is always fully opaque. E.g. a channel
     * going from 10 to 61 at fraction 0.5: 10 + 25.5 + 0.5 = 36.
     */
    private int getColor(float fraction) {
        int redStart = Color.red(mStartColor);
        int blueStart = Color.blue(mStartColor);
        int greenStart = Color.green(mStartColor);
        int redEnd = Color.red(mEndColor);
        int blueEnd = Color.blue(mEndColor);
        int greenEnd = Color.green(mEndColor);

        int red = (int) (redStart + (redEnd - redStart) * fraction + 0.5);
        int greed = (int) (greenStart + (greenEnd - greenStart) * fraction + 0.5);
        int blue = (int) (blueStart + (blueEnd - blueStart) * fraction + 0.5);
        return Color.argb(255, red, greed, blue);

    }


}
