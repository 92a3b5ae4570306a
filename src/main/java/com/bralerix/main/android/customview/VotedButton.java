/*
 * Draws a vote choice whose coloured shape grows from a circle into a full-width rounded
 * rectangle, shrinks back to a small circle, bounces and then rotates away, reporting each stage
 * to an OnVoteClickListener. mTask re-posts itself to advance the shape one step per run, keeping
 * progress in mFlag (stage), mTimes (step) and mTemDx (size), which onDraw paints beneath the
 * text. With a listener set, the run stops after the grow phase, so doZoomOutAnimation must be
 * called again for the shrink. The shrink then starts doSpringAnimation, whose last step starts
 * the rotation; resetState returns everything to the start.
 */
package com.bralerix.main.android.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.bralerix.main.android.R;
import com.bralerix.main.android.util.view.DisplayUtils;

/**
 * 弹跳按钮
 */
public class VotedButton extends AppCompatTextView {
    private int mHeight, mWidth;
    private Paint mPaint;

    private int midX;
    private int midY;
    /**
     * Half-width of the rounded rectangle in stages 2 and 3, radius of the circle in stages 1 and
     * 4; onDraw truncates it to int.
     */
    private float mTemDx; // 每次变化增加的矩形区域宽度

    /**
     * Shape stages: 1 growing circle, 2 widening rectangle, 3 narrowing rectangle, 4 shrinking
     * circle. Tests such as mFlag < STATE_T rely on this order.
     */
    private static final int STATE_FR = 1;
    private static final int STATE_S = 2;
    private static final int STATE_T = 3;
    private static final int STATE_F = 4;


    /**
     * Pauses in milliseconds inside mTask: the first between steps of stages 1 and 2, the third
     * between steps of stages 3 and 4 and before the spring, the fourth once before the first
     * narrowing step.
     */
    private static final int FIRST_DURATION = 24; // 第一阶段缩放
    private static final int SECOND_DURATION = 200; // 第二阶段缩放
    private static final int THIRD_DURATION = 80; // 第三阶段缩放
    private static final int FORTH_DURATION = 150;

    private static final int LEFT_COLOR = 0xFFFFE200;
    private static final int RIGHT_COLOR = 0xFFC0C0C0;


    private static final float ZOON_IN = (float) 1; // 放大比例
    private static final float ZOON_OUT = (float) 0.75; // 缩小比例

    /**
     * The final circle radius is midY times this rate, a quarter of the view height.
     */
    private static final float RATE = 0.5f;

    private int mRadius; // 圆弧
    /**
     * Corner radius in dp, converted to pixels in init.
     */
    private static final float RADIUS_RATE = 2.5f;

    private int mFlag = STATE_FR; // 状态flag
    /**
     * Step index 1 to 7 into the zoomIn and zoomOut tables; 0 marks the stop between the grow and
     * shrink phases.
     */
    private int mTimes = 1; // 缩放次数
    /**
     * Total pixels taken off the rectangle's half-width during stage 3, kept as an int so each
     * step truncates.
     */
    private int mZoomOuntX;

    private OnVoteClickListener mVoteListener;
    private int mCenterX;
    private int mCenterY;
    private boolean mIsLocLeft = true;
    private int mBgResId;

    public VotedButton(Context context) {
        super(context);
        init();
    }

    public VotedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mBgResId = R.drawable.newhome_vote_choice_bg;
        mRadius = DisplayUtils.dpToPx(RADIUS_RATE);
    }

    public void setOnVoteClickListener(OnVoteClickListener listener) {
        mVoteListener = listener;
    }

    /**
     * Jumps straight to the fully expanded rectangle without animating: the fill spans the whole
     * width and replaces background and text. True paints the home_vote_choice1 colour, false the
     * grey RIGHT_COLOR.
     */
    public void showBackgroud(boolean othersLoc) {
        int color = getResources().getColor(R.color.home_vote_choice1);
        if (!othersLoc) {
            color = RIGHT_COLOR;
        }
        if (mPaint != null) {
            mPaint.setColor(color);
        }
        mTemDx = midX;
        setBackgroundDrawable(null);
        setText("");
        mFlag = STATE_S;
        postInvalidate();
    }

    /**
     * Sets both the fill colour and the rotation direction used later by doAnimation.
     */
    public void setIsLocLeft(boolean othersLoc) {
        mIsLocLeft = othersLoc;
        int color = othersLoc ? LEFT_COLOR : RIGHT_COLOR;
        if (mPaint != null) {
            mPaint.setColor(color);
        }
    }

    /**
     * Restores the background and stage 1 with a zero-size shape so mTask can run the grow phase
     * again; clearAnimation stops any spring or rotation in progress.
     */
    public void resetState() { // 重置状态
        if (mTemDx > 0) {
            mTemDx = 0;
        }
        setBackgroundDrawable(getResources().getDrawable(mBgResId));
        mFlag = STATE_FR;
        mZoomOuntX = 0;
        mTimes = 1;
        clearAnimation();
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
    }


    /**
     * mTask and the drawing code scale everything by midX and midY, so both stay zero until the
     * first size change.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.mWidth = w;
        this.mHeight = h;
        this.midX = this.mWidth / 2;
        this.midY = this.mHeight / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The shape is painted before super.onDraw so any text lies on top of it.
        drawRoundRect(canvas, (int) mTemDx);
        super.onDraw(canvas);
    }

    private void drawRoundRect(Canvas canvas, int temDx) {
        if (mFlag == 0) {
            drawCecyle(canvas, temDx);
            return;
        }

        // Spans the full height, and its width is 2*temDx centred on midX, so temDx equal to midX
        // fills the view.
        if (mFlag == STATE_S || mFlag == STATE_T) {
            int miny = 0;
            int maxy = mHeight;
            int minX = midX - temDx;
            int maxX = midX + temDx;

            canvas.drawRoundRect(new RectF(minX, miny, maxX, maxy), mRadius, mRadius, mPaint);
        } else if (mFlag == STATE_FR || mFlag == STATE_F) {

            drawCecyle(canvas, temDx);

            /** 绘制圆形按钮  */
        }
    }

    private void drawCecyle(Canvas canvas, int temDx) {
        int cy = midY;
        int cx = midX;
        canvas.drawCircle(cx, cy, temDx, mPaint);
    }


    /**
     * Sleeps on the calling thread; an interruption is printed and the rest of the pause skipped.
     */
    private void pause(int time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Fraction added at each grow step, 0 outside steps 1 to 7. The seven fractions sum to 1.4,
     * enough to carry the half-width to the midX clamp in the example traced in mTask.
     */
    private float zoomIn(int times) {
        float i = (float) 0;
        switch (times) {
            case 1:
                i = (float) 0.32;
                break;
            case 2:
                i = (float) 0.24;
                break;
            case 3:
                i = (float) 0.04;
                break;
            case 4:
                i = (float) 0.4;
                break;
            case 5:
                i = (float) 0.08;
                break;
            case 6:
                i = (float) 0.22;
                break;
            case 7:
                i = (float) 0.1;
                break;
            default:
                break;
        }

        return i;

    }

    /**
     * Fraction of midX removed at each shrink step; the 0 returned outside steps 1 to 7 ends the
     * shrink and starts the spring.
     */
    private float zoomOut(int times) {
        float i = (float) 0;
        switch (times) {
            case 1:
                i = 0.05f;
                break;
            case 2:
                i = 0.15f;
                break;
            case 3:
                i = 0.1f;
                break;
            case 4:
                i = 0.3f;
                break;
            case 5:
                i = 0.1f;
                break;
            case 6:
                i = 0.25f;
                break;
            case 7:
                i = 0.05f;
                break;
            default:
                break;
        }

        return i;

    }

    /**
     * Computes the rotation center from the view's position on screen
     */
    private void initCenterPiont() {
        int[] mLoc = new int[2];
        getLocationOnScreen(mLoc);
        DisplayMetrics dm = DisplayUtils.getDisplayMetrics();
        // Screen centre in this view's x coordinates; the pivot sits midX/2 plus 6.5dp left of it
        // for a left-hand button and right of it for a right-hand one.
        final int LEFT_X = dm.widthPixels / 2 - mLoc[0];
        final int SPACE = DisplayUtils.dpToPx(6.5f);
        mCenterX = LEFT_X - (midX / 2 + SPACE) * (mIsLocLeft ? +1 : -1);
        // Screen y of the view's bottom plus the spacing; only the pivot property uses it, while
        // the rotation below turns around midY.
        mCenterY = mLoc[1] + mHeight + SPACE;
    }

    private void doAnimation() {
        initCenterPiont();
        setPivotX(mCenterX);
        setPivotY(mCenterY);
        int angle = mIsLocLeft ? 160 : -160;
        // Turns 160 degrees clockwise for a left button and anticlockwise for a right one, around
        // (mCenterX, midY) in view coordinates.
        RotateAnimation animation = new RotateAnimation(0, angle, mCenterX, midY);
        animation.setDuration(500);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mVoteListener != null) {
                    mVoteListener.playEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(animation);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private Runnable mTask = new Runnable() {

        @Override
        public void run() {
            // Stage 1 grows the circle by a fraction of midX until the radius reaches midY. For a
            // 200x60 view (midX 100, midY 30) starting from zero, step 1 gives 32, already past
            // 30, so step 2 takes the next branch.
            if (mTemDx < midY && mFlag == STATE_FR) {
                mTemDx = mTemDx + zoomIn(mTimes) * midX;
            } else if (mFlag < STATE_T) {

                float m = zoomIn(mTimes);

                // The first step past midY adds a fraction of midY and moves to stage 2, e.g. 32 +
                // 0.24*30 = 39.2. Later steps add fractions of midX, clamped at midX: 43.2, 83.2,
                // 91.2, then 100.
                if (mFlag == STATE_FR) {
                    mTemDx = mTemDx + m * midY;
                    mFlag = STATE_S;
                } else {
                    mTemDx = mTemDx + m * midX;
                    if (mTemDx >= midX) {
                        mTemDx = midX;
                    }
                }
                // After step 7 the rectangle is fixed at full width, the step resets to 0, and
                // background and text are dropped, leaving only the painted fill.
                if (mTimes == 7) { // 缩放了7次

                    mFlag = STATE_T;
                    mTimes = 0;
                    mTemDx = midX;
                    setBackgroundDrawable(null);
                    setText("");
                }

            } else {

                float m = zoomOut(mTimes);
                // Reached once stage 4 has forced mTimes to 7 and the increment made it 8; the
                // task then stops re-posting itself.
                if (m == 0) { //缩放完毕，开始弹动
                    pause(THIRD_DURATION);
                    doSpringAnimation();
                    return;
                } else if (mFlag < STATE_F) {
                    if (mTimes == 1 && mVoteListener != null) {
                        //first time
                        mVoteListener.beforeZoomOutEvent();
                        pause(FORTH_DURATION);
                    }
                    // Continuing the example, cuts of 5, 15 and 10 give half-widths 95, 80 and 70;
                    // 70 is not above midX - midY = 70, so stage 4 starts with a circle of radius
                    // midY, 30, matching the height.
                    mZoomOuntX = (int) (mZoomOuntX + m * midX);
                    mTemDx = midX - mZoomOuntX;

                    if (mTemDx <= (midX - midY)) {
                        mFlag = STATE_F;

                        mTemDx = midY;
                    }

                } else {
                    // Stage 4 shrinks the radius, e.g. 30 - 0.3*100 = 0 is raised to the 15 floor,
                    // and setting mTimes to 7 makes the next run end the shrink.
                    mTemDx = mTemDx - m * midX;
                    if (mTemDx < midY * RATE) {
                        mTemDx = midY * RATE;
                        mTimes = 7;
                    }
                }
            }

            int time = 0;
            // Stages 1 and 2 step every 24 ms, stages 3 and 4 every 80 ms.
            if (mFlag > STATE_S) {
                time = THIRD_DURATION;
            } else if (mFlag <= STATE_S) {
                time = FIRST_DURATION;
            } else if (mTimes == 0) {
                time = SECOND_DURATION;
            }
            pause(time);
            invalidate();

            // mTimes is 0 only right after the grow phase. With a listener the task stops here and
            // the next doZoomOutAnimation call continues the shrink from step 1; without one it
            // runs straight on.
            if (mTimes == 0 && mVoteListener != null) {
                mVoteListener.afterZoomInEvent();
                ++mTimes;
            } else {
                ++mTimes;
                post(this);
            }
        }

    };


    /**
     * Posts mTask after the delay; with a listener set, the first call runs the grow phase and the
     * second the shrink.
     */
    public void doZoomOutAnimation(int delayMillis) {
        postDelayed(mTask, delayMillis);
    }

    /**
     * Six scale steps alternate between full size and 0.75 about the centre, lasting 50, 60, 80,
     * 90, 120 and 0 ms; they are built innermost first so each one holds the step it starts next.
     */
    void doSpringAnimation() {
        final float FROM_SCALE = ZOON_IN;
        final float TO_SCALE = ZOON_OUT;
        Animation animation = createAnimation(FROM_SCALE, TO_SCALE, 50,
                createAnimation(TO_SCALE, FROM_SCALE, 60,
                        createAnimation(FROM_SCALE, TO_SCALE, 80,
                                createAnimation(TO_SCALE, FROM_SCALE, 90,
                                        createAnimation(FROM_SCALE, TO_SCALE, 120,
                                                createAnimation(TO_SCALE, FROM_SCALE, 0, null, new AccelerateDecelerateInterpolator()),
                                                new DecelerateInterpolator()),
                                        new AccelerateDecelerateInterpolator()),
                                new DecelerateInterpolator()),
                        new AccelerateDecelerateInterpolator()),
                new DecelerateInterpolator());
        startAnimation(animation);
    }

    private ScaleAnimation createAnimation(final float fromScale, final float toScale, final int duration,
                                           final Animation anim, Interpolator interpolator) {
        ScaleAnimation animation = new ScaleAnimation(fromScale, toScale, fromScale, toScale, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Only the first step lasts 50 ms, so playTogether fires once, as the spring
                // starts.
                if (duration == 50 && mVoteListener != null) {
                    mVoteListener.playTogether();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Each step starts its successor when it ends; the last, having none, hands over
                // to the rotation.
                if (anim != null) {
                    clearAnimation();
                    startAnimation(anim);
                } else {
                    clearAnimation();
                    doAnimation();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animation.setDuration(duration);
        animation.setInterpolator(interpolator);
        return animation;
    }

    /**
     * Callbacks in firing order: afterZoomInEvent when growing ends, beforeZoomOutEvent before the
     * first narrowing step, playTogether as the spring starts, playEnd when the rotation ends.
     */
    public interface OnVoteClickListener {
        void playTogether();

        void playEnd();

        void beforeZoomOutEvent();

        void afterZoomInEvent();
    }
}
