/*
 * Text view drawn on a pill-shaped background in the color from styleable index 0, with mOverEdge
 * of extra width that becomes a margin of mOverEdge/2 on each side of the pill. doAnim runs a
 * SHOW_ANIM_TIME ms reveal: a circle grows at the centre, splits into two circles that slide apart
 * joined by a bar, pulls back by mOverEdge, and then the text fades in. onDraw keeps invalidating
 * while mIsAnim is set.
 */
package com.bralerix.main.android.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.bralerix.main.android.AppResIds;

public class RadiusTextView extends AppCompatTextView {

    private float mOverEdge;

    private Paint mPaint;

    private float mWidth, mHeight;

    private float mNeedWidth;

    private static final int SHOW_ANIM_TIME = 680;

    private long mAnimStartT;

    private boolean mIsAnim;

    public RadiusTextView(Context context) {
        this(context, null);
    }

    public RadiusTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public RadiusTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResIds.Styleable.RadiusTextView);
        // Index 1 is the extra width, default 40 px; index 0 is the fill color, default red.
        mOverEdge = typedArray.getDimensionPixelOffset(1, 40);

        int colorBg = typedArray.getColor(0, Color.RED);
        typedArray.recycle();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(colorBg);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // An explicit needed width wins; else an AT_MOST spec is widened past its limit by
        // mOverEdge; e.g. needed 200 with mOverEdge 40 measures 240 wide.
        if(mNeedWidth != 0){
            setMeasuredDimension((int) (mNeedWidth + mOverEdge), getMeasuredHeight());
        }else if(View.MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST){
            setMeasuredDimension((int)(View.MeasureSpec.getSize(widthMeasureSpec) + mOverEdge), getMeasuredHeight());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mWidth = w;
        mHeight = h;
    }

    public void setNeedWidth(float needWidth) {
        this.mNeedWidth = needWidth;
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mIsAnim) {
            long curT = System.currentTimeMillis();
            if (mAnimStartT == 0) {
                mAnimStartT = curT;
            }

            float ratio = (curT - mAnimStartT) * 1.0F / SHOW_ANIM_TIME;
            // In the first phase only a circle is drawn, its radius growing from 0 to half the
            // height at the centre; no text is drawn until the last phase.
            if (ratio < 0.2941F) {

                float radius = mHeight / 2;
                canvas.drawCircle(mWidth / 2, radius, ratio / 0.2941F * radius, mPaint);
            } else if (ratio < 0.5882F) {

                float radius = mHeight / 2;

                // The phase ratio is rescaled to 0..1, e.g. overall 0.4 gives about 0.36; the gap
                // between circle centres grows from 0 to mWidth - mHeight, where the circles touch
                // the edges.
                ratio = (ratio - 0.2941F) / 0.2941F;
                float childOverEdge = ratio * (mWidth - mHeight);

                RectF leftRect = new RectF(
                        mWidth / 2 - childOverEdge / 2 - radius,
                        0,
                        mWidth / 2 - childOverEdge / 2 + radius,
                        mHeight);

                RectF rightRect = new RectF(
                        mWidth / 2 + childOverEdge / 2 - radius,
                        0,
                        mWidth / 2 + childOverEdge / 2 + radius,
                        mHeight);

                canvas.drawCircle(leftRect.centerX(), leftRect.centerY(), leftRect.width() / 2, mPaint);
                canvas.drawRect(leftRect.centerX(), 0, rightRect.centerX(), mHeight, mPaint);
                canvas.drawCircle(rightRect.centerX(), rightRect.centerY(), rightRect.width() / 2, mPaint);
            } else if (ratio < 0.70588F) {

                float radius = mHeight / 2;

                ratio = (ratio - 0.5882F) / 0.11768001F;
                // The gap shrinks by up to mOverEdge, so each circle ends at radius + mOverEdge/2
                // from its edge, exactly where the resting pill draws them.
                float childOverEdge = (mWidth - mHeight) - ratio * mOverEdge;

                RectF leftRect = new RectF(
                        mWidth / 2 - childOverEdge / 2 - radius,
                        0,
                        mWidth / 2 - childOverEdge / 2 + radius,
                        mHeight);

                RectF rightRect = new RectF(
                        mWidth / 2 + childOverEdge / 2 - radius,
                        0,
                        mWidth / 2 + childOverEdge / 2 + radius,
                        mHeight);

                canvas.drawCircle(leftRect.centerX(), leftRect.centerY(), leftRect.width() / 2, mPaint);
                canvas.drawRect(leftRect.centerX(), 0, rightRect.centerX(), mHeight, mPaint);
                canvas.drawCircle(rightRect.centerX(), rightRect.centerY(), rightRect.width() / 2, mPaint);
            } else if (ratio < 1) {

                float radius = mHeight / 2;

                canvas.drawCircle(mOverEdge / 2 + radius, radius, radius, mPaint);
                canvas.drawRect(radius + mOverEdge / 2,
                        0,
                        mWidth - radius - mOverEdge / 2,
                        mHeight,
                        mPaint);
                canvas.drawCircle(mWidth - radius - mOverEdge / 2, radius, radius, mPaint);

                int originColor = getTextColors().getDefaultColor();
                // Text alpha rises from 0 to 255 across the final phase, keeping the text's own
                // red, green and blue.
                float alpha = (ratio - 0.70588F) / 0.29412F;

                int newColor = Color.argb((int) (alpha * 255),
                        Color.red(originColor),
                        Color.green(originColor),
                        Color.blue(originColor));

                setTextColor(newColor);

                super.onDraw(canvas);
            } else {
                mIsAnim = false;
                // Setting the top byte to 0xFF restores full opacity to the color left at the last
                // faded alpha.
                setTextColor(getTextColors().getDefaultColor() | 0xFF000000);

                float radius = mHeight / 2;
                // Resting pill: with width 240, height 40 and mOverEdge 40, circles sit at x 40
                // and 200 with radius 20, so the shape spans 20 to 220.
                canvas.drawCircle(mOverEdge / 2 + radius, radius, radius, mPaint);
                canvas.drawRect(radius + mOverEdge / 2,
                        0,
                        mWidth - radius - mOverEdge / 2,
                        mHeight,
                        mPaint);
                canvas.drawCircle(mWidth - radius - mOverEdge / 2, radius, radius, mPaint);

                super.onDraw(canvas);
            }

            // One more frame is requested even after the last phase clears mIsAnim; that frame
            // takes the static branch.
            this.invalidate();
        } else {
            float radius = mHeight / 2;
            canvas.drawCircle(mOverEdge / 2 + radius, radius, radius, mPaint);
            canvas.drawRect(radius + mOverEdge / 2, 0, mWidth - radius - mOverEdge / 2, mHeight, mPaint);
            canvas.drawCircle(mWidth - radius - mOverEdge / 2, radius, radius, mPaint);

            super.onDraw(canvas);
        }
    }

    public void doAnim() {
        mIsAnim = true;
        // A zero start time makes the next frame stamp the clock, so each call restarts the
        // reveal.
        mAnimStartT = 0;
        invalidate();
    }
}
