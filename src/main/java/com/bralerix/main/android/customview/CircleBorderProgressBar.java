/*
 * Custom view that draws a percentage as a ring with the percent text in its centre. A progress
 * arc with rounded ends sits on top of the ring. Sizes and the default colours come from styleable
 * attributes read in the constructor, and the selected-state colours come from resources. Callers
 * set the selected flag and the percent through init, which redraws. onDraw picks one of two
 * colour sets from the flag and works from the centre of the view, using the width saved in
 * onSizeChanged.
 */
package com.bralerix.main.android.customview;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.bralerix.main.android.R;
import com.bralerix.main.android.customview.dintext.DinMediumTextView;

public class CircleBorderProgressBar extends View {
    private int mWidth;
    private int mHeight;

    private int mPercent;
    /**
     * -180 degrees is the leftmost point of the circle, so the arc starts at nine o'clock.
     */
    private int mStartDegree = -180;
    private int mRadius;
    private int mProgressWidth;
    private int mTextSize;
    private int mTextColor;
    private int mProgressDefColor;
    private int mProgressChooseColor;
    private int mCircleChooseColor;
    private int mCircleDefColor;
    private int mTextChooseColor;
    private int mTextDefColor;

    private Paint mCirclePaint;
    private Paint mProgressPaint;
    private Paint mProgressBorderPaint;
    private Paint mTextPaint;

    public boolean mIsChoosed;

    public CircleBorderProgressBar(Context context) {
        this(context, null);
    }

    public CircleBorderProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CircleBorderProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index: 0 radius, 1 text size, 2 text colour, 3 stroke width, 4
        // default progress colour.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleBorderProgressBar);
        mRadius = typedArray.getDimensionPixelOffset(0, 0);
        mProgressWidth = typedArray.getDimensionPixelOffset(3, 0);
        mTextSize = typedArray.getDimensionPixelOffset(1, 0);
        mTextColor = typedArray.getColor(2, Color.BLACK);
        mProgressDefColor = typedArray.getColor(4, Color.WHITE);
        typedArray.recycle();

        Resources resources = context.getResources();
        mProgressChooseColor = resources.getColor(R.color.activity_votedetail_circle_per_vote_2);
        mCircleChooseColor = Color.WHITE;
        mCircleDefColor = resources.getColor(R.color.activity_votedetail_circle_per_vote_1);
        mTextChooseColor = Color.BLACK;
        // In the default state the text uses the same colour as the progress arc.
        mTextDefColor = mProgressDefColor;

        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setStrokeWidth(mProgressWidth);

        mProgressPaint = new Paint();
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(mProgressWidth);

        mProgressBorderPaint = new Paint();
        mProgressBorderPaint.setAntiAlias(true);
        // FILL style lets the two end circles act as solid round caps for the stroked arc.
        mProgressBorderPaint.setStyle(Paint.Style.FILL);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setTypeface(DinMediumTextView.getTypeFace());

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
    }

    /**
     * The percent is shown as given. The arc maths below assumes a value from 0 to 100.
     */
    public void init(boolean choosed, int percent) {
        mIsChoosed = choosed;
        mPercent = percent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Everything below is drawn with the origin at the centre of the view.
        canvas.translate(mWidth / 2, mHeight / 2);

        if (mIsChoosed) {
            mCirclePaint.setColor(mCircleChooseColor);
            mProgressPaint.setColor(mProgressChooseColor);
            mProgressBorderPaint.setColor(mProgressChooseColor);
            mTextPaint.setColor(mTextChooseColor);
        } else {
            mCirclePaint.setColor(mCircleDefColor);
            mProgressPaint.setColor(mProgressDefColor);
            mProgressBorderPaint.setColor(mProgressDefColor);
            mTextPaint.setColor(mTextDefColor);
        }
        // Subtracting the stroke width keeps the whole stroke inside the view. For a width of 100
        // and a stroke of 10, the radius is 45 and the stroke spans 40 to 50 from the centre.
        float radius = (mWidth - mProgressWidth) / 2;
        canvas.drawCircle(0, 0, radius, mCirclePaint);
        String text = mPercent + "%";
        Rect bound = new Rect();
        mTextPaint.getTextBounds(text, 0, text.length(), bound);
        // Shifting left by half the text width and down by half its height roughly centres the
        // text on the origin.
        canvas.drawText(text, -bound.width() / 2, bound.height() / 2, mTextPaint);

        //绘制进度条
        if (mPercent >= 1) {
            // This is the ring's leftmost point, (-radius, 0), where the arc begins.
            float borderStartX = -(mWidth - mProgressWidth) / 2;
            float borderStrarY = 0;
            canvas.drawCircle(borderStartX, borderStrarY, mProgressWidth / 2, mProgressBorderPaint);

            // The sweep is percent × 3.6 degrees minus the angle one stroke width takes on the
            // circumference, so the end cap does not overshoot. With a radius of 45 and a stroke
            // of 10, the circumference is about 282.7 and the stroke takes about 12.7 degrees, so
            // 50% sweeps about 167.3 degrees.
            float degree = (float) (mPercent * 1.f / 100 * 360 - mProgressWidth * 1.d / (2 * Math.PI * radius) * 360);
            if (mPercent == 100) {
                // At exactly 100 the stroke correction is dropped so the ring closes fully.
                degree = 360;
            }
            RectF rectF = new RectF(-radius, -radius, radius, radius);
            canvas.drawArc(rectF, mStartDegree, degree, false, mProgressPaint);

            // The end cap angle in radians is degree − 180, which is the same point as 180 +
            // degree, where the clockwise sweep ends. For a sweep of 90 degrees that gives −π/2,
            // so the cap sits at (0, −radius), the top of the ring.
            float arc = (float) (-(180 - degree) / 180 * Math.PI);
            float borderEndX = (float) (Math.cos(arc) * radius);
            float borderEndY = (float) (Math.sin(arc) * radius);
            canvas.drawCircle(borderEndX, borderEndY, mProgressWidth / 2, mProgressBorderPaint);
        }
    }

}
