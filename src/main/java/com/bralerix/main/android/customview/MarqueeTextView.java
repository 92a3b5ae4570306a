package com.bralerix.main.android.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Single-line TextView whose text scrolls sideways without needing focus once the marquee is
 * enabled.
 */
public class MarqueeTextView extends TextView {

    private boolean mMarqueeEnable;

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMarqueeEnable(boolean enable) {
        mMarqueeEnable = enable;
        if (enable) {
            setSingleLine(true);
            setEllipsize(TextUtils.TruncateAt.MARQUEE);
            setMarqueeRepeatLimit(-1);
        } else {
            setEllipsize(TextUtils.TruncateAt.END);
        }
        // The marquee of a TextView runs while it is selected or focused.
        setSelected(enable);
    }

    @Override
    public boolean isFocused() {
        return mMarqueeEnable || super.isFocused();
    }
}
