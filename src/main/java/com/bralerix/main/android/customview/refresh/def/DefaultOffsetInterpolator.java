/*
 * Returns range scaled by the square of the remaining fraction, truncated; e.g. max 100, current
 * 50 and range 40 give 10.
 */
package com.bralerix.main.android.customview.refresh.def;

import com.bralerix.main.android.customview.refresh.RefreshOffsetInterpolator;

/**
 * 头部或尾部高度变化的插值器
 */
public class DefaultOffsetInterpolator implements RefreshOffsetInterpolator {
    @Override
    public int getOffset(int maxOffset, int currOffset, int range) {
        return (int) ((maxOffset - currOffset) * (maxOffset - currOffset) * 1.0f / (maxOffset * maxOffset) * range);
    }
}
