/*
 * Paints a RelativeLayout's background as a fade from fully transparent to a fixed end colour
 * across its top part, with that same colour as a solid fill below. onSizeChanged stores the size
 * that onDraw uses, and onDraw builds a new gradient on every pass. Children are drawn after
 * onDraw, so they appear on top of both areas.
 */
package com.bralerix.main.android.customview.playstar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PlayLockContainer extends RelativeLayout {

    private Paint mGradientPaint;
    private Paint mBottomPaint;
    private int mWidth;
    private int mHeight;
    private int[] mGradientColors;
    private float[] mGradientPositions;

    public PlayLockContainer(Context context) {
        this(context, null);
    }

    public PlayLockContainer(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PlayLockContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // ViewGroups skip onDraw by default, so without this call neither area would be painted.
        setWillNotDraw(false);

        mGradientPaint = new Paint();
        mGradientPaint.setAntiAlias(true);

        mBottomPaint = new Paint();
        mBottomPaint.setAntiAlias(true);

        int endColor = Color.parseColor("#19184E");
        mGradientColors = new int[]{0x00000000, endColor};
        mBottomPaint.setColor(endColor);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mWidth = w;
        mHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Example: a height of 1000 puts the border at 290.4, giving the gradient 0 to 290.4 and
        // the solid fill 290.4 to 1000.
        float gradientBottomBorder = mHeight * 0.2904F;

        // mGradientPositions is never assigned, so null positions spread the two colours evenly.
        LinearGradient gradient = new LinearGradient(0, 0, 0, gradientBottomBorder,
                mGradientColors, mGradientPositions, Shader.TileMode.CLAMP);
        mGradientPaint.setShader(gradient);

        canvas.drawRect(new RectF(0, 0, mWidth, gradientBottomBorder), mGradientPaint);
        canvas.drawRect(new RectF(0, gradientBottomBorder, mWidth, mHeight), mBottomPaint);
    }
}
