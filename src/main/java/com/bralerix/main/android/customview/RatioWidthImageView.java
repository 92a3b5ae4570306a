/*
 * Image view whose height is tied to its width: the height spec becomes the width spec's size
 * times mRatioWidth, EXACTLY; e.g. width 300 with ratio 0.5 gives height 150.
 */
package com.bralerix.main.android.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.bralerix.main.android.AppResIds;

public class RatioWidthImageView extends AppCompatImageView {
    private float mRatioWidth;

    public RatioWidthImageView(Context context) {
        this(context, null);
    }

    public RatioWidthImageView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RatioWidthImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResIds.Styleable.RatioWidthImageView);

        float radio = typedArray.getFloat(0, 1);
        // The negated test replaces NaN, zero and negatives with 1; the default is 1 too.
        if (!(radio > 0)) {
            radio = 1;
        }
        mRatioWidth = radio;

        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,
                       View.MeasureSpec.makeMeasureSpec((int) (View.MeasureSpec.getSize(widthMeasureSpec) * 1F * mRatioWidth),
                                                   View.MeasureSpec.EXACTLY));
    }

    public void setRatioWidth(float ratioWidth) {
        // Requests layout so onMeasure applies the new ratio; the value is stored as given.
        mRatioWidth = ratioWidth;
        requestLayout();
    }
}
