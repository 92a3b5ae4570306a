/*
 * Types text out in a TextView. animateText stores the text and posts mTypeRunnable, which reveals
 * one more character and reposts itself every CHAR_INTERVAL ms until the whole text shows.
 * Detaching removes the pending runnable.
 */
package com.bralerix.main.android.customview.playstar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that types its text out one character at a time.
 */
public class CTyperTextView extends TextView {

    /**
     * Milliseconds between characters. The first character is posted at once, so the tenth appears
     * about 900 ms later.
     */
    private static final long CHAR_INTERVAL = 100;

    private CharSequence mText = "";
    private int mShownCount;

    private final Runnable mTypeRunnable = new Runnable() {
        @Override
        public void run() {
            if (mShownCount < mText.length()) {
                mShownCount++;
                setText(mText.subSequence(0, mShownCount));
                postDelayed(this, CHAR_INTERVAL);
            }
        }
    };

    public CTyperTextView(Context context) {
        super(context);
    }

    public CTyperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CTyperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Starts typing text from its first character; a text still being typed is replaced.
     */
    public void animateText(CharSequence text) {
        // Without this removal, two chains of posts would run on the same counter and type twice
        // as fast.
        removeCallbacks(mTypeRunnable);
        // A null text becomes empty, and the runnable then shows nothing and stops on its first
        // run.
        mText = text == null ? "" : text;
        mShownCount = 0;
        setText("");
        post(mTypeRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        // This prevents the runnable from reposting itself on a view that is no longer attached.
        removeCallbacks(mTypeRunnable);
        super.onDetachedFromWindow();
    }
}
