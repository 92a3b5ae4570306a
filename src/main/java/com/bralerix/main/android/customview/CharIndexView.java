package com.bralerix.main.android.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Letter index of an option: 0 shows "A", 1 shows "B" and so on.
 */
public class CharIndexView extends TextView {

    public CharIndexView(Context context) {
        this(context, null);
    }

    public CharIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setIndex(int index) {
        setText(String.valueOf((char) ('A' + index)));
    }
}
