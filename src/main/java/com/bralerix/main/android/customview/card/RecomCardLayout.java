/*
 * A RelativeLayout that holds the whole card on the recommendation page. Its measuring is plain
 * RelativeLayout behavior.
 */
package com.bralerix.main.android.customview.card;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 推荐页面卡片整体布局
 */

public class RecomCardLayout extends RelativeLayout {

    private int width;
    private int height;
    private int rate;

    public RecomCardLayout(Context context) {
        super(context);
    }

    public RecomCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecomCardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The specs go to RelativeLayout unchanged, so the card is sized by its parent's constraints
     * and layout params like any RelativeLayout.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
