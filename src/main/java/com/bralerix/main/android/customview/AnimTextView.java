/*
 * A RelativeLayout that reads a display string and a text colour from its styled attributes when
 * it is built, and records its width and height in fields on each size change. Drawing is left to
 * RelativeLayout.
 */
package com.bralerix.main.android.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.bralerix.main.android.AppResIds;

public class AnimTextView extends RelativeLayout {

    private int mTxtShowColor;
    private String mShowTxt;
    
    private int mWidth;
    private int mHeight;
    
    private static final int DEF_ANIM_DURATION = 3000;

    public AnimTextView(Context context) {
        this(context,null);
    }

    public AnimTextView(Context context, AttributeSet attrs) {
        this(context, attrs,-1);
    }

    public AnimTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        // Attribute index 6 gives the text and index 7 gives the colour, which defaults to black.
        TypedArray ta = context.obtainStyledAttributes(attrs, AppResIds.Styleable.AnimTextView);

        mShowTxt = ta.getString(6);
        mTxtShowColor = ta.getColor(7, Color.BLACK);

        ta.recycle();
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);
        // The stored size is refreshed on every size change, starting from the first layout.
        mWidth = w;
        mHeight = h;
    }

    public void startAnim() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
