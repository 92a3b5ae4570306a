/*
 * Draws a rounded rectangle filled with a diagonal linear gradient behind the children of a
 * RelativeLayout, as the background the other card classes inherit. The size stored in
 * onSizeChanged gives both the gradient's end point and the rectangle, and onDraw builds a new
 * gradient on every draw.
 */
package com.bralerix.main.android.customview.card;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.bralerix.main.android.R;

/**
 * 甩玩档案卡片基类，主要绘制背景
 */
public class PlayArchiveBaseCard extends RelativeLayout {

    private int[] mGradientColors;
    private float[] mGradientPositions;
    private int mRoundRadius;

    private Paint mBgPaint;
    private int mWidth;
    private int mHeight;

    public PlayArchiveBaseCard(Context context) {
        this(context, null);
    }

    public PlayArchiveBaseCard(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PlayArchiveBaseCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ViewGroups skip onDraw by default; without this the background would never be drawn.
        setWillNotDraw(false);

        //使用这个 paint 来制作渐变背景
        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        //拿到圆角数据
        mRoundRadius = context.getResources().getDimensionPixelOffset(R.dimen.dp_2);
        //渐变包含三个颜色，后两个相同，所以显示起来就是两个颜色的渐变
        mGradientColors = new int[]{Color.parseColor("#E61D287E"),
                Color.parseColor("#E619184E"), Color.parseColor("#E619184E")};
        // The first colour blends into the second over the first 34% of the diagonal, and the rest
        // is flat.
        mGradientPositions = new float[]{0.0f, 0.34f, 1.0f};
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Stored for onDraw; both stay 0 until the first size change, so nothing visible is drawn
        // before layout.
        mWidth = w;
        mHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //渐变从左上到右下
        LinearGradient mLinearGradient = new LinearGradient(0, 0, mWidth, mHeight,
                mGradientColors, mGradientPositions, Shader.TileMode.CLAMP);

        mBgPaint.setShader(mLinearGradient);

        // onDraw runs before the children are drawn, so the gradient sits under every child.
        canvas.drawRoundRect(new RectF(0, 0, mWidth, mHeight), mRoundRadius, mRoundRadius, mBgPaint);
    }
}
