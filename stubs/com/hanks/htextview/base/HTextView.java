// Stand-in for the HTextView library (com.hanks.htextview), which no registry serves: a TextView that
// types its text out one character at a time.
package com.hanks.htextview.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class HTextView extends TextView {
    private static final long CHAR_DELAY_MS = 80;

    private CharSequence mTarget = "";
    private int mShown;

    private final Runnable mStep = new Runnable() {
        @Override
        public void run() {
            mShown++;
            setText(mTarget.subSequence(0, mShown));
            if (mShown < mTarget.length()) {
                postDelayed(this, CHAR_DELAY_MS);
            }
        }
    };

    public HTextView(Context context) {
        super(context);
    }

    public HTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows text by typing it out, replacing what was shown. */
    public void animateText(CharSequence text) {
        removeCallbacks(mStep);
        mTarget = text == null ? "" : text;
        mShown = 0;
        setText("");
        if (mTarget.length() > 0) {
            postDelayed(mStep, CHAR_DELAY_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mStep);
        super.onDetachedFromWindow();
    }
}
