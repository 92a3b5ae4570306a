/*
 * A text view that outlines its own bounds with a stroked rounded rectangle. The outline color
 * comes from index 0 of the RoundBorderTextView styleable and defaults to opaque black.
 * onSizeChanged stores the size and rebuilds the rectangle, and onDraw strokes it with a corner
 * radius of half the height, giving pill-shaped ends.
 */
package com.bralerix.main.android.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.bralerix.main.android.AppResIds;

public class RoundBorderTextView extends AppCompatTextView {

    private Paint mPaint;

    private RectF mRectF;

    private float mWidth;

    private float mHeight;

    public RoundBorderTextView(Context context) {
        this(context, null);
    }

    public RoundBorderTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public RoundBorderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray attributes = context.obtainStyledAttributes(attrs, AppResIds.Styleable.RoundBorderTextView);
        // Index 0 is the color attribute; 0xff000000 is used when the layout sets none.
        int color = attributes.getColor(0, 0xff000000);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(color);
        attributes.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;

        // The rectangle spans the whole view and is rebuilt on each size change, so the outline
        // follows resizes.
        mRectF = new RectF(0, 0, mWidth, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A height of 40 px gives a radius of 20, so the short ends are full semicircles.
        final float radius = mHeight / 2f;
        canvas.drawRoundRect(mRectF, radius, radius, mPaint);
    }

}
