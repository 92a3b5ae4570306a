/*
 * Applies the regular DIN font from the app assets to a TextView, loading it once into a static
 * field that every instance and callers of getTypeFace share.
 */
package com.bralerix.main.android.customview.dintext;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class DinRegularTextView extends TextView {

    /**
     * Stays null until the first instance is built, so getTypeFace returns null before any of
     * these views has been created.
     */
    private static Typeface typeface;

    public DinRegularTextView(Context context) {

        this(context, null);
    }

    public DinRegularTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public DinRegularTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(getContext().getAssets(), "din_regular.ttf");
        }
        setTypeface(typeface);
    }

    public static Typeface getTypeFace(){
        return typeface;
    }
}
