/*
 * Animates a fixed set of falling ColourBar images. onSizeChanged builds the bars for the current
 * size. Each onDraw lets every bar move and paint itself, then posts a delayed invalidate, so
 * drawing repeats as a self-sustaining loop about every DELAY milliseconds for as long as the view
 * keeps being drawn.
 */
package com.bralerix.main.android.customview.colorbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ColourBarView extends View {

    /**
     * Milliseconds between the end of one frame and the invalidate that asks for the next.
     */
    private static final int DELAY = 5;
    private static final int NUM_SNOWFLAKES = 15;
    /**
     * The dropping confettis.
     */
    private ColourBar[] mSnowFlakes;
    /**
     * Redraws the view for the next animation frame.
     */
    private Runnable runnable = new Runnable() {
        public void run() {
            invalidate();
        }
    };

    public ColourBarView(final Context context) {
        super(context);
    }

    public ColourBarView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ColourBarView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);

        // Only a real size change with positive dimensions rebuilds the bars; it replaces every
        // existing bar, so all positions restart.
        if ((w != oldw || h != oldh) && w > 0 && h > 0) {
            initSnow(w, h);
        }

    }

    private void initSnow(final int width, final int height) {

        // Paint
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // All bars share this one paint object.
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);

        mSnowFlakes = new ColourBar[NUM_SNOWFLAKES];
        for (int i = 0; i < NUM_SNOWFLAKES; i++) {
            mSnowFlakes[i] = ColourBar.create(width, height, getContext(), paint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (ColourBar flake : mSnowFlakes) {
            flake.draw(canvas);
        }
        // Posting rather than invalidating at once keeps a short gap between frames, and each draw
        // schedules the next one.
        this.getHandler().postDelayed(runnable, DELAY);
    }
}
