/*
 * Text view that paints its own background in mPaint's color before the text: a left half-circle
 * plus a rectangle, giving a shape rounded only on the left.
 */
package com.bralerix.main.android.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class PlayStarEntryTextView extends AppCompatTextView {

    private Paint mPaint;

    private float mWidth, mHeight;

    public PlayStarEntryTextView(Context context) {
        this(context, null);
    }

    public PlayStarEntryTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public PlayStarEntryTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.parseColor("#E63A1E77"));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.mWidth = w;
        this.mHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = mHeight / 2;
        RectF arc = new RectF(0, 0, mHeight, mHeight);
        // Sweeping 180 degrees from 90 covers the left half of a circle as wide as the view is
        // tall; with height 40 it spans x 0 to 40 and the rectangle starts at 20, the arc's
        // centre.
        canvas.drawArc(arc, 90, 180, true, mPaint);
        canvas.drawRect(radius, 0, mWidth, mHeight, mPaint);

        super.onDraw(canvas);
    }
}
