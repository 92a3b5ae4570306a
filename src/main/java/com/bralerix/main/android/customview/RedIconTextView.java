/*
 * Draws a filled pill-shaped badge in a fixed color behind the text view's own text, sized to the
 * view's current width and height.
 */
package com.bralerix.main.android.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class RedIconTextView extends AppCompatTextView {

    private Paint mPaint;
    private int mWidth;
    private int mHeight;

    public RedIconTextView(Context context) {
        this(context, null);
    }

    public RedIconTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public RedIconTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int color = Color.parseColor("#ff4a7d");
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(color);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        // Padding of half the height on each side keeps the text inside the straight middle part,
        // clear of the rounded ends. Changing the padding triggers a fresh layout.
        setPadding(h / 2, 0, h / 2, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For a view 100 wide and 40 high, the radius is 20. Circles centered at x 20 and x 80
        // make the ends, and the rectangle from 20 to 80 fills the middle.
        float radius = mHeight * 1.0f / 2;
        canvas.drawCircle(radius, radius, radius, mPaint);
        canvas.drawRect(radius, 0, mWidth - radius, mHeight, mPaint);
        canvas.drawCircle(mWidth - radius, radius, radius, mPaint);
        // The super call comes last so the text is drawn on top of the badge.
        super.onDraw(canvas);
    }
}
