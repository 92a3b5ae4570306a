/*
 * Draws vote counts as a pie chart, each slice labeled with its rounded percentage. The last
 * option's slice is centered on -45 degrees, and the others follow clockwise in falling index
 * order. setNums stores the counts and their total and requests both layout and redraw. onMeasure
 * sizes the view to the pie's diameter, widened when a share is below 30% so an outside label
 * fits. onDraw paints all slices in one pass, then the labels in a second pass that repeats the
 * same angle steps: inside at half radius for wide slices, otherwise outside at 1.2 radius at a
 * fixed angle.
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

import com.bralerix.main.android.ResourceIds;
import com.bralerix.main.android.constant.ColorConstants;
import com.bralerix.main.android.customview.dintext.DinRegularTextView;

import java.math.BigDecimal;

public class NewVoteCakeView extends View
{
    /**
     * Slices wider than 36 degrees, which is more than 10% of the votes, get their label inside;
     * narrower ones are labeled outside.
     */
    private static final float TEXT_RATIO = 36f;

    /**
     * Static, so it is filled once from the first view's resources and then shared by every
     * instance; slice i uses entry i % 4.
     */
    private static int[] colors;
    
    private int mWidth;
    private int mHeight;

    private int mCircleRadius;

    private int[] mNums;
    private int mTotalNum;

    /**
     * Center of the last option's slice in canvas degrees, which count clockwise from 3 o'clock,
     * so this points up and to the right.
     */
    private int mStartDegree = -45;

    private Paint mPaint;
    private Paint mTextPaint;

    public NewVoteCakeView(Context context)
    {
        this(context, null);
    }

    public NewVoteCakeView(Context context, AttributeSet attrs)
    {
        this(context, attrs, -1);
    }

    public NewVoteCakeView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.NewVoteCakeView);
        mCircleRadius = a.getDimensionPixelOffset(0, 0);
        a.getDimensionPixelOffset(1, 0);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTypeface(DinRegularTextView.getTypeFace());
        // The label size is a fixed 26 px, not converted from density-independent units.
        mTextPaint.setTextSize(26);
         
        if (colors == null)
        {
            colors = new int[ColorConstants.cakeColorIds.length];
            Resources resources = context.getResources();
            for (int i = 0; i < ColorConstants.cakeColorIds.length; i++)
            {
                colors[i] = resources.getColor(ColorConstants.cakeColorIds[i]);
            }
        }
        
        a.recycle();
    }

    public void setNums(int[] nums)
    {
        this.mNums = nums;

        mTotalNum = 0;
        for (int i = 0; i < mNums.length; i++)
        {
            mTotalNum = mTotalNum + mNums[i];
        }

        // Relayout is needed, not just a redraw, because the measured width depends on whether a
        // share is below 30%. The redraw is asked for too, since the size may stay the same.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        if (mNums == null || mTotalNum == 0)
        {
            // Zero specs mean UNSPECIFIED with size 0, so the view takes its suggested minimum
            // size while there is nothing to show.
            super.onMeasure(0, 0);
            return;
        }

        int w = mCircleRadius * 2;
        int h = mCircleRadius * 2;
        boolean canZoom = false;
        float zoomPercent = 0;
        // Only the first share below 30% is kept, and only its label's width sets the extra room.
        for (int i = 0; i < mNums.length; i++)
        {
            float persent = 1.0f * mNums[i] / mTotalNum;
            if (persent < 0.3)
            {
                zoomPercent = persent;
                canZoom = true;
                break;
            }
        }

        // a small share is drawn outside the circle, so widen the view for its text
        if (canZoom)
        {
            float degree = -45f;
            float radian = (float) (degree / 180 * Math.PI);
            // cos(-45 degrees) * 1.2r is about 0.85r, the x of the outside label point. The width
            // becomes twice that plus the text width plus 5 px: r = 100 with a 40 px wide label
            // gives 2 * (84.9 + 45) = 259 px. The height stays 2r.
            float xPoint = (float) ((float) Math.cos(radian) * mCircleRadius * 1.2);

            int v2 = new BigDecimal(zoomPercent * 100).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
            String text = v2 + "%";
            Rect rect = new Rect();
            mTextPaint.getTextBounds(text, 0, text.length(), rect);

            w = (int) (2 * (xPoint + (rect.width() + 5)));

        }
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        // Kept so onDraw can move the origin to the view's center.
        this.mWidth = w;
        this.mHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        if (mNums == null || mTotalNum == 0)
        {
            return;
        }

        // 移动坐标轴
        canvas.translate(mWidth / 2, mHeight / 2);

        RectF rectF = new RectF(-mCircleRadius, -mCircleRadius, mCircleRadius, mCircleRadius);

        float startAngle = mStartDegree;
        // Slices go from the last index down, and only the last one is pulled back by half its
        // sweep so it is centered on mStartDegree. For {1, 19} with total 20, index 1 sweeps 342
        // degrees from -216, then index 0 sweeps 18 from 126 to 144.
        for (int i = mNums.length - 1; i >= 0; i--)
        {
            float sweepAngle = (float) 360 * mNums[i] / mTotalNum;
            int index = i % 4;

            int color = colors[index];
            mPaint.setColor(color);

            if (i == mNums.length - 1)
            {
                startAngle = startAngle - sweepAngle / 2;
            }

            // useCenter true closes each arc through the center, giving a filled wedge.
            canvas.drawArc(rectF, startAngle, sweepAngle, true, mPaint);

            startAngle = startAngle + sweepAngle;
        }

        // Repeats the first loop's angle steps so each label lines up with its slice; labels come
        // after all slices so no wedge paints over them.
        startAngle = mStartDegree;
        for (int i = mNums.length - 1; i >= 0; i--)
        {
            float sweepAngle = (float) 360 * mNums[i] / mTotalNum;

            if (i == mNums.length - 1)
            {
                startAngle = startAngle - sweepAngle / 2;
            }

            if (sweepAngle > TEXT_RATIO)
            {
                float degree = startAngle + sweepAngle / 2;
                float radian = (float) (degree / 180 * Math.PI);
                float xPoint = (float) Math.cos(radian) * mCircleRadius / 2;
                float yPoint = (float) Math.sin(radian) * mCircleRadius / 2;
                drawInnerText(canvas, sweepAngle, xPoint, yPoint);
            }
            else
            {
                // Outside labels ignore the slice's own angle. Index 1 goes up-right at -45
                // degrees with its text starting at the point; any other index goes down-left at
                // 135 degrees with its text ending there. In the {1, 19} example, index 0's
                // 18-degree slice shows 5% at 135.
                float degree = i == 1 ? -45 : 135;
                boolean isLeft = i == 1;
                float radian = (float) (degree / 180 * Math.PI);
                float xPoint = (float) ((float) Math.cos(radian) * mCircleRadius * 1.2);
                float yPoint = (float) ((float) Math.sin(radian) * mCircleRadius * 1.2);

                drawOuterText(canvas, sweepAngle, xPoint, yPoint, isLeft);
            }

            startAngle = startAngle + sweepAngle;
        }
    }

    /**
     * 在里面画Text
     */
    private void drawInnerText(Canvas canvas, float sweepAngle, float xPoint, float yPoint)
    {
        // The percentage is recovered from the sweep: 342 / 360 * 100 rounds half up to 95. A
        // share that rounds to 100, such as a lone option, is moved to the center, since the
        // half-radius point would sit off-center in a full disc.
        int v2 = new BigDecimal(sweepAngle / 360 * 100).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        if (v2 == 100)
        {
            xPoint = 0;
            yPoint = 0;
        }
        String text = v2 + "%";
        Rect rect = new Rect();
        mTextPaint.getTextBounds(text, 0, text.length(), rect);
        canvas.drawText(text, xPoint - rect.width() / 2, yPoint + rect.height() / 2, mTextPaint);
    }

    /**
     * 在外面画Text
     */
    private void drawOuterText(Canvas canvas, float sweepAngle, float xPoint, float yPoint, boolean isLeft)
    {
        int v2 = new BigDecimal(sweepAngle / 360 * 100).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        // A slice that rounds to 0%, under half a percent, including a zero count, gets no label.
        if (v2 == 0)
        {
            return;
        }

        String text = v2 + "%";
        Rect rect = new Rect();
        mTextPaint.getTextBounds(text, 0, text.length(), rect);

        if (isLeft)
        {
            canvas.drawText(text, xPoint, yPoint + rect.height() / 2, mTextPaint);
        }
        else
        {
            canvas.drawText(text, xPoint - rect.width(), yPoint + rect.height() / 2, mTextPaint);
        }
    }

}
