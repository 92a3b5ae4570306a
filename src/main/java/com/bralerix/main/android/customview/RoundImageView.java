/*
 * onDraw clips the canvas to a circle centred in the view, lets ImageView draw the picture inside
 * that circle, restores the canvas, and then strokes the ring when the thickness is positive. Both
 * the clip and the ring are sized from the view's smaller side.
 */
package com.bralerix.main.android.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Circular ImageView (user avatars) with an optional ring around it. The picture is clipped to the
 * circle inside the ring.
 */
public class RoundImageView extends ImageView {

    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mClipPath = new Path();
    private int mBorderThickness;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.WHITE);
    }

    public void setBorderThickness(int thickness) {
        // Negative thickness becomes 0, which means no ring and a clip that covers the full
        // circle.
        mBorderThickness = Math.max(0, thickness);
        mBorderPaint.setStrokeWidth(mBorderThickness);
        invalidate();
    }

    public void setBorderOutsideColor(int color) {
        mBorderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The smaller side is used so the circle fits a view that is not square; for example, 100
        // by 80 gives radius 40.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        mClipPath.reset();
        mClipPath.addCircle(cx, cy, radius - mBorderThickness, Path.Direction.CW);
        // Saving and restoring keeps the clip from cutting off the ring drawn afterwards.
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (mBorderThickness > 0) {
            // The stroke is centred on its path, so a radius of 40 with thickness 4 puts the path
            // at 38 and the ring covers 36 to 40, just outside the clip.
            canvas.drawCircle(cx, cy, radius - mBorderThickness / 2f, mBorderPaint);
        }
    }
}
