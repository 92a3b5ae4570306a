/*
 * The height is divided into one equal row for each LETTERS entry, and each letter is drawn
 * centred in its row, with the chosen letter highlighted and bold. onTouchEvent maps the finger's
 * y to a row, stores it in mChoose, and notifies the listener only when the row changes. Lifting
 * or cancelling clears the choice without a callback.
 */
package com.bralerix.main.android.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical A–Z (and #) index bar of a contact-style list. Touching or sliding over it reports the
 * letter under the finger each time it changes.
 */
public class QuickSideBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener mListener;
    /**
     * -1 means no letter is chosen, so every letter is drawn grey.
     */
    private int mChoose = -1;

    public QuickSideBar(Context context) {
        this(context, null);
    }

    public QuickSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = (float) getHeight() / LETTERS.length;
        // Text size is capped at 80% of both the row height and the view width, so letters fit
        // either way.
        mPaint.setTextSize(Math.min(itemHeight * 0.8f, getWidth() * 0.8f));
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mChoose ? Color.parseColor("#FF4A7D") : Color.GRAY);
            mPaint.setFakeBoldText(i == mChoose);
            // The row centre plus half the text height places each glyph's middle at the centre of
            // its row.
            float y = itemHeight * i + itemHeight / 2f - (mPaint.descent() + mPaint.ascent()) / 2f;
            canvas.drawText(LETTERS[i], getWidth() / 2f, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // For example, with height 540 and y 100, 100/540·27 = 5 after truncation, which is "F".
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mChoose = -1;
                invalidate();
                break;
            default:
                // Moving within the same row does not notify again, and rows outside 0 to 26, such
                // as from a finger past the bottom, are ignored.
                if (index != mChoose && index >= 0 && index < LETTERS.length) {
                    mChoose = index;
                    if (mListener != null) {
                        mListener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    invalidate();
                }
                break;
        }
        // Every event is claimed, so the bar receives the moves and the up that follow a down.
        return true;
    }
}
