package com.bralerix.main.android.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Strip that shows the tag of the majority result (the text the voters of the winning option
 * share), centred in the layout.
 */
public class MajorResultLayout extends LinearLayout {

    private final TextView mTagText;

    public MajorResultLayout(Context context) {
        this(context, null);
    }

    public MajorResultLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        mTagText = new TextView(context);
        mTagText.setGravity(Gravity.CENTER);
        addView(mTagText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTagText(String tag) {
        mTagText.setText(tag);
    }
}
