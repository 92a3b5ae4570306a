/*
 * An image view whose height is always its measured width times a ratio from its attributes, with
 * a vertical gradient drawn over the image. The gradient is built from the screen width at
 * construction and rebuilt from the real size in onSizeChanged, and onDraw paints it after the
 * image.
 */
package com.bralerix.main.android.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.bralerix.main.android.AppResIds;
import com.bralerix.main.android.util.app.ColorUtil;

public class BannerImageView extends AppCompatImageView{

    private float mRatioWidth;

    float viewWidth;
    float viewHeight;

    Paint bgPaint;

    public BannerImageView(Context context) {
        this(context, null);
    }

    public BannerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BannerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray array = context.obtainStyledAttributes(attrs, AppResIds.Styleable.RatioWidthImageView);
        float ratio = array.getFloat(0, 1.0f);
        // A ratio that is missing, zero or negative becomes 1, which gives a square view.
        mRatioWidth = ratio > 0? ratio: 1.0f;
        array.recycle();

        initSize();

        initBackground();
    }

    private void initSize() {

        // The gradient bounds start from the screen width and are recomputed whenever the
        // view size changes.
        viewWidth = ColorUtil.getScreenWidth(getContext());
        viewHeight = viewWidth * 1.0f * mRatioWidth;
    }

    private void initBackground() {

        // Runs from transparent at one third of the height to a translucent black at the bottom.
        // Beyond those ends, CLAMP keeps the end colours.
        Shader shader = new LinearGradient(0, viewHeight / 3, 0, viewHeight, Color.TRANSPARENT, Color.parseColor("#40000000"), Shader.TileMode.CLAMP);
        bgPaint = new Paint();
        bgPaint.setShader(shader);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize (widthMeasureSpec);
        // The width spec is passed through, and the height is forced to match. Example: a width of
        // 1080 with ratio 0.5 gives exactly 540.
        int height = (int) (width * 1.0f * mRatioWidth) ;
        super.onMeasure (widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    } 

    public void setRatioWidth(float ratioWidth) {
        // setRatioWidth does not apply the positive-ratio check from the constructor.
        mRatioWidth = ratioWidth;
        requestLayout();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // The shader is rebuilt so the gradient matches the new height.
        initBackground();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after super, so the gradient lies over the image.
        canvas.drawRect(0, 0, viewWidth, viewHeight, bgPaint);
    }
}
