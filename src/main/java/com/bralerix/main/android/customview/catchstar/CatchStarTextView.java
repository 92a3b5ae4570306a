/*
 * Text view that paints its own pill-shaped background before drawing the text. The shape is a
 * left wedge, a rectangle and a right half-circle, in a colour read from the view's first styled
 * attribute (red by default). `onSizeChanged` records the size that `onDraw` uses.
 */
package com.bralerix.main.android.customview.catchstar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.bralerix.main.android.AppResIds;
import com.bralerix.main.android.util.view.ScreenUtils;

public class CatchStarTextView extends AppCompatTextView {

    private static final float LEFT_RATIO = 0.0138f;

    private Path mPath;
    private Paint mPaint;
    private float mWidth;
    private float mHeight;

    public CatchStarTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPath = new Path();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        TypedArray a = context.obtainStyledAttributes(attrs, AppResIds.Styleable.CatchStarTextView);
        // Index 0 is the first attribute of the `CatchStarTextView` styleable; red is used when it
        // is absent.
        mPaint.setColor(a.getColor(0, Color.RED));
        a.recycle();
    }

    public CatchStarTextView(Context context) {
        this(context, null);
    }

    public CatchStarTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = mHeight/2;
        // The wedge width scales with the screen width; for example, a 1080 px screen gives about
        // 14.9 px.
        float leftX = LEFT_RATIO * ScreenUtils.screenWidth;
        mPath.lineTo(leftX, 0);
        mPath.lineTo(leftX, mHeight);
        mPath.close();
        // 画左侧三角形
        canvas.drawPath(mPath, mPaint);
        // 画长方形
        canvas.drawRect(leftX, 0, mWidth - radius, mHeight, mPaint);
        // 画右侧圆形
        canvas.drawCircle(mWidth - radius, radius, radius, mPaint);
        // Called last so the text is drawn over the painted shape.
        super.onDraw(canvas);
    }
}
