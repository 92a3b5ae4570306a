/*
 * Draws three canvas effects around a start view. Every position comes from window coordinates,
 * with toolbarOffset added to y. drawEnergyRipple animates up to three staggered expanding rings
 * on wall-clock time. drawEnergyFly moves two groups of stars along curved paths toward the
 * centres of topView and endView. drawEnergyThreeFlyStar moves three small stars along short
 * curves away from the start view. Both path methods take progress from the caller and can lay a
 * bitmap over the start view's bounds. State carried between frames includes the ripple start
 * time, the cached fly paths and two lazily created StarDrawHelper instances.
 */
package com.bralerix.main.android.customview.viewhelper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.view.View;

import com.bralerix.main.android.customview.catchstar.SingleStarLayout;
import com.bralerix.main.android.util.view.DisplayUtils;
import com.bralerix.main.android.util.view.ViewUtils;

public class CatchStarAnimHelper {
    
    /**
     * Length in ms of each ripple's opening colour phase; the closing phase takes the rest of
     * ENERGY_RIPPLE_ONE_TIME, 1840 ms.
     */
    private static final float ENERGY_RIPPLE_COLOR = 160;
    /**
     * Delay in ms between ripple starts. Ripple i runs from i*1320 to i*1320+2000 ms, so ripple 0
     * covers 0–2000, ripple 1 covers 1320–3320 and ripple 2 covers 2640–4640.
     */
    private static final int ENERGY_RIPPLE_DIVIDE_TIME = 1320;
    private static final int ENERGY_RIPPLE_ONE_TIME = 2000;
    private static final int ENERGY_RIPPLE_MAXTIMES = 3;
    /**
     * Largest stroke width as a share of the start view width, reached as the eased progress
     * approaches 1.
     */
    private static final float ENERGY_RIPPLE_WIDTH_RATIO = 0.25f;
    /**
     * One row per star on the path to topView: the progress at which it appears, the progress at
     * which it reaches the path end, a width factor multiplied by k, and the last number passed to
     * drawStar. Row 0's end value also gates the extra star held at the top centre.
     */
    private static final float[][] ENERGY_FLY_STAR_PARAMS1 = {
        {0.0487f, 0.5853f, 0.0833f, 1.0f},
        {0.1463f, 0.6341f, 0.0472f, 1.0f},
        {0.2195f, 0.7317f, 0.0722f, 1.0f},
        {0.3415f, 0.6892f, 0.0472f, 1.0f},
        {0.4634f, 0.8049f, 0.0472f, 1.0f},
        {0.4146f, 0.8049f, 0.0722f, 1.0f},
    };
    /**
     * Same row layout for the stars flying to endView; row 0's end value, 0.6098, gates the extra
     * star held at the bottom centre.
     */
    private static final float[][] ENERGY_FLY_STAR_PARAMS2 = {
        {0f, 0.6098f, 0.0833f, 1.0f},
        {0.0488f, 0.6585f, 0.0556f, 0.6f},
        {0.122f, 0.7317f, 0.0722f, 0.7f},
        {0.1951f, 0.8049f, 0.0472f, 0.4f},
        {0.2439f, 0.8537f, 0.0833f, 0.7f},
        {0.3415f, 0.9512f, 0.0556f, 0.7f},
        {0.3415f, 1f, 0.0556f, 0.7f},
    };
    /**
     * Per-axis multipliers on the start-to-top vector. Rows 0 and 2 equal the path's own start and
     * end, which the code takes directly from startX/startY and topX/topY, so only row 1 is read.
     */
    private static final float[][] ENERGY_FLY_POS1_NODE_RATIO = {
        {0f, 0f},
        {3.1892f, 0.5432f},
        {1f, 1f},
    };
    /**
     * Path 1 control points: row 0 for the quadratic segment, rows 1 and 2 for the cubic one.
     */
    private static final float[][] ENERGY_FLY_POS1_ASSIST_RATIO = {
        {3.4054f, 0.3104f},
        {2.9730f, 0.7775f},
        {2f, 0.8897f},
    }; 
    /**
     * Path 2 nodes on the start-to-bottom vector; rows 1 and 2 are the inner joints, and rows 0
     * and 3 match the start and bottom centres.
     */
    private static final float[][] ENERGY_FLY_POS2_NODE_RATIO = {
        {0f, 0f},
        {-0.2382f, 0.4680f},
        {0.2194f, 0.7780f},
        {1f, 1f},
    };
    /**
     * Path 2 controls: row 0 for the quadratic, rows 1–2 for the first cubic, rows 3–4 for the
     * second.
     */
    private static final float[][] ENERGY_FLY_POS2_ASSIST_RATIO = {
        {-0.3292f, 0.2642f},
        {-0.1505f, 0.6719f},
        {0.1192f, 0.7467f},
        {0.3197f, 0.8094f},
        {0.9122f, 0.9107f},
    };
    /**
     * Start points of the three small stars, as offsets from the start view's top-left corner
     * scaled by k.
     */
    private static final float[][] ENERGY_THREEFLY_START_NODE_RATIO = {
        {0.0375f, 0.0364f},
        {0.0756f, 0.0375f},
        {0.0779f, 0.0450f}
    };
    /**
     * Control offsets from each start point, scaled by k. x is added and y subtracted, so a
     * positive y moves up the screen; the end offsets below follow the same rule.
     */
    private static final float[][] ENERGY_THREEFLY_ASSIST_RATIO = {
        {-0.0111f, 0.0458f},
        {-0.0042f, 0.0597f},
        {0.0202f, 0.0329f}
    };
    private static final float[][] ENERGY_THREEFLY_END_NODE_RATIO = {
        {0.0069f, 0.0625f},
        {-0.0292f, 0.0806f},
        {0.0014f, 0.0879f}
    };
    private static final int ENERGY_COLOR = Color.parseColor("#9980FFFF");
    private static final int ENERGY_COLOR_END = Color.parseColor("#0080FFFF");
    
    /**
     * Wall-clock time of the first ripple frame; 0 means no frame has been drawn yet.
     */
    private long mEnergyRippleStartT;
    /**
     * Rebuilt only while progress is below 0.1 and reused afterwards, so later frames follow the
     * geometry captured then.
     */
    private Path mFlyPath1 = new Path();
    private Path mFlyPath2 = new Path();
    
    private StarDrawHelper mStarDrawHelper;
    private float mStarInitScale1;
    private float mStarInitScale2;
    
    private Paint mPaint;
    private Paint mFlyEnergyPaint;
    private Paint mBitmapPaint;
    
    /**
     * Three paths reused across frames and rebuilt on every drawEnergyThreeFlyStar call.
     */
    private Path[] mThreeFlyPath = new Path[]{new Path(), new Path(), new Path()};
    private StarDrawHelper mThreeFlyStarDrawHelper;
    
    private View mView;
    
    public CatchStarAnimHelper(View parentView) {
        this.mView = parentView;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mFlyEnergyPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mFlyEnergyPaint.setColor(Color.RED);
        mFlyEnergyPaint.setStyle(Paint.Style.STROKE);
        mFlyEnergyPaint.setStrokeWidth(4);
    }
    
    /**
     * Draws the rings for the current wall-clock time, then invalidates mView so drawing repeats.
     * A start view with zero width or height draws nothing and requests no redraw.
     */
    public void drawEnergyRipple(Canvas canvas, View startView, int toolbarOffset) {
        int w = startView.getWidth();
        int h = startView.getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        long t = System.currentTimeMillis();
        // The first drawn frame fixes time zero for all three ripples.
        if (mEnergyRippleStartT == 0) {
            mEnergyRippleStartT = t;
        }
        long dt = t - mEnergyRippleStartT;
        if (dt > (ENERGY_RIPPLE_ONE_TIME + ENERGY_RIPPLE_MAXTIMES - 1) * ENERGY_RIPPLE_DIVIDE_TIME) {
            return;
        }
        for (int i = 0; i < ENERGY_RIPPLE_MAXTIMES; i++) {
            long adt = dt - i * ENERGY_RIPPLE_DIVIDE_TIME;
            // A ripple is drawn only inside its own window, i*1320 ≤ dt ≤ i*1320+2000, so windows
            // overlap.
            if (ENERGY_RIPPLE_ONE_TIME + i * ENERGY_RIPPLE_DIVIDE_TIME >= dt
                && dt >= i * ENERGY_RIPPLE_DIVIDE_TIME) {
                // Local progress runs from 0 to just under 1; at adt exactly 2000 the modulo
                // brings it back to 0.
                float progress = adt % ENERGY_RIPPLE_ONE_TIME * 1.0f / ENERGY_RIPPLE_ONE_TIME;
                // Eased width: with w = 100 and progress 0.5, 1-(0.5)^2 = 0.75, so rw = 18.75 and
                // rad = 9.375 + 50 = 59.375. A stroke is centred on its radius, so the ring's
                // inner edge stays at w/2 and the ring grows outward.
                float rw = w * (getDeceleteRatio(progress) * ENERGY_RIPPLE_WIDTH_RATIO);
                float rad = rw / 2 + w * 1.0f / 2;
                int color;
                // The first 160 ms use fraction adt/160 with the colours in END, COLOR order.
                // Afterwards the order swaps and the fraction is (adt-160)/1840, so each phase's
                // fraction rises from 0 to 1.
                if (adt < ENERGY_RIPPLE_COLOR) {
                    color = DisplayUtils.blendColor(adt * 1.0f / ENERGY_RIPPLE_COLOR, ENERGY_COLOR_END, ENERGY_COLOR);
                } else {
                    color = DisplayUtils.blendColor(
                        (adt - ENERGY_RIPPLE_COLOR) * 1.0f / (ENERGY_RIPPLE_ONE_TIME - ENERGY_RIPPLE_COLOR), ENERGY_COLOR, ENERGY_COLOR_END);
                }
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(rw);
                mPaint.setColor(color);
                int[] loc = ViewUtils.getLocationInWindowWithoutStatusBar(startView);
                loc[1] += toolbarOffset;
                canvas.drawCircle(loc[0] + w * 1.0f / 2, loc[1] + h * 1.0f / 2, rad, mPaint);
            }
        }
        mView.invalidate();
    }
    
    /**
     * Ease-out curve 1-(1-p)^2: 0 at 0, 0.75 at 0.5, 1 at 1, growing fast and slowing near the
     * end.
     */
    private float getDeceleteRatio(float progress) {
        float p = 1 - progress;
        return 1 - (p * p);
    }
    
    /**
     * Draws one frame at the caller's progress, which the timing rows treat as 0 to 1; k scales
     * star widths. Nothing is drawn while the start view has zero width or height.
     */
    public void drawEnergyFly(Canvas canvas, float progress, 
        View startView, View topView, View endView, SingleStarLayout topStarLayout, SingleStarLayout bottomStarLayout, 
        int strokeColor1, int strokeColor2, float k, Bitmap bitmap, int toolbarOffset) {
        
        int starRadius = startView.getWidth() / 2;
        int starRadius2 = startView.getHeight() / 2;
        if (starRadius == 0 || starRadius2 == 0) {
            return;
        }
        if (mStarDrawHelper == null) {
            // Created once with the first topView width; later calls change its width only through
            // setWidth.
            mStarDrawHelper = new StarDrawHelper(topView.getWidth());
        }
        if (mStarInitScale1 == 0) {
            mStarInitScale1 = ENERGY_FLY_STAR_PARAMS1[0][2] * k / topView.getWidth();
            mStarInitScale2 = ENERGY_FLY_STAR_PARAMS2[0][2] * k / endView.getWidth();
        }
        int[] startPos = ViewUtils.getLocationInWindowWithoutStatusBar(startView);
        int[] topPos = ViewUtils.getLocationInWindowWithoutStatusBar(topView);
        int[] bottomPos = ViewUtils.getLocationInWindowWithoutStatusBar(endView);
        // Vector from the start view's centre to topView's centre; every path 1 point is start +
        // ratio * vector, per axis. With relativeTopX = 100 and relativeTopY = 200, row 1 puts the
        // joint at startX + 318.92, startY + 108.64.
        int relativeTopX = topPos[0] + topView.getWidth() / 2 - (startPos[0] + starRadius);
        int relativeTopY = topPos[1] + topView.getHeight() / 2 - (startPos[1] + starRadius2);
        int relativeBottomX = bottomPos[0] + endView.getWidth() / 2 - (startPos[0] + starRadius);
        int relativeBottomY = bottomPos[1] + endView.getHeight() / 2 - (startPos[1] + starRadius2);
        
        float startX = startPos[0] + starRadius;
        float startY = startPos[1] + starRadius2;
        float topX = topPos[0] + topView.getWidth() / 2;
        float topY = topPos[1] + topView.getHeight() / 2;
        float bottomX = bottomPos[0] + endView.getWidth() / 2;
        float bottomY = bottomPos[1] + endView.getHeight() / 2;

        float x1_1 = startX + ENERGY_FLY_POS1_NODE_RATIO[1][0] * relativeTopX;
        float y1_1 = startY + ENERGY_FLY_POS1_NODE_RATIO[1][1] * relativeTopY;
        float x1_0 = startX + ENERGY_FLY_POS1_ASSIST_RATIO[0][0] * relativeTopX;
        float y1_0 = startY + ENERGY_FLY_POS1_ASSIST_RATIO[0][1] * relativeTopY;
        float x1_2 = startX + ENERGY_FLY_POS1_ASSIST_RATIO[1][0] * relativeTopX;
        float y1_2 = startY + ENERGY_FLY_POS1_ASSIST_RATIO[1][1] * relativeTopY;
        float x1_3 = startX + ENERGY_FLY_POS1_ASSIST_RATIO[2][0] * relativeTopX;
        float y1_3 = startY + ENERGY_FLY_POS1_ASSIST_RATIO[2][1] * relativeTopY;
        float x2_1 = startX + ENERGY_FLY_POS2_NODE_RATIO[1][0] * relativeBottomX;
        float y2_1 = startY + ENERGY_FLY_POS2_NODE_RATIO[1][1] * relativeBottomY;
        float x2_2 = startX + ENERGY_FLY_POS2_NODE_RATIO[2][0] * relativeBottomX;
        float y2_2 = startY + ENERGY_FLY_POS2_NODE_RATIO[2][1] * relativeBottomY;
        float x2_0 = startX + ENERGY_FLY_POS2_ASSIST_RATIO[0][0] * relativeBottomX;
        float y2_0 = startY + ENERGY_FLY_POS2_ASSIST_RATIO[0][1] * relativeBottomY;
        float x2_3 = startX + ENERGY_FLY_POS2_ASSIST_RATIO[1][0] * relativeBottomX;
        float y2_3 = startY + ENERGY_FLY_POS2_ASSIST_RATIO[1][1] * relativeBottomY;
        float x2_4 = startX + ENERGY_FLY_POS2_ASSIST_RATIO[2][0] * relativeBottomX;
        float y2_4 = startY + ENERGY_FLY_POS2_ASSIST_RATIO[2][1] * relativeBottomY;
        float x2_5 = startX + ENERGY_FLY_POS2_ASSIST_RATIO[3][0] * relativeBottomX;
        float y2_5 = startY + ENERGY_FLY_POS2_ASSIST_RATIO[3][1] * relativeBottomY;
        float x2_6 = startX + ENERGY_FLY_POS2_ASSIST_RATIO[4][0] * relativeBottomX;
        float y2_6 = startY + ENERGY_FLY_POS2_ASSIST_RATIO[4][1] * relativeBottomY;
        
        // Paths are built without toolbarOffset, which is added to each sampled point instead.
        // Until some call has had progress below 0.1, both paths are empty, their length is 0 and
        // getPosTan leaves pos unfilled.
        if (progress < 0.1f) {
            mFlyPath1.reset();
            mFlyPath1.moveTo(startX, startY);
            mFlyPath1.quadTo(x1_0, y1_0, x1_1, y1_1);
            mFlyPath1.cubicTo(x1_2, y1_2, x1_3, y1_3, topX, topY);
            mFlyPath2.reset();
            mFlyPath2.moveTo(startX, startY);
            mFlyPath2.quadTo(x2_0, y2_0, x2_1, y2_1);
            // Path 2 has two cubic segments joined at the node from row 2.
            mFlyPath2.cubicTo(x2_3, y2_3, x2_4, y2_4, x2_2, y2_2);
            mFlyPath2.cubicTo(x2_5, y2_5, x2_6, y2_6, bottomX, bottomY);
        }
        PathMeasure pm1 = new PathMeasure(mFlyPath1, false);
        PathMeasure pm2 = new PathMeasure(mFlyPath2, false);
        float len1 = pm1.getLength();
        float len2 = pm2.getLength();
        
        for (int i = 0; i < ENERGY_FLY_STAR_PARAMS1.length; i++) {
            float pst = ENERGY_FLY_STAR_PARAMS1[i][0];
            float pet = ENERGY_FLY_STAR_PARAMS1[i][1];
            if (progress < pst || progress > pet) {
                continue;
            }
            // Past row 0's end, a star of row 0's size is held at the top centre. Because this
            // sits inside the loop, it is drawn once per active row, and it stops after 0.8049
            // when no row is active.
            if (progress > ENERGY_FLY_STAR_PARAMS1[0][1]) {
                float[] pos = new float[]{topX, topY};
                pos[1] += toolbarOffset;
                mStarDrawHelper.setWidth(ENERGY_FLY_STAR_PARAMS1[0][2] * k);
                mStarDrawHelper.drawStar(canvas, pos, true, strokeColor1, ENERGY_FLY_STAR_PARAMS1[0][3], false);
            }
            // Maps the star's window onto 0..1 along the path. Row 1 at progress 0.39 gives
            // (0.39-0.1463)/0.4878 ≈ 0.5, so the star sits halfway along the path. Every row has
            // pet above pst, so the divisor is never zero.
            float np = (progress - pst) / (pet - pst);
            float[] pos = new float[2];
            pm1.getPosTan(len1 * np, pos, new float[2]);
            pos[1] += toolbarOffset;
            mStarDrawHelper.setWidth(ENERGY_FLY_STAR_PARAMS1[i][2] * k);
            mStarDrawHelper.drawStar(canvas, pos, true, strokeColor1, ENERGY_FLY_STAR_PARAMS1[i][3], false);
        }
        // Same scheme for the stars on path 2 toward endView, using strokeColor2 and the bottom
        // centre.
        for (int i = 0; i < ENERGY_FLY_STAR_PARAMS2.length; i++) {
            float pst = ENERGY_FLY_STAR_PARAMS2[i][0];
            float pet = ENERGY_FLY_STAR_PARAMS2[i][1];
            if (progress < pst || progress > pet) {
                continue;
            }
            if (progress > ENERGY_FLY_STAR_PARAMS2[0][1]) {
                float[] pos = new float[]{bottomX, bottomY};
                pos[1] += toolbarOffset;
                mStarDrawHelper.setWidth(ENERGY_FLY_STAR_PARAMS2[0][2] * k);
                mStarDrawHelper.drawStar(canvas, pos, true, strokeColor2, ENERGY_FLY_STAR_PARAMS2[0][3], false);
            }
            float np = (progress - pst) / (pet - pst);
            float[] pos = new float[2];
            pm2.getPosTan(len2 * np, pos, new float[2]);
            pos[1] += toolbarOffset;
            mStarDrawHelper.setWidth(ENERGY_FLY_STAR_PARAMS2[i][2] * k);
            mStarDrawHelper.drawStar(canvas, pos, true, strokeColor2, ENERGY_FLY_STAR_PARAMS2[i][3], false);
        }
        // Drawn after the stars, so the bitmap covers any star inside the start view's bounds; the
        // null source rect scales the whole bitmap into that rectangle.
        if (bitmap != null) {
            RectF bound = new RectF();
            bound.top = startPos[1] + toolbarOffset;
            bound.left = startPos[0];
            bound.bottom = bound.top + startView.getHeight();
            bound.right = bound.left + startView.getWidth();
            mBitmapPaint.setStyle(Paint.Style.FILL);
            canvas.drawBitmap(bitmap, null, bound, mBitmapPaint);
        }
    }
    
    /**
     * Draws one frame of three small stars, each on a fresh quadratic curve from the start view. A
     * start view with zero width or height draws nothing.
     */
    public void drawEnergyThreeFlyStar(Canvas canvas, float progress, View startView, float k, Bitmap bitmap, int toolbarOffset) {
        int width = startView.getWidth() / 2;
        int height = startView.getHeight() / 2;
        if (width == 0 || height == 0) {
            return;
        }
        if (mThreeFlyStarDrawHelper == null) {
            // Its width is fixed by the k of the first call.
            mThreeFlyStarDrawHelper = new StarDrawHelper(0.0222f * k);
        }
        int[] startPos = ViewUtils.getLocationInWindowWithoutStatusBar(startView);
        float alpha;
        // The value passed to drawStar rises linearly to 0.4 at progress 0.375, then falls by 0.4
        // per unit of progress, reaching 0.15 at progress 1.
        if (progress < 0.375f) {
            alpha = (progress / 0.375f) * 0.4f;
        } else {
            alpha = 0.4f - (progress - 0.375f) * 0.4f;
        }
        float[][] absStartP = new float[][] {
            {
                startPos[0] + ENERGY_THREEFLY_START_NODE_RATIO[0][0] * k, 
                startPos[1] + ENERGY_THREEFLY_START_NODE_RATIO[0][1] * k},
            {
                startPos[0] + ENERGY_THREEFLY_START_NODE_RATIO[1][0] * k, 
                startPos[1] + ENERGY_THREEFLY_START_NODE_RATIO[1][1] * k},
            {
                startPos[0] + ENERGY_THREEFLY_START_NODE_RATIO[2][0] * k, 
                startPos[1] + ENERGY_THREEFLY_START_NODE_RATIO[2][1] * k},
        };
        float[][] absAssistP = new float[][] {
            {
                absStartP[0][0] + ENERGY_THREEFLY_ASSIST_RATIO[0][0] * k, 
                absStartP[0][1] - ENERGY_THREEFLY_ASSIST_RATIO[0][1] * k},
            {
                absStartP[1][0] + ENERGY_THREEFLY_ASSIST_RATIO[1][0] * k, 
                absStartP[1][1] - ENERGY_THREEFLY_ASSIST_RATIO[1][1] * k},
            {
                absStartP[2][0] + ENERGY_THREEFLY_ASSIST_RATIO[2][0] * k, 
                absStartP[2][1] - ENERGY_THREEFLY_ASSIST_RATIO[2][1] * k},
        };
        float[][] absEndP = new float[][] {
            {
                absStartP[0][0] + ENERGY_THREEFLY_END_NODE_RATIO[0][0] * k, 
                absStartP[0][1] - ENERGY_THREEFLY_END_NODE_RATIO[0][1] * k},
            {
                absStartP[1][0] + ENERGY_THREEFLY_END_NODE_RATIO[1][0] * k, 
                absStartP[1][1] - ENERGY_THREEFLY_END_NODE_RATIO[1][1] * k},
            {
                absStartP[2][0] + ENERGY_THREEFLY_END_NODE_RATIO[2][0] * k, 
                absStartP[2][1] - ENERGY_THREEFLY_END_NODE_RATIO[2][1] * k},
        };
        
        for (int i = 0; i < mThreeFlyPath.length; i++) {
            Path p = mThreeFlyPath[i];
            p.reset();
            p.moveTo(absStartP[i][0], absStartP[i][1]);
            p.quadTo(absAssistP[i][0], absAssistP[i][1], absEndP[i][0], absEndP[i][1]);
            PathMeasure pm = new PathMeasure(p, false);
            float len = pm.getLength();
            float[] pos = new float[2];
            // PathMeasure pins the distance to 0..length, so progress outside 0..1 holds the star
            // at one end.
            pm.getPosTan(len * progress, pos, new float[2]);
            pos[1] += toolbarOffset;
            mThreeFlyStarDrawHelper.drawStar(canvas, pos, false, 0, alpha, true);
        }
        if (bitmap != null) {
            RectF bound = new RectF();
            bound.top = startPos[1] + toolbarOffset;
            bound.left = startPos[0];
            bound.bottom = bound.top + startView.getHeight();
            bound.right = bound.left + startView.getWidth();
            mBitmapPaint.setStyle(Paint.Style.FILL);
            canvas.drawBitmap(bitmap, null, bound, mBitmapPaint);
        }
    }
}
