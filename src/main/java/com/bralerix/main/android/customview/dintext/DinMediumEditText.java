/*
 * Gives an EditText the medium DIN font, loaded once from assets into a static field that all
 * instances share; each constructor calls super directly, so EditText keeps its own default style.
 */
package com.bralerix.main.android.customview.dintext;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

public class DinMediumEditText extends EditText {

    /**
     * Separate from DinMediumTextView's field, so din_medium.ttf is loaded once for each class,
     * and this stays null until an instance exists.
     */
    private static   Typeface typeface;

    public DinMediumEditText(Context context) {
        super(context);
        init();
    }
    public DinMediumEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DinMediumEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(getContext().getAssets(), "din_medium.ttf");
        }
        setTypeface(typeface);
    }

    public static Typeface getTypeFace(){
        return typeface;
    }
}
