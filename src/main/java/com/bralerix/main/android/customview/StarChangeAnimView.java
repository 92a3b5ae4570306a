/*
 * Plays a timed overlay centred in the view: a dark radial backdrop fades in, a yellow disc
 * bounces to size, four small white stars pop in, a white dot runs along a tilted elliptical arc,
 * and two text lines (an event message, then a signed point count) fade in and out before
 * everything shrinks and fades away. Each onDraw measures elapsed time from the first frame after
 * startAnim clears mBlackBgStartT, picks every layer's state from the millisecond constants, then
 * calls invalidate so frames keep coming until the timeline ends. showStatic instead sets a flag
 * that makes onDraw show one bitmap with the point text for about a second. The end of the
 * timeline, a click or Back hides the view, detaches it through ViewUtils and notifies the
 * OnHideListener; the static timeout hides and notifies without detaching.
 */
package com.bralerix.main.android.customview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.bralerix.main.android.R;
import com.bralerix.main.android.util.view.ViewUtils;

public class StarChangeAnimView extends View {

    private static final float WHITE_BALL_RADIUS_RATIO = 0.019f;
    private static final float YELLOW_BG_RADIUS_RATIO = 0.1427f;
    private static final float BLACK_BG_RADIUS_RATIO = 0.2173f;
    private static final float FLY_WIDTH_RATIO = 0.416F;
    private static final float FLY_HEIGHT_RATIO = 0.104f;
    /**
     * Times in ms from the first frame. The resulting timeline: backdrop fades in 0–200, yellow
     * disc grows 200–1000, event text 1000–1800, stars pop in from 1700, dot flies 2100–3100,
     * point text 3100–3900, stars shrink 3700–4500, disc leaves 4500–4820, backdrop fades
     * 4580–4780, then the view is removed.
     */
    private static final int EVENT_START_TIME = 1000;
    private static final int FLY_ANIM_START = 2100;
    /**
     * 1700 ms, so the first stars appear just before the dot starts flying.
     */
    private static final int WHITE_STAR_ANIM_START = FLY_ANIM_START - 400;
    private static final int STATIC_SHOW = EVENT_START_TIME;
    /**
     * 3100 ms: the point text starts just as the flight ends.
     */
    private static final int STAR_POINT_START_TIME = FLY_ANIM_START + 1000;
    private static final int FLY_ANIM_TIME = 1000;
    private static final float FLY_PATH_ANGLE = -10;
    /**
     * 3700 ms, 600 ms into the point text.
     */
    private static final int WHITE_STAR_ANIM_DISMISS_START = STAR_POINT_START_TIME + 600;
    private static final int TXT_SHOW_TIME = 400;
    private static final int TXT_ANIM_TIME = 200;
    private static final int BLACK_BG_DISMISS_TIME = 4580;
    private static final int STAR_POINT_SHOW_TIME = 400;
    private static final int BLACK_BG_SHOW_TIME = 200;
    private static final int STAR_ANIM_DIVIDER = 200;
    private static final int YELLOW_ANIM_DIVIDER = 160;
    private static final int YELLOW_START_DISMISS = 4500;

    /**
     * One decorative star. Offsets and radius are fractions of the view width; both x and y are
     * multiplied by the width, so positions keep their shape when only the height changes. A null
     * bitmap means a white circle is drawn; otherwise the bitmap is scaled into a square of side 2
     * × radius.
     */
    private class WhiteStarParams {
        float xRatio;
        float yRatio;
        Bitmap starBitmap;
        float radius;

        WhiteStarParams(float xRatio, float yRatio, Bitmap starBitmap, float radius) {
            this.xRatio = xRatio;
            this.yRatio = yRatio;
            this.starBitmap = starBitmap;
            this.radius = radius;
        }
    }

    /**
     * Defaults, replaced by startAnim and showStatic before drawing.
     */
    private String mEventString = "评论成功！";
    private String mPointString = "星光+5";
    private Paint mBgPaint;
    private Paint mTxtPaint;
    private Rect mTxtRect;
    private float mWidth;
    private float mHeight;
    private Paint mYellowPaint;
    private Path mFlyPath = new Path();
    private RectF mFlyRect = new RectF();
    private Paint mFlyPaint;
    private RectF mRectF = new RectF();
    private Paint mStarPaint;
    private int mBlackBgCenterColor;
    private int mBlackBgEdgeColor;
    private WhiteStarParams[] mWhiteStarParamses;
    /**
     * Wall-clock time of the first frame; 0 means not yet stamped, and onDraw fills it on its next
     * pass.
     */
    private long mBlackBgStartT;
    private Bitmap mStaticBg;
    /**
     * Once true, onDraw takes the static-bitmap branch and never reaches the animated timeline.
     */
    private boolean mIsStaticShow;
    private OnHideListener mHideListener;

    public StarChangeAnimView(Context context) {
        this(context, null);
    }

    public StarChangeAnimView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public StarChangeAnimView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Resources resources = context.getResources();

        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);

        mYellowPaint = new Paint();
        mYellowPaint.setAntiAlias(true);
        mYellowPaint.setColor(Color.parseColor("#FFEC00"));

        mTxtPaint = new Paint();
        mTxtPaint.setAntiAlias(true);
        // Shared by both text lines and the static caption; only its colour and alpha change per
        // frame.
        mTxtPaint.setTextSize(resources.getDimensionPixelSize(R.dimen.dp_15));
        mTxtRect = new Rect();

        mStarPaint = new Paint();
        mStarPaint.setAntiAlias(true);
        mStarPaint.setColor(Color.WHITE);

        float dimensionPixelOffset = resources.getDimensionPixelOffset(R.dimen.dp_2_5);
        mFlyPaint = new Paint();
        mFlyPaint.setAntiAlias(true);
        mFlyPaint.setColor(Color.WHITE);
        mFlyPaint.setStyle(Paint.Style.STROKE);
        // Only the arc of the flight path is stroked; the dot itself uses the filled mStarPaint.
        mFlyPaint.setStrokeWidth(dimensionPixelOffset);

        // The backdrop gradient runs from this partly transparent black at the centre to fully
        // transparent at the edge, so it has no hard border.
        mBlackBgCenterColor = Color.parseColor("#45000000");
        mBlackBgEdgeColor = Color.parseColor("#00000000");

        // Three plain circles and one bitmap star, all with negative offsets, so they sit up and
        // to the left of the centre.
        mWhiteStarParamses = new WhiteStarParams[4];
        mWhiteStarParamses[0] = new WhiteStarParams(-0.029f, -0.12f, null, 0.006f);
        mWhiteStarParamses[1] = new WhiteStarParams(-0.04f, -0.093f, null, 0.0026f);
        mWhiteStarParamses[2] = new WhiteStarParams(-0.064f, -0.097f, null, 0.0033f);
        Bitmap starBmp = BitmapFactory.decodeResource(resources, R.drawable.starchange_four_angle);
        mWhiteStarParamses[3] = new WhiteStarParams(-0.0826f, -0.0563f, starBmp, 0.0093f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
    }

    public void startAnim(String eventStr, int point, int delay) {
        // Clearing the stamp makes the next frame time zero, so a delay pushes the whole timeline
        // back. The stamp is cleared even when the arguments are rejected below.
        mBlackBgStartT = 0;
        // An empty event string or a zero point leaves the texts unchanged and requests no redraw.
        if (!TextUtils.isEmpty(eventStr) && point != 0) {
            mEventString = eventStr;
            // The sign is written explicitly: point −3 is negated to 3 and put after a minus.
            if (point > 0) {
                mPointString = "星光+" + point;
            } else {
                mPointString = "星光-" + (-point);
            }

            if (delay > 0) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        invalidate();
                    }
                }, delay);
            } else {
                invalidate();
            }
        }
    }

    /**
     * 1秒静态展示
     */
    public void showStatic(int point, int delay) {
        // Zero takes the else branch, so it shows with a minus before 0.
        if (point > 0) {
            mPointString = "星光+" + point;
        } else {
            mPointString = "星光-" + (-point);
        }
        mIsStaticShow = true;
        // Decoded once and reused on later calls.
        if(mStaticBg == null) {
            mStaticBg = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.static_starlight);
        }

        // With a delay the view stays GONE until then; becoming VISIBLE again makes it redraw,
        // which starts the second.
        if(delay > 0) {
            setVisibility(GONE);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setVisibility(VISIBLE);
                }
            }, delay);
        } else {
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // From here on, all coordinates are relative to the view's centre.
        canvas.translate(mWidth / 2, mHeight / 2);

        long currentTime = System.currentTimeMillis();
        // Stamps time zero on the first frame after a reset, so the timeline begins when drawing
        // does, not when it was requested.
        if (mBlackBgStartT == 0) {
            mBlackBgStartT = currentTime;
        }

        long deltaTime = currentTime - mBlackBgStartT;

        if(mIsStaticShow) {
            // After 1000 ms the view hides and reports; no invalidate follows, so the frame loop
            // stops.
            if(deltaTime > STATIC_SHOW) {
                this.setVisibility(GONE);
                onHide();
            } else {
                // The bitmap is drawn at its own pixel size, centred on the origin.
                float bmpWidth = mStaticBg.getWidth();
                float bmpHeight = mStaticBg.getHeight();
                mRectF.left = -bmpWidth/2;
                mRectF.right = mRectF.left + bmpWidth;

                mRectF.top = -bmpHeight/2;
                mRectF.bottom = mRectF.top + bmpHeight;

                canvas.drawBitmap(mStaticBg, null, mRectF, mBgPaint);

                mTxtPaint.getTextBounds(mPointString, 0, mPointString.length(), mTxtRect);
                mTxtPaint.setColor(Color.BLACK);
                Paint.FontMetrics fontMetrics = mTxtPaint.getFontMetrics();
                // Puts the text's vertical centre on y = 0: with top −40 and bottom 10, y = (−10 −
                // 40)/2 + 40 = 15, so the glyph box spans −25 to 25.
                float y = (0 - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
                float x = 0 - mTxtRect.width() / 2;
                canvas.drawText(mPointString, x, y, mTxtPaint);

                // Keeps redrawing until the second has passed.
                invalidate();
            }
            return;
        }
        int blackBgCenterColor = mBlackBgCenterColor;
        // Fades the backdrop in over 200 ms: at 100 ms the centre alpha is half that of
        // mBlackBgCenterColor.
        if (deltaTime < BLACK_BG_SHOW_TIME) {
            blackBgCenterColor = Color.argb((int) (deltaTime * 1.0f / BLACK_BG_SHOW_TIME * Color.alpha(mBlackBgCenterColor)), 0, 0, 0);
        } else if (deltaTime >= BLACK_BG_DISMISS_TIME) {
            // At 4780 ms the view hides, queues its removal, reports, and returns without
            // invalidate, which ends the loop.
            if (deltaTime >= BLACK_BG_DISMISS_TIME + BLACK_BG_SHOW_TIME) {
                this.setVisibility(GONE);
                // The parent is still drawing its children, so the removal waits for it to finish.
                post(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.removeFromParent(StarChangeAnimView.this);
                    }
                });
                onHide();
                return;
            } else {
                // Fade-out mirrors the fade-in: at 4680 ms, halfway through, alpha is again half
                // the full centre alpha.
                blackBgCenterColor = Color.argb((int) ((1 - (deltaTime - BLACK_BG_DISMISS_TIME) * 1.0f / BLACK_BG_SHOW_TIME) * Color.alpha(mBlackBgCenterColor)), 0, 0, 0);
            }
        }

        float radius = mWidth * BLACK_BG_RADIUS_RATIO;
        // A new gradient is built each frame because its centre colour changes during the fades.
        RadialGradient radialGradient = new RadialGradient(0, 0, radius, blackBgCenterColor, mBlackBgEdgeColor, Shader.TileMode.CLAMP);
        mBgPaint.setShader(radialGradient);
        canvas.drawCircle(0, 0, radius, mBgPaint);

        float yellowRadius = getYellowRadius(deltaTime);
        if (yellowRadius > 0) {
            canvas.drawCircle(0, 0, yellowRadius, mYellowPaint);
        }

        // The star windows use strict comparisons, so exactly at 1700 or 3700 ms neither draws
        // anything for that frame.
        if (deltaTime > WHITE_STAR_ANIM_START && deltaTime < WHITE_STAR_ANIM_DISMISS_START) {
            drawStarShow(canvas, deltaTime, 0, 0);
        }

        if(deltaTime > WHITE_STAR_ANIM_DISMISS_START && deltaTime < YELLOW_START_DISMISS) {
            drawStarDismiss(canvas, deltaTime, 0, 0);
        }

        // Each text line fades in for 200 ms, holds for 400 and fades out for 200; past that
        // neither branch draws it.
        if(deltaTime > EVENT_START_TIME) {
            if(deltaTime < EVENT_START_TIME + TXT_ANIM_TIME) {
                drawShowTxt(canvas, mEventString, 0, 0, (deltaTime - EVENT_START_TIME) * 1.0f / TXT_ANIM_TIME);
            } else if(deltaTime < EVENT_START_TIME + TXT_ANIM_TIME + TXT_SHOW_TIME) {
                drawShowTxt(canvas, mEventString, 0, 0, 1);
            } else if(deltaTime < EVENT_START_TIME + TXT_ANIM_TIME * 2 + TXT_SHOW_TIME) {
                drawShowTxt(canvas, mEventString, 0, 0, 1 - (deltaTime - EVENT_START_TIME - TXT_ANIM_TIME - TXT_SHOW_TIME) * 1.0f / TXT_ANIM_TIME);
            }
        }

        if(deltaTime > STAR_POINT_START_TIME) {
            if(deltaTime < STAR_POINT_START_TIME + TXT_ANIM_TIME) {
                drawShowTxt(canvas, mPointString, 0, 0, (deltaTime - STAR_POINT_START_TIME) * 1.0f / TXT_ANIM_TIME);
            } else if(deltaTime < STAR_POINT_START_TIME + TXT_ANIM_TIME + STAR_POINT_SHOW_TIME) {
                drawShowTxt(canvas, mPointString, 0, 0, 1);
            } else if(deltaTime < STAR_POINT_START_TIME + TXT_ANIM_TIME * 2 + STAR_POINT_SHOW_TIME) {
                drawShowTxt(canvas, mPointString, 0, 0, 1 - (deltaTime - STAR_POINT_START_TIME - TXT_ANIM_TIME - STAR_POINT_SHOW_TIME) * 1.0f / TXT_ANIM_TIME);
            }
        }

        // The method checks its own time window.
        drawFlyPath(canvas, deltaTime, 0, 0);

        // Requests the next frame, which makes the animation run continuously.
        invalidate();
    }

    /**
     * 绘制星星出现
     */
    private void drawStarShow(Canvas canvas, long deltaTime, float sx, float sy) {
        // Star i grows from nothing to full size while progress is between i and i + 1; earlier
        // stars are drawn full, and the break skips later ones. At 2000 ms progress is 1.5: star 0
        // is full, star 1 is at half radius, stars 2 and 3 are not drawn.
        float progress = (deltaTime - WHITE_STAR_ANIM_START) * 1.0f / STAR_ANIM_DIVIDER;
        for (int i = 0; i < mWhiteStarParamses.length; i++) {
            WhiteStarParams whiteStarParams = mWhiteStarParamses[i];

            float x = whiteStarParams.xRatio * mWidth + sx;
            float y = whiteStarParams.yRatio * mWidth + sy;
            float radius;
            if (progress > i && progress < i + 1) {
                radius = (progress - i) * (whiteStarParams.radius * mWidth);
                if(whiteStarParams.starBitmap == null) {
                    canvas.drawCircle(x, y, radius, mStarPaint);
                } else {
                    RectF rectF = new RectF();
                    rectF.left = x - radius;
                    rectF.right = x + radius;
                    rectF.top = y - radius;
                    rectF.bottom = y + radius;
                    canvas.drawBitmap(whiteStarParams.starBitmap, null, rectF, mBgPaint);
                }
                break;
            } else {
                if(whiteStarParams.starBitmap == null) {
                    radius = whiteStarParams.radius * mWidth;
                    canvas.drawCircle(x, y, radius, mStarPaint);
                } else {
                    radius = whiteStarParams.radius * mWidth;
                    RectF rectF = new RectF();
                    rectF.left = x - radius;
                    rectF.right = x + radius;
                    rectF.top = y - radius;
                    rectF.bottom = y + radius;
                    canvas.drawBitmap(whiteStarParams.starBitmap, null, rectF, mBgPaint);
                }
            }
        }
    }

    /**
     * 绘制星星隐藏
     */
    private void drawStarDismiss(Canvas canvas, long deltaTime, float sx, float sy) {
        // Star i shrinks to nothing while progress is between i and i + 1; stars after it stay
        // full and those before it are skipped, so they vanish in order. At 3950 ms progress is
        // 1.25: star 0 is gone, star 1 is at 75% radius, stars 2 and 3 are full.
        float progress = (deltaTime - WHITE_STAR_ANIM_DISMISS_START) * 1.0f / STAR_ANIM_DIVIDER;
        for (int i = 0; i < mWhiteStarParamses.length; i++) {
            WhiteStarParams whiteStarParams = mWhiteStarParamses[i];

            float x = whiteStarParams.xRatio * mWidth + sx;
            float y = whiteStarParams.yRatio * mWidth + sy;

            float radius;
            if (progress > i && progress < i + 1) {
                radius = whiteStarParams.radius * mWidth * (1 - ((progress - i)));
                if(whiteStarParams.starBitmap == null) {
                    canvas.drawCircle(x, y, radius, mStarPaint);
                } else {
                    RectF rectF = new RectF();
                    rectF.left = x - radius;
                    rectF.right = x + radius;
                    rectF.top = y - radius;
                    rectF.bottom = y + radius;
                    canvas.drawBitmap(whiteStarParams.starBitmap, null, rectF, mBgPaint);
                }
            } else {
                // Stars whose turn has passed (i below progress) are no longer drawn.
                if (i > progress) {
                    if(whiteStarParams.starBitmap == null) {
                        radius = whiteStarParams.radius * mWidth;
                        canvas.drawCircle(x, y, radius, mStarPaint);
                    } else {
                        radius = whiteStarParams.radius * mWidth;
                        RectF rectF = new RectF();
                        rectF.left = x - radius;
                        rectF.right = x + radius;
                        rectF.top = y - radius;
                        rectF.bottom = y + radius;
                        canvas.drawBitmap(whiteStarParams.starBitmap, null, rectF, mBgPaint);
                    }
                }
            }
        }
    }

    private void drawShowTxt(Canvas canvas, String txt, float sx, float sy, float progress) {
        mTxtPaint.getTextBounds(txt, 0, txt.length(), mTxtRect);
        // Progress 0..1 maps to alpha 0..255, so the text fades with it.
        int alpha = (int) (progress * 255);
        int color = Color.argb(alpha, 0, 0, 0);
        mTxtPaint.setColor(color);
        Paint.FontMetrics fontMetrics = mTxtPaint.getFontMetrics();
        // Centres the text vertically like the static caption, then pushes it down by (1 −
        // progress) text heights: at progress 0.5 with a 20 px tall text it sits 10 px low. The
        // text rises as it fades in and sinks as it fades out.
        float y = (sy - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top + (1 - progress) * mTxtRect.height();
        float x = sx - mTxtRect.width() / 2;
        canvas.drawText(txt, x, y, mTxtPaint);
    }

    private float getYellowRadius(long deltaTime) {
        // The base radius is 0.1427 of the width; the rest of the method only scales it.
        float yellowRadius = YELLOW_BG_RADIUS_RATIO * mWidth;
        if (deltaTime < BLACK_BG_SHOW_TIME) {
            yellowRadius = 0;
        } else {
            // After the 200 ms backdrop fade, five 160 ms phases move the scale 0 → 1.3 → 0.8 →
            // 1.1 → 0.9 → 1.0, a damped bounce. At 440 ms (phase two, halfway) the scale is 1.3 −
            // 0.25 = 1.05. From 1000 ms no branch applies and the base radius is used unchanged.
            if (deltaTime < BLACK_BG_SHOW_TIME + YELLOW_ANIM_DIVIDER) {
                yellowRadius *= (deltaTime - BLACK_BG_SHOW_TIME) * 1.0f / YELLOW_ANIM_DIVIDER * 1.3f;
            } else {
                if (deltaTime < BLACK_BG_SHOW_TIME + YELLOW_ANIM_DIVIDER * 2) {
                    yellowRadius *= 1.3f - (deltaTime - BLACK_BG_SHOW_TIME - YELLOW_ANIM_DIVIDER) * 1.0f / YELLOW_ANIM_DIVIDER * 0.5f;
                } else {
                    if (deltaTime < BLACK_BG_SHOW_TIME + YELLOW_ANIM_DIVIDER * 3) {
                        yellowRadius *= (deltaTime - BLACK_BG_SHOW_TIME - YELLOW_ANIM_DIVIDER * 2) * 1.0f / YELLOW_ANIM_DIVIDER * 0.3f + 0.8f;
                    } else {
                        if (deltaTime < BLACK_BG_SHOW_TIME + YELLOW_ANIM_DIVIDER * 4) {
                            yellowRadius *= 1.1f - (deltaTime - BLACK_BG_SHOW_TIME - YELLOW_ANIM_DIVIDER * 3) * 1.0f / YELLOW_ANIM_DIVIDER * 0.2f;
                        } else {
                            if (deltaTime < BLACK_BG_SHOW_TIME + YELLOW_ANIM_DIVIDER * 5) {
                                yellowRadius *= (deltaTime - BLACK_BG_SHOW_TIME - YELLOW_ANIM_DIVIDER * 4) * 1.0f / YELLOW_ANIM_DIVIDER * 0.1f + 0.9f;
                            }
                        }
                    }
                }
            }

            // From 4500 ms the disc swells from 1.0 to 1.15 over 160 ms, starts the next phase at
            // 1.3 and shrinks to 0 by 4820 ms, after which it is no longer drawn.
            if(deltaTime > YELLOW_START_DISMISS) {
                if(deltaTime < YELLOW_START_DISMISS + YELLOW_ANIM_DIVIDER) {
                    yellowRadius *= (deltaTime - YELLOW_START_DISMISS) * 1.0f / YELLOW_ANIM_DIVIDER * 0.15f + 1;
                } else if(deltaTime < YELLOW_START_DISMISS + YELLOW_ANIM_DIVIDER * 2) {
                    yellowRadius *= (1 - (deltaTime - YELLOW_START_DISMISS - YELLOW_ANIM_DIVIDER) * 1.0f / YELLOW_ANIM_DIVIDER) * 1.3f;
                } else {
                    yellowRadius = 0;
                }
            }
        }

        return yellowRadius;
    }

    /**
     * 星星飞行的轨迹
     */
    private void drawFlyPath(Canvas canvas, long deltaTime, float sx, float sy) {

        // Runs only from 2100 to 3100 ms.
        if (deltaTime < FLY_ANIM_START || deltaTime > STAR_POINT_START_TIME) {
            return;
        }

        canvas.save();
        // Tilts the ellipse by 10 degrees; restore at the end keeps the rotation local to the arc
        // and dot.
        canvas.rotate(FLY_PATH_ANGLE);

        // The path is reused across frames; without reset each frame's arc would be added to the
        // old ones.
        mFlyPath.reset();

        float flyPathWidth = mWidth * FLY_WIDTH_RATIO;
        float flyPathHeight = mWidth * FLY_HEIGHT_RATIO;

        // The ellipse is 0.416 × 0.104 of the width, centred on the origin.
        mFlyRect.left = sx - flyPathWidth / 2;
        mFlyRect.right = sx + flyPathWidth / 2;
        mFlyRect.top = sy - flyPathHeight / 2;
        mFlyRect.bottom = sy + flyPathHeight / 2;

        // The 1000 here equals FLY_ANIM_TIME: one second for the whole flight.
        float progress = (deltaTime - FLY_ANIM_START) * 1.0f / 1000;

        float whiteBallRadius = mWidth * WHITE_BALL_RADIUS_RATIO;

        float startAngle;
        float angle;
        // The arc spans startAngle to startAngle + angle, and the dot sits at startAngle. In the
        // first 10% the dot moves from 225° to 180° while the trail grows to 45°. It then slides
        // round the bottom to −45° with a fixed 45° trail: at progress 0.5, startAngle = −45 + 0.5
        // × 225 = 67.5. In the last 10% the trail shrinks back to 0 behind the still dot.
        if (progress < 0.1f) {
            startAngle = 225 - progress / 0.1f * 45;
            angle = 45 * (progress / 0.1f);
        } else if (progress < 0.9f) {
            startAngle = -45 + (1 - (progress - 0.1f) / 0.8f) * 225;
            angle = 45;
        } else {
            startAngle = -45;
            angle = (1 - (progress - 0.9f) / 0.1f) * 45;
        }

        // The dot is put at startAngle on the ellipse through its parametric form, with half-axes
        // half the path width and height.
        double rad = Math.toRadians(startAngle);
        float cx = (float) (flyPathWidth / 2 * Math.cos(rad));
        float cy = (float) (flyPathHeight / 2 * Math.sin(rad));

        mFlyPath.arcTo(mFlyRect, startAngle, angle);
        canvas.drawPath(mFlyPath, mFlyPaint);
        canvas.drawCircle(cx, cy, whiteBallRadius, mStarPaint);
        canvas.restore();

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Focus is needed for onKeyDown to receive the Back key.
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        // A click anywhere on the view ends the animation at once, whatever stage it is in.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StarChangeAnimView.this.setVisibility(GONE);
                ViewUtils.removeFromParent(StarChangeAnimView.this);
                onHide();
            }
        });
    }

    private void onHide() {
        // The listener is optional; it can be reached through the timeline end, the static
        // timeout, a click or Back.
        if(mHideListener != null) {
            mHideListener.onHide();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b;
        // Back is consumed only while the view is visible; every other key, or Back while hidden,
        // goes to the default handling.
        if(getVisibility() == View.VISIBLE && keyCode == KeyEvent.KEYCODE_BACK) {
            this.setVisibility(GONE);
            ViewUtils.removeFromParent(StarChangeAnimView.this);
            b = true;
            onHide();
        } else {
            b =  super.onKeyDown(keyCode, event);
        }
        return b;
    }

    public void setHideListener(OnHideListener mHideListener) {
        this.mHideListener = mHideListener;
    }

    public interface OnHideListener {
        void onHide();
    }

}
