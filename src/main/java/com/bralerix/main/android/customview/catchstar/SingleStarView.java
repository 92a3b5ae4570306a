/*
 * Draws a star-shaped energy meter. The outline is a five-point Path built lazily from fraction
 * tables scaled by the view width, stroked with a border gradient and filled with a background
 * gradient. A yellow gradient copy, scaled to 0.88 around the centre, is clipped to a band whose
 * top drops as the fill fraction falls. Centred text shows either the remaining energy count or a
 * two-line countdown. setData, setTimeCountDown and doEnergyAnim only store state and invalidate;
 * onDraw reads that state, and in ENERGY_DOWNING it animates the fill over one second, redrawing
 * each frame, then reports completion through OnStateListener.
 */
package com.bralerix.main.android.customview.catchstar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Shader;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.bralerix.main.android.R;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.databean.CatchStarSingle;

public class SingleStarView extends View {

    private static final int NORMAL = 0;
    private static final int ENERGY_DOWNING = 1;
    /**
     * Fill animation length in milliseconds, compared with System.currentTimeMillis differences in
     * onDraw.
     */
    private static final int ENERGY_DOWNING_DURATION = 1000;
    private static final float YELLOW_STAR_HEIGHT_RATIO = 0.95F;
    private static final float YELLOW_STAR_SCALE_RATIO = 0.88F;

    private static final int BORDER_START_COLOR = Color.parseColor("#FC33B1");
    private static final int BORDER_END_COLOR = Color.parseColor("#6900F6");

    private static final int BG_START_COLOR = Color.parseColor("#80C72377");
    private static final int BG_CENTER_COLOR = Color.parseColor("#807237F2");
    private static final int BG_END_COLOR = Color.parseColor("#807935E8");

    private static final int YELLOW_START_COLOR = Color.parseColor("#FFFF00");
    private static final int YELLOW_CENTER_COLOR = Color.parseColor("#FFD102");
    private static final int YELLOW_END_COLOR = Color.parseColor("#FF7527");

    private static final int TEXT_COLOR = Color.parseColor("#FF4A7D");
    private Paint mBgStarPaint, mYellowStarPaint, mWavePaint;
    private TextPaint mTxtPaint;
    private float mWidth, mHeight;
    private LinearGradient mBgStarBorderGradient, mBgStarGradient, mYellowStarGradient;

    /**
     * Five rows, one per star point, each an x, y pair given as a fraction of the view width;
     * checkInitBgStarPath multiplies both by mWidth. This table and the next three give the start,
     * two control points and end of the first cubic of each point.
     */
    private static final float[][] BG_STAR_CORNOR_START_POS = {
            {0.4197F,0.1697F},
            {0.8277F,0.3429F},
            {0.7781F,0.7815F},
            {0.3443F,0.8701F},
            {0.1256F,0.4863F}
    };

    private static final float[][] BG_STAR_CORNOR_ASSIST1_POS = {
            {0.4525F,0.1034F},
            {0.8969F,0.3529F},
            {0.790F,0.8502F},
            {0.2823F,0.9026F},
            {0.0754F,0.4376F}
    };

    private static final float[][] BG_STAR_CORNOR_ASSIST2_POS = {
            {0.5474F,0.1034F},
            {0.9245F,0.4376F},
            {0.7177F,0.9026F},
            {0.21F,0.8502F},
            {0.1031F,0.3529F}
    };

    private static final float[][] BG_STAR_CORNOR_END_POS = {
            {0.5802F,0.1697F},
            {0.8744F,0.4862F},
            {0.6557F,0.8701F},
            {0.2219F,0.7815F},
            {0.1723F,0.3429F}
    };

    /**
     * The same layout for the second cubic of each point: its start, two control points and end.
     */
    private static final float[][] BG_STAR_CONCAVE_START_POS = {
            {0.6361F,0.2825F},
            {0.7765F,0.5813F},
            {0.5384F,0.8068F},
            {0.2449F,0.6472F},
            {0.3076F,0.3233F}
    };

    private static final float[][] BG_STAR_CONCAVE_ASSIST1_POS = {
            {0.647F,0.3045F},
            {0.7561F,0.6089F},
            {0.513F,0.7953F},
            {0.2491F,0.6231F},
            {0.331F,0.3197F}
    };

    private static final float[][] BG_STAR_CONCAVE_ASSIST2_POS = {
            {0.668F,0.3197F},
            {0.7509F,0.6231F},
            {0.487F,0.7953F},
            {0.2411F,0.5984F},
            {0.353F,0.3045F}
    };

    private static final float[][] BG_STAR_CONCAVE_END_POS = {
            {0.6924F,0.3233F},
            {0.7551F,0.6473F},
            {0.4652F,0.8068F},
            {0.2235F,0.5813F},
            {0.3639F,0.2825F}
    };

    private int mEnergyNum = 2;
    private boolean mIsSelf, mIsShowLeftTime, mIsCanSteal;
    private float textSpace;
    private String mTime;
    /**
     * mEnergyNum and mPercent keep these defaults until setData or doEnergyAnim replaces them.
     * mPercent is the fill fraction.
     */
    private float mPercent = 0.9f;
    /**
     * Target fill of a running energy-down animation; mPercent keeps the start value until the
     * animation ends.
     */
    private float mNewPercent;
    private int mState;

    private Path mBgStarPath;
    private Path mPercentPath;
    private int mSmallTxtSize, mTimeTxtSize;

    private OnStateListener mStateListener;
    /**
     * A value of 0 means no animation frame has been drawn yet, so onDraw stores the current time
     * here.
     */
    private long mEnergyDownAnimStartT;

    public SingleStarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayerType(LAYER_TYPE_HARDWARE, null);

        mBgStarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBgStarPaint.setStrokeWidth(getResources().getDimensionPixelOffset(R.dimen.dp_1_5));
        mYellowStarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mYellowStarPaint.setStyle(Paint.Style.FILL);
        mWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mWavePaint.setStrokeWidth(4.0F);
        mWavePaint.setColor(Color.GREEN);
        mWavePaint.setStyle(Paint.Style.STROKE);

        Resources res = getResources();
        mSmallTxtSize = res.getDimensionPixelSize(R.dimen.dp_19);
        mTimeTxtSize = res.getDimensionPixelSize(R.dimen.dp_9);
        textSpace = getResources().getDimension(R.dimen.dp_3);
        mTxtPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTxtPaint.setTextAlign(Paint.Align.CENTER);
        mTxtPaint.setColor(TEXT_COLOR);

    }

    public SingleStarView(Context context) {
        this(context, null);
    }

    public SingleStarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed for both dimensions, so the height follows the width's rules;
        // the star path also scales y by the width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public void setData(CatchStarSingle data, boolean isSelf) {
        checkCanSteal(data);
        mEnergyNum = data.leftPoint;
        // Fill fraction, e.g. 3 left of 4 gives 0.75. A point of 0 gives Infinity or NaN, neither
        // of which is below 1, so onDraw draws the full star.
        mPercent = mEnergyNum * 1.0F / data.point;
        mIsSelf = isSelf;
        invalidate();
    }

    public void setTimeCountDown(boolean isShowLeftTime, String time) {
        mIsShowLeftTime = isShowLeftTime;
        mTime = time;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        // The gradients are in pixel coordinates, so they are rebuilt on every resize. The star
        // path is cleared here and rebuilt at the next draw.
        mBgStarPath = null;
        mBgStarBorderGradient = new LinearGradient(0, 0, mWidth, mHeight,
                BORDER_START_COLOR, BORDER_END_COLOR, Shader.TileMode.CLAMP);
        mBgStarGradient = new LinearGradient(0, 0, mWidth, mHeight,
                new int[]{BG_START_COLOR, BG_CENTER_COLOR, BG_END_COLOR},
                new float[]{0.0F, 0.6F, 1.0F}, Shader.TileMode.CLAMP);
        mYellowStarGradient = new LinearGradient(mWidth * 0.5476F, mWidth * 0.2015F,
                mWidth * 0.3009F, mWidth * 0.8139F,
                new int[]{YELLOW_START_COLOR, YELLOW_CENTER_COLOR, YELLOW_END_COLOR},
                new float[]{0.0F, 0.55F, 1.0F}, Shader.TileMode.CLAMP);
    }

    public void doEnergyAnim(CatchStarSingle data) {
        // The old mPercent stays as the animation's start value, while the count text switches to
        // the new value at once.
        mState = ENERGY_DOWNING;
        // Reset so the first frame after this call stamps its own start time.
        mEnergyDownAnimStartT = 0;
        mNewPercent = data.leftPoint * 1.0F / data.point;
        mEnergyNum = data.leftPoint;
        checkCanSteal(data);
        invalidate();
    }

    private void checkCanSteal(CatchStarSingle data) {
        // Stealable only while more than remainPoint is left and the current uid is not a whole id
        // in uids. A null uids list counts as empty.
        mIsCanSteal = data.leftPoint > data.remainPoint && !data.isCatched(UserSession.uid);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if ((mIsSelf || mIsCanSteal) && !mIsShowLeftTime) {
        } else {
            mYellowStarPaint.setColor(Color.RED);
        }
        // The path must exist before the draw helpers below, since each of them draws mBgStarPath.
        checkInitBgStarPath();
        //draw border
        drawBorder(canvas);
        //draw star bg
        drawStarBg(canvas);
        //draw yellow fill & txt
        switch (mState) {
            case NORMAL:
                // A fraction of 1 or more draws the whole scaled star; anything lower goes through
                // the clipped fill.
                if (mPercent < 1.0F) {
                    drawPercentYellowStar(canvas, mPercent);
                }
                else {
                    drawFullYellowStar(canvas);
                }

                // The countdown replaces the count in the centre, and a count of 0 leaves the
                // centre empty.
                if (mIsShowLeftTime) {
                    drawLeftTime(canvas);
                }
                else if (mEnergyNum > 0) {
                    drawEnergyNumTxt(canvas);
                }
                break;
            case ENERGY_DOWNING:
                long delta = System.currentTimeMillis();
                if (mEnergyDownAnimStartT == 0) {
                    mEnergyDownAnimStartT = delta;
                }
                delta -= mEnergyDownAnimStartT;
                // dx is the elapsed time as a fraction of the duration, and the fill moves
                // linearly from mPercent to mNewPercent: 0.9 to 0.5 is at 0.7 after 500 ms.
                float dx = delta * 1.0F / ENERGY_DOWNING_DURATION;
                if (dx < 1.0F) {
                    drawPercentYellowStar(canvas, mPercent - dx * (mPercent - mNewPercent));
                }
                else {
                    // Leaving ENERGY_DOWNING here makes the listener fire once per animation.
                    // mPercent takes the target so later NORMAL draws keep it.
                    mState = NORMAL;
                    mPercent = mNewPercent;
                    drawPercentYellowStar(canvas, mPercent);
                    if (null != mStateListener) {
                        mStateListener.onEnergyDownAnimFinish();
                    }

                }

                // The countdown is not drawn while the animation runs.
                if (mEnergyNum > 0) {
                    drawEnergyNumTxt(canvas);
                }
                // Requests the next frame; after completion this yields one more draw, in the
                // NORMAL state.
                invalidate();

                break;
        }


    }

    private void checkInitBgStarPath() {
        if (null == mBgStarPath) {
            mBgStarPath = new Path();
            // For each point: a cubic, a line, a second cubic, then a line to the next point's
            // start, wrapping to the first point after the last. Only the first point needs
            // moveTo. The path is kept until onSizeChanged clears it.
            for (int i = 0; i < BG_STAR_CORNOR_START_POS.length; i++) {
                if (i == 0) {
                    mBgStarPath.moveTo(BG_STAR_CORNOR_START_POS[0][0] * mWidth, BG_STAR_CORNOR_START_POS[0][1] * mWidth);
                }
                mBgStarPath.cubicTo(BG_STAR_CORNOR_ASSIST1_POS[i][0] * mWidth, BG_STAR_CORNOR_ASSIST1_POS[i][1] * mWidth,
                        BG_STAR_CORNOR_ASSIST2_POS[i][0] * mWidth, BG_STAR_CORNOR_ASSIST2_POS[i][1] * mWidth,
                        BG_STAR_CORNOR_END_POS[i][0] * mWidth, BG_STAR_CORNOR_END_POS[i][1] * mWidth);
                mBgStarPath.lineTo(BG_STAR_CONCAVE_START_POS[i][0] * mWidth, BG_STAR_CONCAVE_START_POS[i][1] * mWidth);
                mBgStarPath.cubicTo(BG_STAR_CONCAVE_ASSIST1_POS[i][0] * mWidth, BG_STAR_CONCAVE_ASSIST1_POS[i][1] * mWidth,
                        BG_STAR_CONCAVE_ASSIST2_POS[i][0] * mWidth, BG_STAR_CONCAVE_ASSIST2_POS[i][1] * mWidth,
                        BG_STAR_CONCAVE_END_POS[i][0] * mWidth, BG_STAR_CONCAVE_END_POS[i][1] * mWidth);
                if (i != BG_STAR_CORNOR_START_POS.length - 1) {
                    mBgStarPath.lineTo(BG_STAR_CORNOR_START_POS[i + 1][0] * mWidth, BG_STAR_CORNOR_START_POS[i + 1][1] * mWidth);
                }
                else {
                    mBgStarPath.lineTo(BG_STAR_CORNOR_START_POS[0][0] * mWidth, BG_STAR_CORNOR_START_POS[0][1] * mWidth);
                }
            }
        }
    }

    private void drawBorder(Canvas canvas) {
        mBgStarPaint.setShader(mBgStarBorderGradient);
        mBgStarPaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(mBgStarPath, mBgStarPaint);
    }

    private void drawStarBg(Canvas canvas) {
        mBgStarPaint.setShader(mBgStarGradient);
        mBgStarPaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(mBgStarPath, mBgStarPaint);
    }

    private void drawFullYellowStar(Canvas canvas) {
        mYellowStarPaint.setShader(mYellowStarGradient);
        canvas.save();
        canvas.scale(YELLOW_STAR_SCALE_RATIO, YELLOW_STAR_SCALE_RATIO, mWidth / 2, mHeight / 2);
        canvas.drawPath(mBgStarPath, mYellowStarPaint);
        canvas.restore();
    }

    private void drawPercentYellowStar(Canvas canvas, float percent) {
        // Nothing is drawn while mPercent lies below 0 or above 1.
        if (!(mPercent < 0.0F) && !(mPercent > 1.0F)) {
            if (null == mPercentPath) {
                mPercentPath = new Path();
            }
            mPercentPath.reset();
            canvas.save();
            // Scales everything drawn until restore by 0.88 around the view centre, as
            // drawFullYellowStar does.
            canvas.scale(YELLOW_STAR_SCALE_RATIO, YELLOW_STAR_SCALE_RATIO, mWidth / 2, mHeight / 2);
            float minTop = 0.1433F * mHeight;
            float maxHeight = YELLOW_STAR_HEIGHT_RATIO * mWidth * YELLOW_STAR_SCALE_RATIO;
            // top is in unscaled coordinates and falls as percent drops. With a 100 px square,
            // minTop is 14.33 and maxHeight is 83.6, so percent 1 gives 12.61, 0.5 gives 49.39 and
            // 0 gives 86.18.
            float top = (minTop + (1 - percent) * maxHeight) * YELLOW_STAR_SCALE_RATIO;
            // This rectangle, from top to the bottom edge and intersected with the star, keeps
            // only the part of the star below the line.
            mPercentPath.moveTo(0.0F, top);
            mPercentPath.lineTo(mWidth, top);
            mPercentPath.lineTo(mWidth, mHeight);
            mPercentPath.lineTo(0.0F, mHeight);
            mPercentPath.close();
            // A copy, so op leaves the cached outline unchanged.
            Path ll = new Path(mBgStarPath);
            // Path.op needs API 19; older versions clip the canvas instead
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                ll.op(mPercentPath, Path.Op.INTERSECT);
            }
            else {
                canvas.clipPath(mPercentPath, Region.Op.INTERSECT);
            }
            mYellowStarPaint.setShader(mYellowStarGradient);
            canvas.drawPath(ll, mYellowStarPaint);
            canvas.restore();
        }
    }

    private void drawEnergyNumTxt(Canvas canvas) {
        mTxtPaint.setTextSize(mSmallTxtSize);
        String txt = String.valueOf(mEnergyNum);
        Rect rect = new Rect();
        mTxtPaint.getTextBounds(txt, 0, txt.length(), rect);
        Paint.FontMetrics metrics = mTxtPaint.getFontMetrics();
        // Centres the font's top-to-bottom box vertically. For example, height 100, top -20 and
        // bottom 5 give a baseline of (100 - 25) / 2 + 20 = 57.5. Align.CENTER centres the text
        // horizontally at mWidth / 2.
        float startY = (mHeight - metrics.bottom + metrics.top) / 2 - metrics.top;
        canvas.drawText(txt, mWidth / 2, startY, mTxtPaint);
    }

    private void drawLeftTime(Canvas canvas) {
        mTxtPaint.setTextSize(mTimeTxtSize);
        // Prints "null" if setTimeCountDown has not supplied a time.
        String txt = String.valueOf(mTime);
        Rect rect = new Rect();
        Rect rect1 = new Rect();
        mTxtPaint.getTextBounds(txt, 0, txt.length(), rect);
        mTxtPaint.getTextBounds("还剩", 0, "还剩".length(), rect1);
        Paint.FontMetrics metrics = mTxtPaint.getFontMetrics();
        // The label baseline is the centred baseline moved up by half the label height. The time
        // baseline is half of the box plus the time height and descent, plus textSpace. For
        // example, height 100, top -10, bottom 3, label height 8, time height 7, descent 2.5 and
        // textSpace 3 give 49.5 and 61.25.
        float startY = (mHeight - metrics.bottom + metrics.top - rect1.height()) / 2 - metrics.top;
        float bottom = (mHeight - metrics.bottom + metrics.top) + rect.height() + metrics.descent;
        float timeY = bottom / 2 - metrics.top + textSpace;
        canvas.drawText("还剩", mWidth / 2, startY, mTxtPaint);
        canvas.drawText(txt, mWidth / 2, timeY, mTxtPaint);
    }

    public void setStateListener(OnStateListener stateListener) {
        mStateListener = stateListener;
    }

    public interface OnStateListener {
        void onEnergyDownAnimFinish();
    }

}
