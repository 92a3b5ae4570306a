/*
 * Animates up to three white dots that cross the view from left to right along downward-curving
 * paths. Each onDraw tops the list up to three, giving each new dot a random start height and a
 * travel time of 1000–3000 ms. It draws each dot at the position given by its elapsed fraction,
 * drops dots whose fraction exceeds 1, and calls invalidate so drawing continues.
 */
package com.bralerix.main.android.customview.playstar;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.bralerix.main.android.AppResIds;
import com.bralerix.main.android.R;
import com.bralerix.main.android.util.view.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PlayStarMeteorBgView extends View {

    /**
     * Weight of the squared term in getY, which makes the descent speed up along the path.
     */
    private static final float QT_RATIO = 0.05f;
    private int mWidth, mHeight;
    private int mStarRadius;
    private Paint mPaint;
    private List<StarParams> mStarParamsList = new ArrayList<>(3);
    private Random mRandom = new Random();

    public PlayStarMeteorBgView(Context context) {
        this(context, null);
    }

    public PlayStarMeteorBgView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PlayStarMeteorBgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayerType(LAYER_TYPE_HARDWARE, null);
        Resources resources = context.getResources();
        int defStarR = resources.getDimensionPixelOffset(R.dimen.dp_1);
        TypedArray array = context.obtainStyledAttributes(attrs, AppResIds.Styleable.PlayStarMeteorBgView);
        // Dot radius comes from the first styleable attribute, defaulting to the dp_1 dimension.
        mStarRadius = array.getDimensionPixelOffset(0, defStarR);
        array.recycle();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = widthMeasureSpec;
        // Height is always the screen height from ScreenUtils, whatever the parent allows.
        int height = ScreenUtils.screenHeight;
        setMeasuredDimension(width, height);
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
        long curT = System.currentTimeMillis();

        // Because the list is refilled before drawing, a removed dot is replaced on the next
        // frame.
        while (mStarParamsList.size() < 3) {//保持3颗星的数量（最多）
            mStarParamsList.add(new StarParams(curT));
        }

        for (int i = 0; i < mStarParamsList.size(); i++) {//星星从创建开始运动一个周期，然后移除
            StarParams starParams = mStarParamsList.get(i);
            float subT = curT - starParams.startTime;
            float ratio = subT * 1.f / starParams.goTime;
            // Removing an item shifts later items down one place, so i steps back to visit the
            // item now at this index.
            if (ratio > 1) {//运动结束，移除当前星星
                mStarParamsList.remove(starParams);
                i--;
            } else {
                float curX = mWidth * ratio;
                // Drop below the start offset, in view heights.
                float curY = getY(ratio) * mHeight + starParams.startY;
                canvas.drawCircle(curX, curY, mStarRadius, mPaint);
            }
        }
        invalidate();
    }

    private float getY(float ratio) {
        // E.g. ratio 0.5 gives 0.25 + 0.0125 = 0.2625; ratio 1 gives 0.55, so a dot ends 0.55 of
        // the height below its start.
        return 0.5f * ratio + QT_RATIO * ratio * ratio;
    }

    private class StarParams {
        long startTime;
        int goTime = 4000;
        float startY;//y的变化随时间加快

        StarParams(long startTime) {
            // Start offset lies in [−h/2, h/2) of the view height h. Dots created before the first
            // size change get 0, since mHeight is still 0.
            startY = (mRandom.nextFloat() - 0.5f) * mHeight;
            this.startTime = startTime;
            // Replaces the 4000 ms default with a random 1000–3000 ms.
            goTime = (int) (mRandom.nextFloat() * 2000 + 1000);
        }


    }
}
