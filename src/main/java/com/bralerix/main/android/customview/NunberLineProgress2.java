/*
 * Custom view that sizes itself from a list of primary entries and optional per-entry secondary
 * lists, then paints circles with fixed sizes and colours. Lists come in through setPrimaryList
 * and setSecondaryInfo, onMeasure sums a width from them, and onDraw ignores them. Neither setter
 * requests a new layout or redraw, so changes show only at the next measure pass.
 */
package com.bralerix.main.android.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NunberLineProgress2 extends View{
    private static final int DIVIDER_COUNT = 3;
    private List<String> mPrimaryList = new ArrayList<String>();

    /**
     * Keyed by primary index; an entry adds width only while its isDisplay flag is true.
     */
    private Map<Integer,SecondaryInfo> mSecondaryMap = new HashMap<>();

    private int mCurrentColor;
    private int mDefaultColor;

    private float mPrimaryRadius = 40;// 一级圆圈的直径
    private float mSecondaryRadius = 10;// 二级圆圈的直径
    private float mCircleDivider = 5; // 圆圈间隔

    private Paint mPrimaryPaint = new Paint();
    private Paint mCirclePaint;


    public NunberLineProgress2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPrimaryPaint.setColor(Color.BLUE);
        mPrimaryPaint.setStyle(Paint.Style.FILL);

        mCirclePaint = new Paint();
        mCirclePaint.setColor(Color.RED);
        mCirclePaint.setStyle(Paint.Style.FILL);


    }

    public NunberLineProgress2(Context context) {
        this(context,null);
    }

    public NunberLineProgress2(Context context,AttributeSet attrs) {
        this(context,attrs,-1);
    }

    public void setPrimaryList(List<String> primaryList){
        mPrimaryList = primaryList;
    }

    /**
     * An existing entry for the index is reused, so its isDisplay flag is kept; a new entry starts
     * hidden because isDisplay defaults to false.
     */
    public void setSecondaryInfo(int primaryIndex,List secondaryList){
        SecondaryInfo secondaryInfo = mSecondaryMap.get(primaryIndex);
        if(secondaryInfo == null){
            secondaryInfo = new SecondaryInfo();
            mSecondaryMap.put(primaryIndex,secondaryInfo);
        }
        secondaryInfo.secondaryList = secondaryList;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        // A null list passed to setPrimaryList throws NullPointerException here.
        int primaryCount = mPrimaryList.size();

        // Each primary adds its full diameter, so 3 primaries give 120. The compound assignment
        // truncates the float result back to int.
        width += primaryCount * mPrimaryRadius;

        for(int i = 0;i < primaryCount;i++){
            SecondaryInfo secondaryInfo = mSecondaryMap.get(i);
            if(secondaryInfo != null && secondaryInfo.isDisplay){
                int secondoryCount = secondaryInfo.secondaryList.size();

                // A shown list of 2 adds 2*10 + 3*5 = 35: the circles plus one gap before, between
                // and after them.
                width += secondoryCount * mSecondaryRadius + (secondoryCount + 1) * mCircleDivider;
            }
        }

        setMeasuredDimension(width,heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 先画一级
        canvas.drawCircle(mPrimaryRadius/2,mPrimaryRadius/2, mPrimaryRadius/2, mPrimaryPaint);

        // With the default sizes this starts at 83, and three steps of 5 put radius-5 circles at x
        // 88, 93 and 98 on the primary circle's centre line.
        float startX = mPrimaryRadius * 2 + 3;
        for(int i = 0;i < DIVIDER_COUNT;i++){
            startX += mCircleDivider;
            canvas.drawCircle(startX,mPrimaryRadius/2, mCircleDivider, mCirclePaint);
        }




    }

    /**
     * Non-static inner class, so each instance keeps a reference to the enclosing view.
     */
    public class SecondaryInfo{
        public boolean isDisplay;
        public List<String> secondaryList = new ArrayList<>();
    }
}
