/*
 * A view whose measured height is always the status bar height, used to reserve that space.
 */
package com.bralerix.main.android.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.bralerix.main.android.util.StatusBarUtil;

public class ImmersiveView extends View {
    private final Context mContext;

    public ImmersiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public ImmersiveView(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The layout's height request is ignored in favor of the status bar height.
        setMeasuredDimension(widthMeasureSpec, StatusBarUtil.getStatusBarHeight());
    }
}
