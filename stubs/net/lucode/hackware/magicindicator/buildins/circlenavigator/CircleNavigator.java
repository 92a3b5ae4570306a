// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator), which no registry serves.
package net.lucode.hackware.magicindicator.buildins.circlenavigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * A row of dots, one per page; the current page's dot has the circle colour, the others the normal
 * colour. Page positions past the count wrap around (endless banners).
 */
public class CircleNavigator extends View implements IPagerNavigator {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mRadius;
    private final int mCircleSpacing;
    private int mCircleColor = Color.WHITE;
    private int mNormalCircleColor = Color.LTGRAY;
    private int mCircleCount;
    private int mCurrentIndex;
    private float mOffset;

    public CircleNavigator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mRadius = Math.round(3 * density);
        mCircleSpacing = Math.round(8 * density);
    }

    public void setCircleCount(int count) {
        mCircleCount = count;
    }

    public void setCircleColor(int color) {
        mCircleColor = color;
        invalidate();
    }

    public void setmNormalCircleColor(int color) {
        mNormalCircleColor = color;
        invalidate();
    }

    public void notifyDataSetChanged() {
        if (mCircleCount > 0) {
            mCurrentIndex %= mCircleCount;
        } else {
            mCurrentIndex = 0;
        }
        requestLayout();
        invalidate();
    }

    private int contentWidth() {
        return mCircleCount <= 0 ? 0 : mCircleCount * mRadius * 2 + (mCircleCount - 1) * mCircleSpacing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = contentWidth() + getPaddingLeft() + getPaddingRight();
        int h = mRadius * 2 + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCircleCount <= 0) {
            return;
        }
        int innerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float startX = getPaddingLeft() + (innerWidth - contentWidth()) / 2f + mRadius;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float step = mRadius * 2 + mCircleSpacing;
        // Every dot is filled here, while the library draws the other pages' circles as outlined
        // rings and fills only the current one.
        mPaint.setColor(mNormalCircleColor);
        for (int i = 0; i < mCircleCount; i++) {
            canvas.drawCircle(startX + i * step, cy, mRadius, mPaint);
        }
        float x = startX + mCurrentIndex * step;
        if (mCurrentIndex < mCircleCount - 1) {
            x += step * mOffset;
        }
        mPaint.setColor(mCircleColor);
        canvas.drawCircle(x, cy, mRadius, mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mCircleCount <= 0) {
            return;
        }
        // The position wraps by the count here, while the library clamps it to the last circle.
        mCurrentIndex = position % mCircleCount;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        if (mCircleCount <= 0) {
            return;
        }
        mCurrentIndex = position % mCircleCount;
        mOffset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
