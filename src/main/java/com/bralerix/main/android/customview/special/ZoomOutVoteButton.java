/*
 * A text button whose doSizeAnimation pulses the text size and then morphs the filled background
 * from a pill to a square to a shrinking circle, reporting the end through IZoomOutCallback.
 * mFootTask runs eight frames 38 ms apart, then posts mZoomOutTask, which reposts itself for
 * thirteen frames. Each task keeps its counters in its own fields and resets them when done.
 * onSizeChanged must have supplied mRect and the step sizes, or mZoomOutTask does nothing.
 */
package com.bralerix.main.android.customview.special;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class ZoomOutVoteButton extends AppCompatTextView {
    private int mBackColor;
    private float mRadius;
    private float mWidth;
    private float mHeight;
    private Paint mPaint;
    private RectF mRect;
    private float mDx;
    private float mDy;
    private float mRate1;
    private float mRate2;
    private IZoomOutCallback mCallback;
    private float mFootSize;
    /**
     * When true, onDraw fills a centred circle instead of the rounded rectangle.
     */
    private boolean mIsDrawn;

    private float mZoonImSize;

    /**
     * Uses mPaint, which both constructors create in init.
     */
    public void setBackColor(int mBackColor) {
        this.mBackColor = mBackColor;
        mPaint.setColor(this.mBackColor);
    }

    private Runnable mZoomOutTask = new Runnable() {
        int count = 0;
        float sumTime;
        float lastTime;
        float vy;
        float v0 = 20;
        // About 1.63: with v0 20, t 7 and s 320, (320 - 8*20) / (2*49) = 160/98.
        float g = getAccelerRate(v0, 7, 320);
        float g2 = 2;
        float dx;
        int temCount = 1;

        @Override
        public void run() {
            if (mRect != null) {
                if (count == 0) {
                    mIsDrawn = false;
                    ZoomOutVoteButton.this.setText("");
                    // Frame 0 clears the text and sets the radius to half the smaller side, giving
                    // a pill over the full width.
                    mRadius = mWidth >= mHeight ? mHeight / 2 : mWidth / 2;
                    mRect.set(dx, 0, mWidth - dx, mHeight);
                } else if (count <= 8) {
                    // Each side moves in by mDx/16 per frame; for a 200x80 view mDx is 120, so at
                    // frame 8 the rect spans 60 to 140, an 80x80 square.
                    dx = mRate1 * count;
                    if (dx >= mDx)
                        dx = mDx;
                    mRect.set(dx, 0, mWidth - dx, mHeight);
                } else {
                    // Frames 9 to 12 shrink the circle by mDy/8 from half the height; for height
                    // 80 the radius goes 34.5, 29, 23.5, 18.
                    dx = mRate2 * (count - 8);
                    if (dx >= mDy) {
                        mRadius = 16;
                        dx = mDy;
                    } else {
                        mRadius = mHeight / 2 - dx;
                    }
                }
                ZoomOutVoteButton.this.invalidate();
                count++;
                // After frame 12 every timing field is reset so a later run starts at frame 0, and
                // onFinish follows 40 ms later.
                if (count > 12) {
                    count = 0;
                    sumTime = 0;
                    lastTime = 0;
                    vy = 0;
                    v0 = 20;
                    dx = 0;
                    temCount = 1;
                    ZoomOutVoteButton.this.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mCallback != null)
                                mCallback.onFinish();
                        }
                    }, 40);

                } else {
                    if (count == 0) {
                        sumTime = 20;
                    } else if (count <= 8) {
                        // sumTime = 20n + g*n²/2 and the delay is its growth since the last frame:
                        // about 20 ms at frame 1, rising to about 32 ms at frame 8, while vy stays
                        // under 40.
                        lastTime = sumTime;
                        if (vy < 40 && temCount == 1) {
                            sumTime = v0 * count + g * count * count / 2;
                            vy = v0 + g * count;
                        } else {
                            if (v0 < 40) {
                                v0 = vy;
                                lastTime = 0;
                            }
                            sumTime = v0 * temCount - g * temCount * temCount / 2;
                            vy = v0 - g * temCount;
                            temCount++;
                        }
                    } else {
                        // Switches drawing to the circle; the next run's first frame sets it back to false.
                        mIsDrawn = true;
                        if (count == 9) {
                            lastTime = 0;
                        } else {
                            lastTime = sumTime;
                        }
                        // Here sumTime is (count-8)², so the circle frames come 1, 3, 5 and 7 ms
                        // apart; the long cast below drops fractions.
                        sumTime = (count - 8) * (g2 * (count - 8)) / 2;
                    }
                    ZoomOutVoteButton.this.postDelayed(this, (long) (sumTime - lastTime));
                }
            }
        }
    };


    private Runnable mFootTask = new Runnable() {
        int count = 1;
        long time = 0;

        @Override
        public void run() {

            if (time == 0)
                time = System.currentTimeMillis();
            float a = 0;
            if (count <= 5) {
                // mZoonImSize is 4.8, so frames 1 to 5 shrink the text from 16 down to 11.2 sp,
                // and frames 6 to 8 set 14.8, 13.6 and 12.4.
                a = mZoonImSize * count / 5;
            } else {
                a = mZoonImSize * (count - 5) / 4;
            }
            ZoomOutVoteButton.this.setTextSize(mFootSize - a);
            ZoomOutVoteButton.this.invalidate();
            count++;

            time = System.currentTimeMillis();
            // After frame 8 the size is restored and the background morph starts 80 ms later.
            if (count > 8) {
                ZoomOutVoteButton.this.setTextSize(mFootSize);
                count = 1;
                ZoomOutVoteButton.this.invalidate();
                postDelayed(mZoomOutTask, 80);
            } else {
                ZoomOutVoteButton.this.postDelayed(this, 38);
            }
        }
    };

    public ZoomOutVoteButton(Context context) {
        super(context);
        init();
    }

    public ZoomOutVoteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private void init() {
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mFootSize = 16f;
        mPaint.setAntiAlias(true);
        mZoonImSize = mFootSize * 0.3f;
        mRadius = 5;
        mBackColor = 0xFFF6F753;
        mPaint.setColor(mBackColor);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mRect = new RectF(0, 0, w, h);
        mHeight = h;
        mWidth = w;
        // The width-height difference and the height minus 36, divided by 16 and 8, give
        // mZoomOutTask's per-frame steps.
        mDx = Math.abs(mWidth - mHeight);
        mDy = mHeight - 36;
        mRate1 = mDx / 16;
        mRate2 = mDy / 8;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The background is drawn before super.onDraw so the text stays on top.
        drawRoundRect(canvas, mRadius, mRadius);
        super.onDraw(canvas);
    }

    private void drawRoundRect(Canvas canvas, float x, float y) {
        if (mIsDrawn)
            canvas.drawCircle(mWidth / 2, mHeight / 2, mRadius, mPaint);
        else
            canvas.drawRoundRect(mRect, x, y, mPaint);
    }

    public void setCallback(IZoomOutCallback mCallback) {
        this.mCallback = mCallback;
    }

    public void doSizeAnimation() {
        // Removing first leaves only one pending mFootTask when called repeatedly.
        removeCallbacks(mFootTask);
        post(mFootTask);
    }

    private float getAccelerRate(float v0, float t, float s) {
        // Solves s = (1+t)*v0 + 2*t²*g for g.
        return (s - (1 + t) * v0) / (2 * t * t);
    }

    public interface IZoomOutCallback {
        void onFinish();
    }
}
