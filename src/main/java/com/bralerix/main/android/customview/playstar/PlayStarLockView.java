/*
 * A pill-shaped slide-to-unlock control: a touch on the left knob starts a drag, and a release
 * past the threshold animates the knob to the right end, then adds a full-screen
 * PlayStarLockCoverView to the Activity's root view. mState picks what onDraw paints. The timed
 * states record a start time on their first frame, derive progress from the clock, and call
 * invalidate to keep animating. The cover view reports back through onHideFinish, which selects
 * either a slide-back cancel animation or a shrink-to-centre success animation. The success
 * animation ends by calling the cover's unlockSuccess, and onLockSucc forwards the result to this
 * view's own OnStateListener. setCardView and setUnlockCardDimen are read only when the knob
 * reaches the end, so they must be set before then.
 */
package com.bralerix.main.android.customview.playstar;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.andview.refreshview.XNestedScrollView;
import com.bralerix.main.android.R;
import com.bralerix.main.android.util.app.ColorUtil;
import com.bralerix.main.android.util.view.ImageTransitionUtils;

public class PlayStarLockView extends View implements PlayStarLockCoverView.OnStateListener {
    /**
     * Worked example for the factor: a drag of 25% of the width gives 0.25 * 2.2 = 0.55, which
     * passes the 0.5 threshold, so a drag of about 23% of the width unlocks.
     */
    private static final float TOUCH_SLOP = 2.2f;  //滑动距离占宽度比例换算为解锁比例的系数
    /**
     * Period in ms of the text highlight sweep; drawText takes the elapsed time modulo this, so
     * the sweep restarts every 2000 ms.
     */
    private static final int TXT_ANIM_LENGTH = 2000;
    /**
     * Time in ms for the knob to travel to the end after release; the cancel slide-back also uses
     * it for its full 1-to-0 run.
     */
    private static final int UNLOCK_MOVING_ANIM_LENGTH = 400;
    /**
     * Total success animation in ms: the first half moves the knob to the middle, the second half
     * shrinks the pill.
     */
    private static final int UNLOCK_SUCC_ANIM_LENGTH = 400;
    /**
     * Order matters: onTouchEvent refuses touches for every value from STATE_UNLOCK_MOVING upward.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_DRAGGING = 1;
    private static final int STATE_UNLOCK_MOVING = 2;
    private static final int STATE_UNLOCK = 3;
    private static final int STATE_HIDDENING = 4;
    private static final int STATE_USER_CANCLE_UNLOCK = 5;
    private static final int STATE_UNLOCK_SUCC = 6;
    /**
     * Measured only in onSizeChanged, so changing it requires a new size pass before the bounds
     * and baseline match.
     */
    private String mShowString = "右滑解锁查看";
    /**
     * Background colours at progress 0 and 1.
     */
    private int mLeftBgColor = Color.parseColor("#14113F");
    private int mRightBgColor = Color.parseColor("#3A1E77");
    /**
     * Knob circle colours at progress 0 and 1.
     */
    private int mLeftLockBgColor = Color.parseColor("#3A1E77");
    private int mRightLockBgColor = Color.parseColor("#A150FF");
    /**
     * Lock icon colours; at progress 1, drawLock uses mRightLockColor directly.
     */
    private int mLeftLockColor = Color.parseColor("#A150FF");
    private int mRightLockColor = Color.parseColor("#3A1E77");

    /**
     * Paired with mTxtGradientPos; the first pair of equal colours runs up to the moving stop, and
     * the second pair starts just after it.
     */
    private int[] mTxtGradientColor = {
            Color.parseColor("#5E209A"),
            Color.parseColor("#5E209A"),
            Color.parseColor("#E232AC"),
            Color.parseColor("#E232AC")};

    /**
     * drawText rewrites only indexes 1 and 2 each frame; indexes 0 and 3 keep their initial
     * values.
     */
    private float[] mTxtGradientPos = new float[4];
    /**
     * Fixed x where the text starts. mTxtRight holds the y baseline passed to drawText.
     */
    private float mTxtLeft;
    private float mTxtRight;

    /**
     * mBgPaint is shared by drawBg and drawLockBg, and each call sets its colour before drawing.
     */
    private Paint mBgPaint;
    /**
     * mLockPaint switches between FILL_AND_STROKE for the body and lines and STROKE for the arc,
     * so every part sets its style before drawing.
     */
    private Paint mLockPaint;
    private Paint mTxtPaint;

    /**
     * Lock icon geometry in pixels: a rounded-rect body plus a shackle made of two legs of
     * mLockTopHeight and a half-circle arc of radius mLockTopRadius.
     */
    private float mLockBottomWidth;
    private float mLockBottomHeight;
    private float mLockBottomRadius;
    private float mLockTopHeight;
    private float mLockTopRadius;
    private float mLockLine;

    /**
     * Starts at 0, which is STATE_IDLE.
     */
    private int mState;
    /**
     * Drag progress is measured from the touch-down x, not from the view's left edge.
     */
    private float mDownX;
    private float mCurrTouchX;
    /**
     * Set in onSizeChanged; mHeight is also the diameter of the knob and of the pill's end caps.
     */
    private float mWidth;
    private float mHeight;

    /**
     * Only its width is used, as the horizontal span of the text gradient.
     */
    private Rect mTextRect;
    /**
     * Each timed animation uses 0 as "not started" and records the clock on its first frame.
     */
    private long mStartDrawT;
    /**
     * Progress at release, so the unlock slide continues from where the finger left the knob.
     */
    private float mUnlockStartXPer;
    private long mUnlockMovingStartT;
    private long mCancelUnlockStarT;

    /**
     * Created on each unlock in showUnlockCover and null before the first one, so userClose and
     * userCancelUnlock do nothing until then.
     */
    private PlayStarLockCoverView mCoverView;

    private OnStateListener mStateListener;
    private View mCardView;
    private long mUnlockSuccT;
    private float mUnlockCardWidth;
    private float mUnlockCardHeight;

    /**
     * Stored and forwarded to the cover's initData only when the unlock slide completes.
     */
    public void setUnlockCardDimen(float width, float height) {
        mUnlockCardWidth = width;
        mUnlockCardHeight = height;
    }

    public PlayStarLockView(Context context) {
        this(context, null);
    }

    public PlayStarLockView(Context context, @Nullable AttributeSet attrs) {
        // Passes -1 as defStyleAttr.
        this(context, attrs, -1);
    }

    /**
     * getDimensionPixelOffset truncates each dimension to whole pixels; getDimensionPixelSize
     * rounds the text size and keeps it at least 1 px.
     */
    public PlayStarLockView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Resources resources = context.getResources();
        mTxtLeft = resources.getDimensionPixelOffset(R.dimen.dp_49);
        mLockBottomWidth = resources.getDimensionPixelOffset(R.dimen.dp_12);
        mLockBottomHeight = resources.getDimensionPixelOffset(R.dimen.dp_10);
        mLockBottomRadius = resources.getDimensionPixelOffset(R.dimen.dp_2_5);
        mLockTopHeight = resources.getDimensionPixelOffset(R.dimen.dp_2);
        mLockTopRadius = resources.getDimensionPixelOffset(R.dimen.dp_3);
        mLockLine = resources.getDimensionPixelOffset(R.dimen.dp_1_5);
        int txtSize = resources.getDimensionPixelSize(R.dimen.dp_15);
        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mTxtPaint = new Paint();
        mTxtPaint.setAntiAlias(true);
        mTxtPaint.setTextSize(txtSize);
        mLockPaint = new Paint();
        mLockPaint.setAntiAlias(true);
        // The stroke width sets the thickness of the shackle legs and arc.
        mLockPaint.setStrokeWidth(mLockLine);
        mLockPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Once the unlock slide starts, touches are refused; returning false on a down means the
        // rest of that gesture is not delivered here.
        if (mState >= STATE_UNLOCK_MOVING) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only a down on the knob starts a drag; returning false otherwise leaves the
                // gesture to other views.
                boolean isDown = mIsTouchLock(event.getX());
                if (isDown) {
                    mState = STATE_DRAGGING;
                    //拦截父容器滑动
                    setParentInterceptState(true);
                    mDownX = event.getX();
                    mCurrTouchX = mDownX;
                }
                return isDown;
            // A move only records x and redraws; the drawing derives progress, so there is no
            // clamping here.
            case MotionEvent.ACTION_MOVE:
                mCurrTouchX = event.getX();
                invalidate();
                break;
            // Up and cancel are handled alike, and the decision uses the release x.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //不拦截父容器滑动
                setParentInterceptState(false);
                // Example: width 300, down at 20, release at 100 gives 80 / 300 * 2.2 ≈ 0.587 >
                // 0.5, so the knob slides on to unlock.
                boolean isUnLock = checkIsUnLock(event.getX());
                if (isUnLock) {
                    mCurrTouchX = event.getX();
                    mState = STATE_UNLOCK_MOVING;
                    // Reset to 0 so that the next frame captures the start time and start
                    // progress.
                    mUnlockMovingStartT = 0;
                } else {
                    // A release below the threshold jumps straight back to idle with no animation.
                    mState = STATE_IDLE;
                    mDownX = 0;
                    mCurrTouchX = 0;
                }
                invalidate();
                break;
        }
        return true;
    }

    /**
     * 是否位于锁的位置内
     *
     * @param x 触摸时x轴点坐标
     * @return true为是,false为否
     */
    private boolean mIsTouchLock(float x) {
        // The knob is a circle of diameter mHeight at the left end; the test uses its square
        // bounds on x only, and y is not checked.
        return x <= mHeight;
    }

    /**
     * 判断是否解锁
     */
    private boolean checkIsUnLock(float x) {
        float xPer = getCurrLockMoveXPer(x);
        return xPer > 0.5f;
    }

    /**
     * Scaled progress can be negative for a leftward drag or above 1; the draw methods clamp it.
     */
    private float getCurrLockMoveXPer(float x) {
        return (x - mDownX) / mWidth * TOUCH_SLOP;
    }

    /**
     * 保存宽高，测量文字
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        mTextRect = new Rect();
        mTxtPaint.getTextBounds(mShowString, 0, mShowString.length(), mTextRect);
        Paint.FontMetrics fontMetrics = mTxtPaint.getFontMetrics();
        // Centres the text vertically: height 40, top -14, bottom 4 gives (40 - 4 - 14) / 2 + 14 =
        // 25 as the baseline.
        mTxtRight = (mHeight - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A state with no case here, such as STATE_HIDDENING, draws nothing.
        switch (mState) {
            case STATE_IDLE:
                drawInIdleState(canvas);
                break;
            case STATE_DRAGGING:
                drawInDraggingState(canvas);
                break;
            case STATE_UNLOCK_MOVING:
                drawInUnlockMovingState(canvas);
                break;
            case STATE_UNLOCK:
                drawInUnlockState(canvas);
                break;
            case STATE_USER_CANCLE_UNLOCK:
                drawInUserCancelUnlockState(canvas);
                break;
            case STATE_UNLOCK_SUCC:
                drawInUnlockSuccState(canvas);
                break;
        }
    }


    //--------------------开始view的一系列自定义绘制
    private void drawInIdleState(Canvas canvas) {
        // Idle draws everything at progress 0 and calls invalidate on each frame so the text
        // highlight keeps moving.
        drawBg(canvas, 0);
        drawLockBg(canvas, 0);
        drawLock(canvas, 0);
        drawText(canvas);
        invalidate();
    }

    private void drawInDraggingState(Canvas canvas) {
        // Dragging draws no text and requests no frame itself; redraws come from invalidate on
        // each move event.
        float mCurrentMovePer = getCurrLockMoveXPer(mCurrTouchX);
        drawBg(canvas, mCurrentMovePer);
        drawLockBg(canvas, mCurrentMovePer);
        drawLock(canvas, mCurrentMovePer);
    }

    private void drawInUnlockMovingState(Canvas canvas) {
        long currT = System.currentTimeMillis();
        if (mUnlockMovingStartT == 0) {
            mUnlockMovingStartT = currT;
            mUnlockStartXPer = getCurrLockMoveXPer(mCurrTouchX);
        }
        // The remaining distance is covered linearly in 400 ms whatever the start. Example: start
        // 0.6, so leftPer is 0.4; after 200 ms curPer = 200 * 0.4 / 400 = 0.2, giving 0.8.
        float leftPer = 1 - mUnlockStartXPer;
        float curPer = (currT - mUnlockMovingStartT) * leftPer * 1.0f / UNLOCK_MOVING_ANIM_LENGTH;
        float currXPer = mUnlockStartXPer + curPer;
        // The state changes before showUnlockCover, so the cover is added once and later frames
        // draw the static end position.
        if (currXPer >= 1) {
            mState = STATE_UNLOCK;
            drawBg(canvas, 1);
            drawLockBg(canvas, 1);
            drawLock(canvas, 1);
            invalidate();
            showUnlockCover();
        } else {
            drawBg(canvas, currXPer);
            drawLockBg(canvas, currXPer);
            drawLock(canvas, currXPer);
            invalidate();
        }
    }

    /**
     * Static end frame with no invalidate; it stays until onHideFinish changes the state.
     */
    private void drawInUnlockState(Canvas canvas) {
        drawBg(canvas, 1);
        drawLockBg(canvas, 1);
        drawLock(canvas, 1);
    }

    private void drawInUserCancelUnlockState(Canvas canvas) {
        long currT = System.currentTimeMillis();
        if (mCancelUnlockStarT == 0) {
            mCancelUnlockStarT = currT;
        }
        // The slide back always starts from progress 1 and runs to 0; at 100 ms, curPer = 1 - 100
        // / 400 = 0.75.
        float curPer = (currT - mCancelUnlockStarT) * 1.0f / UNLOCK_MOVING_ANIM_LENGTH;
        curPer = 1 - curPer;
        if (curPer > 0) {
            drawBg(canvas, curPer);
            drawLockBg(canvas, curPer);
            drawLock(canvas, curPer);
        } else {
            // Clears every time sentinel so that the next shimmer, unlock slide and cancel start
            // fresh; this frame draws nothing, and the invalidate below paints idle.
            mState = STATE_IDLE;
            mStartDrawT = 0;
            mUnlockMovingStartT = 0;
            mCancelUnlockStarT = 0;
        }
        invalidate();
    }

    private void drawInUnlockSuccState(Canvas canvas) {
        long currT = System.currentTimeMillis();
        if (mUnlockSuccT == 0) {
            mUnlockSuccT = currT;
        }
        // Example: at 100 ms curPer is 0.25, per is 0.5, and the knob is at 0.75; at 300 ms curPer
        // is 0.75, per is 0.5, and the pill is at half width.
        float curPer = (currT - mUnlockSuccT) * 1.0f / UNLOCK_SUCC_ANIM_LENGTH;
        if (curPer < 0.5f) {
            float per = curPer / 0.5f;
            drawBg(canvas, 1 - per * 0.5f);
            drawLockBg(canvas, 1 - per * 0.5f, mRightLockBgColor);
            drawLock(canvas, 1 - per * 0.5f, mRightLockColor);
            invalidate();
        } else if (curPer < 1) {
            float per = (1 - curPer) / 0.5f;
            drawBg(canvas, 0.5f, per);
            drawLockBg(canvas, 0.5f, mRightLockBgColor);
            drawLock(canvas, 0.5f, mRightLockColor);
            invalidate();
        } else {
            // No invalidate is requested here, and this frame draws nothing, so the view stays
            // blank.
            mCoverView.unlockSuccess();
        }
    }

    /**
     * 绘制 背景
     *
     * @param xPer   当前解锁X比例
     */
    private void drawBg(Canvas canvas, float xPer) {
        // Clamped for the colour only; the pill is two end circles joined by a rectangle across
        // the full width.
        if (xPer < 0) {
            xPer = 0;
        }
        if (xPer > 1) {
            xPer = 1;
        }
        float borderRadius = mHeight / 2;
        int color = ColorUtil.evaluateColor(xPer, mLeftBgColor, mRightBgColor);
        mBgPaint.setColor(color);
        canvas.drawCircle(borderRadius, borderRadius, borderRadius, mBgPaint);
        canvas.drawRect(borderRadius, 0, mWidth - borderRadius, mHeight, mBgPaint);
        canvas.drawCircle(mWidth - borderRadius, borderRadius, borderRadius, mBgPaint);
    }

    /**
     * zoomInPer 1 draws the full pill and 0 collapses both caps to the centre. Example: width 300,
     * height 40, zoomInPer 0.5 gives leftPadding = 260 / 2 * 0.5 + 20 = 85 and rightPadding = 215.
     */
    private void drawBg(Canvas canvas, float xPer, float zoomInPer) {
        if (xPer < 0) {
            xPer = 0;
        }
        if (xPer > 1) {
            xPer = 1;
        }
        float borderRadius = mHeight / 2;
        int color = ColorUtil.evaluateColor(xPer, mLeftBgColor, mRightBgColor);
        float oppositeZoomInPer = 1 - zoomInPer;
        float leftPadding = ((mWidth - 2 * borderRadius) / 2 * oppositeZoomInPer + borderRadius);
        float rightPadding = mWidth - leftPadding;
        mBgPaint.setColor(color);
        canvas.drawCircle(leftPadding, borderRadius, borderRadius, mBgPaint);
        canvas.drawRect(leftPadding, 0, rightPadding, mHeight, mBgPaint);
        canvas.drawCircle(rightPadding, borderRadius, borderRadius, mBgPaint);
    }

    /**
     * Below progress 1 the lock is drawn closed, with both legs and the arc centred on the body.
     * At 1 it is drawn open: only the right leg, with the arc shifted right so that its left end
     * sits on that leg.
     */
    private void drawLock(Canvas canvas, float xPer) {
        if (xPer < 0) {
            xPer = 0;
        }
        if (xPer > 1) {
            xPer = 1;
        }
        if (xPer < 1) {
            int color = ColorUtil.evaluateColor(xPer, mLeftLockColor, mRightLockColor);
            mLockPaint.setColor(color);
            float titleLockY = mHeight / 2;
            // The icon centre tracks the knob centre. Example: width 300, height 40, xPer 0.5
            // gives 20 + 0.5 * 260 = 150.
            float titleLockX = titleLockY + xPer * (mWidth - mHeight);
            float totalLockHeight = (mLockTopHeight + mLockTopRadius + mLockBottomHeight);
            float lockBottomLeft = titleLockX - mLockBottomWidth / 2;
            float lockBottomRight = lockBottomLeft + mLockBottomWidth;
            // The icon is centred vertically on its total height, with the body top placed below
            // the shackle arc and legs.
            float lockBottomTop = titleLockY - totalLockHeight / 2 + mLockTopRadius + mLockTopHeight;
            float lockBottomBottom = lockBottomTop + mLockBottomHeight;
            RectF lockBottom = new RectF(lockBottomLeft, lockBottomTop, lockBottomRight, lockBottomBottom);
            mLockPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawRoundRect(lockBottom, mLockBottomRadius, mLockBottomRadius, mLockPaint);
            canvas.drawLine(titleLockX - mLockTopRadius, lockBottomTop, titleLockX - mLockTopRadius, lockBottomTop - mLockTopHeight, mLockPaint);
            canvas.drawLine(titleLockX + mLockTopRadius, lockBottomTop, titleLockX + mLockTopRadius, lockBottomTop - mLockTopHeight, mLockPaint);
            RectF lockTopRect = new RectF(titleLockX - mLockTopRadius, lockBottomTop - mLockTopHeight - mLockTopRadius,
                    titleLockX + mLockTopRadius, lockBottomTop - mLockTopHeight + mLockTopRadius);
            mLockPaint.setStyle(Paint.Style.STROKE);
            // Android angles run clockwise from 3 o'clock, so a start of -180 with a sweep of 180
            // draws the upper half circle.
            canvas.drawArc(lockTopRect, -180, 180, false, mLockPaint);
        } else {
            int color = mRightLockColor;
            mLockPaint.setColor(color);
            float titleLockY = mHeight / 2;
            float titleLockX = titleLockY + xPer * (mWidth - mHeight);
            float totalLockHeight = (mLockTopHeight + mLockTopRadius + mLockBottomHeight);
            float lockBottomLeft = titleLockX - mLockBottomWidth / 2;
            float lockBottomRight = lockBottomLeft + mLockBottomWidth;
            float lockBottomTop = titleLockY - totalLockHeight / 2 + mLockTopRadius + mLockTopHeight;
            float lockBottomBottom = lockBottomTop + mLockBottomHeight;
            RectF lockBottom = new RectF(lockBottomLeft, lockBottomTop, lockBottomRight, lockBottomBottom);
            mLockPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawRoundRect(lockBottom, mLockBottomRadius, mLockBottomRadius, mLockPaint);
            canvas.drawLine(titleLockX + mLockTopRadius, lockBottomTop, titleLockX + mLockTopRadius, lockBottomTop - mLockTopHeight, mLockPaint);
            // The arc spans from titleLockX + r to titleLockX + 3r, so the shackle appears swung
            // open to the right.
            RectF lockTopRect = new RectF(titleLockX + mLockTopRadius, lockBottomTop - mLockTopHeight - mLockTopRadius,
                    titleLockX + mLockTopRadius * 3, lockBottomTop - mLockTopHeight + mLockTopRadius);
            mLockPaint.setStyle(Paint.Style.STROKE);
            canvas.drawArc(lockTopRect, -180, 180, false, mLockPaint);
        }
    }

    /**
     * Same geometry as drawLock, but with a fixed caller colour; the open branch also draws a
     * short line, half the leg height, at the arc's right end.
     */
    private void drawLock(Canvas canvas, float xPer, int lockColor) {
        if (xPer < 0) {
            xPer = 0;
        }
        if (xPer > 1) {
            xPer = 1;
        }
        if (xPer < 1) {
            int color = lockColor;
            mLockPaint.setColor(color);
            float titleLockY = mHeight / 2;
            float titleLockX = titleLockY + xPer * (mWidth - mHeight);
            float totalLockHeight = (mLockTopHeight + mLockTopRadius + mLockBottomHeight);
            float lockBottomLeft = titleLockX - mLockBottomWidth / 2;
            float lockBottomRight = lockBottomLeft + mLockBottomWidth;
            float lockBottomTop = titleLockY - totalLockHeight / 2 + mLockTopRadius + mLockTopHeight;
            float lockBottomBottom = lockBottomTop + mLockBottomHeight;
            RectF lockBottom = new RectF(lockBottomLeft, lockBottomTop, lockBottomRight, lockBottomBottom);
            mLockPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawRoundRect(lockBottom, mLockBottomRadius, mLockBottomRadius, mLockPaint);
            canvas.drawLine(titleLockX - mLockTopRadius, lockBottomTop, titleLockX - mLockTopRadius, lockBottomTop - mLockTopHeight, mLockPaint);
            canvas.drawLine(titleLockX + mLockTopRadius, lockBottomTop, titleLockX + mLockTopRadius, lockBottomTop - mLockTopHeight, mLockPaint);
            RectF lockTopRect = new RectF(titleLockX - mLockTopRadius, lockBottomTop - mLockTopHeight - mLockTopRadius,
                    titleLockX + mLockTopRadius, lockBottomTop - mLockTopHeight + mLockTopRadius);
            mLockPaint.setStyle(Paint.Style.STROKE);
            canvas.drawArc(lockTopRect, -180, 180, false, mLockPaint);
        } else {
            int color = lockColor;
            mLockPaint.setColor(color);
            float titleLockY = mHeight / 2;
            float titleLockX = titleLockY + xPer * (mWidth - mHeight);
            float totalLockHeight = (mLockTopHeight + mLockTopRadius + mLockBottomHeight);
            float lockBottomLeft = titleLockX - mLockBottomWidth / 2;
            float lockBottomRight = lockBottomLeft + mLockBottomWidth;
            float lockBottomTop = titleLockY - totalLockHeight / 2 + mLockTopRadius + mLockTopHeight;
            float lockBottomBottom = lockBottomTop + mLockBottomHeight;
            RectF lockBottom = new RectF(lockBottomLeft, lockBottomTop, lockBottomRight, lockBottomBottom);
            mLockPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawRoundRect(lockBottom, mLockBottomRadius, mLockBottomRadius, mLockPaint);
            canvas.drawLine(titleLockX + mLockTopRadius, lockBottomTop, titleLockX + mLockTopRadius, lockBottomTop - mLockTopHeight, mLockPaint);
            canvas.drawLine(titleLockX + mLockTopRadius * 3, lockBottomTop - mLockTopHeight * 1.0f / 2, titleLockX + mLockTopRadius * 3, lockBottomTop - mLockTopHeight, mLockPaint);
            RectF lockTopRect = new RectF(titleLockX + mLockTopRadius, lockBottomTop - mLockTopHeight - mLockTopRadius,
                    titleLockX + mLockTopRadius * 3, lockBottomTop - mLockTopHeight + mLockTopRadius);
            mLockPaint.setStyle(Paint.Style.STROKE);
            canvas.drawArc(lockTopRect, -180, 180, false, mLockPaint);
        }
    }


    /**
     * The knob circle uses the same centre x formula as drawLock, so the icon stays centred in it.
     */
    private void drawLockBg(Canvas canvas, float xPer) {
        if (xPer < 0) {
            xPer = 0;
        }
        if (xPer > 1) {
            xPer = 1;
        }
        int color = ColorUtil.evaluateColor(xPer, mLeftLockBgColor, mRightLockBgColor);
        mBgPaint.setColor(color);
        float borderRadius = mHeight / 2;
        canvas.drawCircle(borderRadius + xPer * (mWidth - mHeight), borderRadius, borderRadius, mBgPaint);
    }


    /**
     * Fixed-colour variant used by the success animation.
     */
    private void drawLockBg(Canvas canvas, float xPer, int bgColor) {
        if (xPer < 0) {
            xPer = 0;
        }
        if (xPer > 1) {
            xPer = 1;
        }
        mBgPaint.setColor(bgColor);
        float borderRadius = mHeight / 2;
        canvas.drawCircle(borderRadius + xPer * (mWidth - mHeight), borderRadius, borderRadius, mBgPaint);
    }

    private void drawText(Canvas canvas) {
        long currentT = System.currentTimeMillis();
        if (mStartDrawT == 0) {
            mStartDrawT = currentT;
        }
        // Example: 500 ms elapsed gives currPer 0.25, so the stops are 0.25 and 0.35.
        long startT = (currentT - mStartDrawT) % TXT_ANIM_LENGTH;
        float currPer = startT * 1.0f / TXT_ANIM_LENGTH;
        mTxtGradientPos[1] = currPer;
        mTxtGradientPos[2] = currPer + 0.1f;
        // Keeps the second stop at most 1 once currPer passes 0.9.
        if (mTxtGradientPos[2] > 1) {
            mTxtGradientPos[2] = 1f;
        }
        // A new shader is built on each frame, spanning the text width on x and the view height on
        // y.
        Shader shader = new LinearGradient(mTxtLeft, 0, mTxtLeft + mTextRect.width(), mHeight, mTxtGradientColor, mTxtGradientPos, Shader.TileMode.CLAMP);
        mTxtPaint.setShader(shader);
        canvas.drawText(mShowString, mTxtLeft, mTxtRight, mTxtPaint);
    }


    //--------------------结束view的一系列自定义绘制

    private void setParentInterceptState(boolean isIntercept) {
        // Walks up to the nearest XNestedScrollView ancestor; with none, nothing is requested.
        // Passing true keeps it from taking the horizontal drag.
        ViewParent parentView = getParent();
        while (parentView != null && !(parentView instanceof XNestedScrollView)) {
            parentView = parentView.getParent();
        }
        if (parentView != null && parentView instanceof XNestedScrollView) {
            parentView.requestDisallowInterceptTouchEvent(isIntercept);
        }
    }

    private void showUnlockCover() {
        // The cover is added only for a non-finishing Activity context whose root view is a
        // ViewGroup; otherwise no cover appears and the state stays STATE_UNLOCK.
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            if (!activity.isFinishing()) {
                //把解锁遮罩铺满添加到Activity的根布局上
                View acRootView = ImageTransitionUtils.getActivityRootView(activity);
                if (acRootView instanceof ViewGroup) {
                    ViewGroup contentLayout = (ViewGroup) acRootView;
                    mCoverView = new PlayStarLockCoverView(activity);
                    mCoverView.setOnStateListener(this);
                    if (mCardView != null) {
                        mCoverView.addCardView(mCardView);
                    }
                    // The cover receives the centre of the knob at its right end, from the
                    // location returned for this view plus the width minus the radius, along with
                    // the knob radius and the pill width.
                    int[] location = ImageTransitionUtils.getViewLocation(this);
                    float radius = mHeight / 2;
                    mCoverView.initData(location[0] + mWidth - radius,
                            location[1] + radius,
                            radius,
                            mUnlockCardWidth,
                            mUnlockCardHeight,
                            mWidth);
                    ViewGroup.LayoutParams contentLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    contentLayout.addView(mCoverView, contentLp);
                }
            }
        }
    }

    /**
     * The card is handed to the cover only at the next unlock.
     */
    public void setCardView(View view) {
        mCardView = view;
    }


    @Override
    public void onHideFinish(boolean isFromUserClose) {
        if (isFromUserClose) {
            mState = STATE_USER_CANCLE_UNLOCK;
            invalidate();
        } else {
            mState = STATE_UNLOCK_SUCC;
            invalidate();
        }
    }

    @Override
    public void onLockSucc() {
        if (mStateListener != null) {
            mStateListener.onUnlockSuccess();
        }
    }

    /**
     * Delegates to the current cover view.
     */
    public void userClose() {
        if (mCoverView != null) {
            mCoverView.userClose();
        }
    }

    /**
     * Delegates to the current cover view.
     */
    public void userCancelUnlock() {
        if (mCoverView != null) {
            mCoverView.userCancelUnlock();
        }
    }

    public void setStateListener(OnStateListener listener) {
        mStateListener = listener;
    }

    /**
     * Listener for callers that need to know when the unlock succeeded.
     */
    public interface OnStateListener {
        void onUnlockSuccess();
    }

}
