/*
 * Forces the layout's height to follow its measured width times a ratio read from a styled
 * attribute, so its children are laid out in a box of fixed aspect.
 */
package com.bralerix.main.android.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.bralerix.main.android.AppResIds;

public class RatioWidthRelativeLayout extends RelativeLayout {
    private float mRatioWidth;

    public RatioWidthRelativeLayout(Context context) {
        this(context, null);
    }

    public RatioWidthRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RatioWidthRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResIds.Styleable.RatioWidthRelativeLayout);
        // Reads index 0 of the styleable array and defaults to 1.0. The negated check below also
        // catches zero, negative values and NaN, and resets all of them to 1.0 so the height never
        // collapses or goes negative.
        mRatioWidth = typedArray.getFloat(0, 1.0f);
        if (!(mRatioWidth > 0)) {
            mRatioWidth = 1.0f;
        }
        typedArray.recycle();
    }

    /**
     * The rewritten spec is EXACTLY, so the parent's height constraint is ignored. A width of 300
     * px with ratio 0.5 gives a height of 150, and the cast truncates, so 0.5 of 301 also gives
     * 150.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // height is the width multiplied by the ratio
        heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (1.0f * MeasureSpec.getSize(widthMeasureSpec) *
                mRatioWidth), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
