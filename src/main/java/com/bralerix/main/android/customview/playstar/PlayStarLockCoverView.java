/*
 * Plays a lock-to-card transition as a state machine driven from onDraw. On each frame the current
 * phase reads wall-clock time against its own start stamp, turns that into a progress ratio and
 * draws. It then calls invalidate to get the next frame, until the ratio passes its end and mState
 * moves on. initData must supply the lock circle's center, radius, area size and progress width,
 * and addCardView supplies the single child card, whose measured size becomes the target
 * rectangle. Hiding starts from a tap on the close icon or from userClose or userCancelUnlock, and
 * unlockSuccess starts the fade-out; both finish by notifying OnStateListener, and the view may
 * remove itself from its parent.
 */
package com.bralerix.main.android.customview.playstar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bralerix.main.android.R;
import com.bralerix.main.android.util.view.ScreenUtils;
import com.bralerix.main.android.util.app.ColorUtil;
import com.bralerix.main.android.util.view.ImageTransitionUtils;

/**
 * 封装锁屏动画及卡片动画，流程如下：
 * 1.初始状态，画一个圆，圆心从锁图标中心移动到屏幕中心，颜色渐变；
 * 2.圆到达屏幕中心后转换成圆角矩形，后段绘制关闭按钮并渐变出半透明背景；
 * 3.变换结束后在中心显示卡片内容；
 * 4.点击关闭按钮：卡片旋转下落至屏幕底部，随后半透明背景渐隐；
 * 5.解锁成功：圆向下移动并淡出。
 */

public class PlayStarLockCoverView extends ViewGroup {
    //圆移动的时长
    private static final int CIRCLE_MOVE_TIME = 240;
    //矩形变换的时长
    private static final int TRANSFORM_TO_RECT_TIME = 1120;
    //卡片下落隐藏的时长
    private static final int HIDE_TIME = 720;
    //解锁成功过度时长
    private static final int UNLOCK_SUCC_TIME = 200;

    //状态
    private static final int STATE_CIRCLE_MOVE = 0;
    /**
     * There is no state 2; onDraw dispatches on these values, and mState starts at 0, so the
     * circle move begins on the first draw.
     */
    private static final int STATE_TRANSFORM_TO_RECT = 1;
    private static final int STATE_SHOW_CONTENT = 3;
    private static final int STATE_HIDE_CONTENT = 4;
    private static final int STATE_UNLOCK_SUCCESS = 5;
    /**
     * onDraw has no case for this value, so once hiding ends nothing more is drawn and the frame
     * loop stops.
     */
    private static final int STATE_HIDE_FINISHED = 6;

    //解锁成功时圆下移距离相对宽度的比例
    private static final float UNLOCK_DOWN_RATIO = 0.0933f;

    private int mCircleStartColor;
    private int mCircleEndColor;
    private int mLockColor;
    /**
     * Written by the draw methods as each phase ends and by doHide, userClose and unlockSuccess.
     */
    private int mState;

    //初始圆心
    private float mStartCenterX;
    /**
     * Set only by initData; the circle move starts here and the unlock fade is drawn near here.
     */
    private float mStartCenterY;

    //初始半径
    private float mLockRadius;
    //进度条的宽度
    private float mLockProgressWidth;
    //矩形的圆角半径
    private float mRectRadius;
    //变成矩形时，左右边缘的距离
    private float mRectEdge;
    //自身宽高
    private float mWidth, mHeight;
    //屏幕中心变成矩形时的尺寸
    private float mRectWidth, mRectHeight;
    //关闭按钮距矩形右边缘的距离
    private float mCloseRightMargin;

    //用来画背景圆
    private Paint mBgPaint;
    //背景矩形
    private RectF mBgRectF;
    //退出位图
    private Bitmap mCloseBitmap;
    //关闭按钮的区域
    private RectF mCloseRectF;

    //各阶段动画开始时间
    private long mCircleStartT;
    /**
     * Zero means the phase has not started; its first frame stamps the time. Nothing resets these
     * stamps, so each phase plays once per instance.
     */
    private long mTransformStartT;
    private long mHideStartT;
    private long mUnlockSuccStartT;
    //是否因为手动关闭而触发的隐藏
    private boolean mIsTouchClose;

    public interface OnStateListener {
        void onLockSucc();
        void onHideFinish(boolean closedByUser);
    }

    /**
     * Optional; every call site checks it for null.
     */
    private OnStateListener mOnStateListener;

    public PlayStarLockCoverView(Context context) {
        this(context, null);
    }

    public PlayStarLockCoverView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PlayStarLockCoverView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // A ViewGroup skips onDraw unless this flag is cleared, and all the animation is drawn in
        // onDraw.
        setWillNotDraw(false);

        Resources res = context.getResources();

        mCircleStartColor = Color.parseColor("#A150FF");
        mCircleEndColor = Color.parseColor("#3A1E77");
        mLockColor = mCircleStartColor;

        mRectRadius = res.getDimensionPixelOffset(R.dimen.dp_2_5);
        mRectEdge = res.getDimensionPixelOffset(R.dimen.dp_40);
        mCloseRightMargin = res.getDimensionPixelOffset(R.dimen.dp_20);

        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);

        // Decoded once and reused every frame by drawCloseIcon.
        mCloseBitmap = BitmapFactory.decodeResource(res, R.drawable.red_pkt_close);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is inspected, but returning true consumes every touch, so views below
        // this overlay get none.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                float y = event.getY();

                if (isTouchClose(x, y)) {
                    mIsTouchClose = true;
                    doHide();
                }
                break;
        }

        return true;
    }

    /**
     * Edges are excluded. mCloseRectF is null until the close icon is first drawn, so taps before
     * transform progress 0.8928 never close.
     */
    private boolean isTouchClose(float x, float y) {
        return mCloseRectF != null &&
                mCloseRectF.left < x && mCloseRectF.right > x &&
                (y > mCloseRectF.top && y < mCloseRectF.bottom);
    }

    private void doHide() {
        mState = STATE_HIDE_CONTENT;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The child is measured with this view's own specs; its fixed width comes from the
        // LayoutParams set in addCardView.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (getChildCount() != 0) {
            measureChild(getChildAt(0), widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() != 0) {
            View child = getChildAt(0);

            // The card's measured size becomes the target rectangle that the transform and hide
            // phases draw behind it.
            mRectWidth = child.getMeasuredWidth();
            mRectHeight = child.getMeasuredHeight();

            // Centered using mWidth and mHeight, which come from initData or onSizeChanged.
            int left = (int) ((mWidth - mRectWidth) / 2);
            int right = (int) (left + mRectWidth);

            int top = (int) ((mHeight - mRectHeight) / 2);
            int bottom = (int) (top + mRectHeight);

            child.layout(left, top, right, bottom);

            //重置卡片的位移和旋转
            child.setTranslationY(0);
            // Clears the fall offset and tilt applied during hiding, so a new layout puts the card
            // back upright in the center.
            child.setRotation(0);
        }
    }

    /**
     * Call before the first draw; onSizeChanged later overwrites the width and height with the
     * view's real size.
     */
    public void initData(float startCenterX, float startCenterY, float lockRadius,
                  float screenWidth, float screenHeight, float progressWidth) {
        mStartCenterX = startCenterX;
        mStartCenterY = startCenterY;
        mLockRadius = lockRadius;
        mWidth = screenWidth;
        mHeight = screenHeight;
        mLockProgressWidth = progressWidth;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mWidth = w;
        mHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        switch (mState) {
            case STATE_CIRCLE_MOVE:
                drawInCircleMoveState(canvas);
                break;
            case STATE_TRANSFORM_TO_RECT:
                drawInTransformState(canvas);
                break;
            case STATE_SHOW_CONTENT:
                drawInShowCententState(canvas);

                // The card was added INVISIBLE and only appears once the full rectangle is behind
                // it.
                if (getChildCount() > 0) {
                    View child = getChildAt(0);
                    child.setVisibility(View.VISIBLE);
                }
                break;
            case STATE_HIDE_CONTENT:
                drawInHideState(canvas);
                break;
            case STATE_UNLOCK_SUCCESS:
                drawUnlockSuccState(canvas);
                break;
        }
    }

    private void drawInCircleMoveState(Canvas canvas) {
        long currTime = System.currentTimeMillis();

        if (mCircleStartT == 0) {
            mCircleStartT = currTime;
        }

        // Example: 120 ms after the stamp the ratio is 0.5, so the circle is halfway from its
        // start to the screen center. On the last frame the ratio can exceed 1 by up to one
        // frame's time.
        float radio = (currTime - mCircleStartT) * 1.0f / CIRCLE_MOVE_TIME;

        int actupalColor =
                ColorUtil.evaluateColor(radio, mCircleStartColor, mCircleEndColor);

        mBgPaint.setColor(actupalColor);
        float currX = mStartCenterX + (mWidth / 2 - mStartCenterX) * radio;
        float currY = mStartCenterY + (mHeight / 2 - mStartCenterY) * radio;
        canvas.drawCircle(currX, currY, mLockRadius, mBgPaint);

        // Both branches invalidate, so the next frame either continues the move or starts the
        // transform.
        if (radio > 1) {
            mState = STATE_TRANSFORM_TO_RECT;
            invalidate();
        } else {
            invalidate();
        }
    }

    private void drawInTransformState(Canvas canvas) {
        long currTime = System.currentTimeMillis();
        if (mTransformStartT == 0) {
            mTransformStartT = currTime;
        }

        // Progress over 1120 ms; the size follows getCurrTransform and the corners follow
        // getCurrTransRadius.
        float allRadio = (currTime - mTransformStartT) * 1.0f / TRANSFORM_TO_RECT_TIME;

        if (allRadio > 1) {
            // The last frame draws at exactly the card size with full backdrop and close icon
            // before switching to the steady state.
            changeAlpha(canvas, 1);

            float left = (mWidth - mRectWidth) / 2;
            float right = (mWidth + mRectWidth) / 2;
            float top = (mHeight - mRectHeight) / 2;
            float bottom = (mHeight + mRectHeight) / 2;
            mBgRectF = new RectF(left, top, right, bottom);

            //取此时状态高度的半径
            float radius = getCurrTransRadius(allRadio, mRectHeight);
            canvas.drawRoundRect(mBgRectF, radius, radius, mBgPaint);

            // STATE_SHOW_CONTENT does not invalidate itself, so after this frame nothing is
            // redrawn until something else invalidates.
            mState = STATE_SHOW_CONTENT;
            invalidate();
        } else {
            changeAlpha(canvas, allRadio);
            // Example: with allRadio 0.2 the factor is 0.2 / 0.3571 * 1.25 ≈ 0.70; with lock
            // radius 30 and card width 600, currWidth = 60 + 540 * 0.70 ≈ 438.
            float widthRatio = getCurrTransform(allRadio);
            float currWidth = 2 * mLockRadius + (mRectWidth - 2 * mLockRadius) * widthRatio;
            float currHeight =
                    2 * mLockRadius + (mRectHeight - 2 * mLockRadius) * widthRatio;
            float left = (mWidth - currWidth) / 2;
            float right = (mWidth + currWidth) / 2;
            float top = (mHeight - currHeight) / 2;
            float bottom = (mHeight + currHeight) / 2;
            mBgRectF = new RectF(left, top, right, bottom);
            // The radius follows the current height, so early frames are fully rounded ends that
            // then tighten to mRectRadius.
            float radius = getCurrTransRadius(allRadio, currHeight);
            canvas.drawRoundRect(mBgRectF, radius, radius, mBgPaint);
            invalidate();
        }
    }

    private void drawInShowCententState(Canvas canvas) {
        changeAlpha(canvas, 1);
        float left = (mWidth - mRectWidth) / 2;
        float right = (mWidth + mRectWidth) / 2;
        float top = (mHeight - mRectHeight) / 2;
        float bottom = (mHeight + mRectHeight) / 2;
        mBgRectF = new RectF(left, top, right, bottom);
        float radius = getCurrTransRadius(1.0f, mRectHeight);
        canvas.drawRoundRect(mBgRectF, radius, radius, mBgPaint);
    }

    private void drawInHideState(Canvas canvas) {
        long currTime = System.currentTimeMillis();
        if (mHideStartT == 0) {
            mHideStartT = currTime;
        }

        // The first 0.8333 of the 720 ms (600 ms) is the fall; the last 120 ms fades the backdrop.
        float allRadio = (currTime - mHideStartT) * 1.0f / HIDE_TIME;

        if (allRadio < 0.8333F) {
            // Moving the top down by half the area height plus the card height puts it at mHeight
            // + mRectHeight / 2, well below the bottom edge.
            float translationY = mHeight / 2 + mRectHeight;
            float factor = allRadio / 0.8333F;
            float left = (mWidth - mRectWidth) / 2;
            float top = (mHeight - mRectHeight) / 2 + factor * translationY;
            float right = left + mRectWidth;
            float bottom = top + mRectHeight;

            float rotationDeg = getHideRotDegree(factor);

            mBgRectF = new RectF(left, top, right, bottom);
            canvas.save();
            // Rotating about the rectangle's center matches the card's own rotation, which pivots
            // on its center by default.
            canvas.rotate(rotationDeg, left + mRectWidth / 2, top + mRectHeight / 2);
            canvas.drawRoundRect(mBgRectF, mRectRadius, mRectRadius, mBgPaint);
            canvas.restore();


            if (getChildCount() > 0) {
                View child = getChildAt(0);
                // The card gets the same offset and angle as the background, so the two fall
                // together.
                child.setTranslationY(factor * translationY);
                child.setRotation(rotationDeg);
            }

            //继续动画
            invalidate();
        } else if (allRadio < 1f) {//渐变半透明背景消失
            // Example: at allRadio 0.9166 the ratio is about 0.5, so the backdrop alpha drops from
            // 153 to about 76.
            float radio = (allRadio - 0.8333F) / 0.1667F;
            setBackgroundColor(Color.argb((int) (153 * (1 - radio)), 0, 0, 0));
        } else {
            // mIsTouchClose decides the listener argument and whether the view removes itself.
            mState = STATE_HIDE_FINISHED;
            //背景置为透明
            setBackgroundColor(Color.TRANSPARENT);

            // Closing by tap or userCancelUnlock detaches the view here; after userClose it stays
            // attached for the caller to handle.
            if (mIsTouchClose) {
                if (mOnStateListener != null) {
                    mOnStateListener.onHideFinish(true);
                }

                ImageTransitionUtils.removeFromParent(this);
            } else {
                if (mOnStateListener != null) {
                    mOnStateListener.onHideFinish(false);
                }
            }
        }
    }

    private void drawUnlockSuccState(Canvas canvas) {
        long currTime = System.currentTimeMillis();
        if (mUnlockSuccStartT == 0) {
            mUnlockSuccStartT = currTime;
        }

        float allRadio = (currTime - mUnlockSuccStartT) * 1.0f / UNLOCK_SUCC_TIME;

        if (allRadio < 1) {
            // Alpha falls linearly from 255 to 0 over 200 ms, keeping the circle's starting color.
            int alpha = (int) (255 * (1 - allRadio));
            int color = Color.argb(alpha, Color.red(mCircleStartColor), Color
                    .green(mCircleStartColor), Color.blue(mCircleStartColor));
            mBgPaint.setColor(color);

            // The center is shifted right by the lock radius minus half the progress width from
            // the given start point.
            float centerX = mStartCenterX + mLockRadius - mLockProgressWidth / 2;
            float centerY = mStartCenterY;
            float radio = allRadio * UNLOCK_DOWN_RATIO;
            // The circle sinks by up to 0.0933 of the width; on a 1080 px wide view that is about
            // 100 px.
            canvas.drawCircle(centerX, centerY + radio * mWidth, mLockRadius, mBgPaint);
            invalidate();
        } else {
            // The listener is notified before the view removes itself from its parent.
            if (mOnStateListener != null) {
                mOnStateListener.onLockSucc();
            }

            ImageTransitionUtils.removeFromParent(this);
        }
    }

    private float getHideRotDegree(float hideRadio) {
        // Tilts linearly from 0 to 30 degrees over the fall.
        return 30 * hideRadio;
    }

    private void drawCloseIcon(Canvas canvas) {
        float bitmapWidth = mCloseBitmap.getWidth();
        float bitmapHeight = mCloseBitmap.getHeight();

        //测量矩形的位置
        float rectRight = (mWidth + mRectWidth) / 2;
        float rectTop = (mHeight - mRectHeight) / 2;

        //计算放置位置
        float left = rectRight - bitmapWidth - mCloseRightMargin;
        // Despite its name, this is the icon's top: the icon sits just above the rectangle, its
        // bottom on the rectangle's top edge and its right edge mCloseRightMargin in from the
        // rectangle's right.
        float bottom = rectTop - bitmapHeight;

        // Recomputed on every draw, so the tap area always matches where the icon was last drawn.
        mCloseRectF = new RectF(left, bottom, left + bitmapWidth, bottom + bitmapHeight);
        canvas.drawBitmap(mCloseBitmap, null, mCloseRectF, mBgPaint);
    }

    /**
     * Keyframes for a bouncing scale factor. Over the 1120 ms phase the breakpoints fall at about
     * 400, 520, 640, 760, 880 and 1000 ms, and the factor holds at 1 for the last 120 ms.
     */
    private float getCurrTransform(float changeRatio) {
        if (changeRatio < 0.3571F) {
            //0->1.25f
            return changeRatio / 0.3571F * 1.25F;
        } else if (changeRatio < 0.4642F) {
            //1.25f->0.7f
            return 1.25F - (changeRatio - 0.3571F) / (0.4642F - 0.3571F) * 0.55F;
        } else if (changeRatio < 0.5714F) {
            //0.7f-1.1f
            return 0.7F + (changeRatio - 0.4642F) / (0.5714F - 0.4642F) * 0.4F;
        } else if (changeRatio < 0.6785F) {
            //1.1f->0.8f
            return 1.1F - (changeRatio - 0.5714F) / (0.6785F - 0.5714F) * 0.3F;
        } else if (changeRatio < 0.7857F) {
            //0.8f->1.05f
            return 0.8F + (changeRatio - 0.6785F) / (0.7857F - 0.6785F) * 0.25F;
        } else if (changeRatio < 0.8928F) {
            //1.05f->1f
            return 1.05F - (changeRatio - 0.7857F) / (0.8928F - 0.7857F) * 0.05F;
        } else {
            return 1.0f;
        }
    }

    /**
     * The radius is half the current height until progress 0.25 (280 ms), then shrinks linearly to
     * mRectRadius by 0.3571 (400 ms). Example: at 0.3035 with a height of 200 and mRectRadius 7,
     * ratio is 0.5, giving 100 - 93 * 0.5 = 53.5.
     */
    private float getCurrTransRadius(float changeRatio, float currHeight) {
        float allRadio = 1.0f;
        float step1Radio = allRadio * 0.25f;
        float step2Radio = 0.3571f - step1Radio;

        float startRadius;
        float endRadius;
        float ratio;

        if (changeRatio < step1Radio) {
            startRadius = currHeight / 2;
            return startRadius;
        } else if (changeRatio < step1Radio + step2Radio) {
            startRadius = currHeight / 2;
            endRadius = mRectRadius;
            ratio = (changeRatio - step1Radio) / step2Radio;
            return startRadius - (startRadius - endRadius) * ratio;
        } else {
            return mRectRadius;
        }
    }

    /**
     * Called on every frame of the transform and show phases, so the close icon and its tap area
     * refresh each frame.
     */
    private void changeAlpha(Canvas canvas, float changeRadio) {
        float allRatio = 1.0f;
        // From 0.8928 on, the close icon is drawn and the backdrop darkens. At 0.9464 the alpha is
        // 153 * 0.0536 / 0.1072 ≈ 76.
        float step1Radio = allRatio * 0.8928F;

        int bgAlpha;

        if (changeRadio < step1Radio) {
            //阶段一，不绘制关闭按钮和背景
        } else {
            //阶段二，绘制关闭按钮，背景透明度逐渐增加

            //绘制关闭
            drawCloseIcon(canvas);

            // From the end of the transform onward the backdrop stays at alpha 153.
            if (changeRadio >= 1) {
                bgAlpha = 153;
                setBackgroundColor(Color.argb(bgAlpha, 0, 0, 0));
            } else {
                bgAlpha =
                        (int) (153 * (changeRadio - step1Radio) / (allRatio - step1Radio));
                setBackgroundColor(Color.argb(bgAlpha, 0, 0, 0));
            }
        }
    }

    /**
     * Null is ignored. Removing all views first keeps a single child, which onMeasure, onLayout
     * and the draw code all read as child 0.
     */
    public void addCardView(View contentView) {
        if (contentView != null) {
            //先脱离旧的父布局
            ImageTransitionUtils.removeFromParent(contentView);
            removeAllViews();

            // Width is the screen width from ScreenUtils, not this view's width, minus mRectEdge
            // on each side.
            int childWidth = (int) (ScreenUtils.screenWidth - mRectEdge * 2);
            LayoutParams lp = new LayoutParams(childWidth, LayoutParams.WRAP_CONTENT);
            addView(contentView, lp);
            // Kept hidden until the show state makes it visible.
            contentView.setVisibility(View.INVISIBLE);
        }
    }

    public void setOnStateListener(OnStateListener listener) {
        mOnStateListener = listener;
    }

    /**
     * Hides with mIsTouchClose false, so the listener gets false and the view stays attached when
     * the hide ends.
     */
    public void userClose() {
        mIsTouchClose = false;
        mState = STATE_HIDE_CONTENT;
        invalidate();
    }

    /**
     * Acts like a tap on the close icon: the listener gets true and the view removes itself when
     * the hide ends.
     */
    public void userCancelUnlock() {
        mIsTouchClose = true;
        doHide();
    }

    /**
     * Switches state from any phase; the 200 ms fade is timed from the first frame drawn in this
     * state.
     */
    public void unlockSuccess() {
        mState = STATE_UNLOCK_SUCCESS;
        invalidate();
    }
}
