/*
 * Draws a wheel of place names and turns vertical drags into a new choice. mSelected is the index
 * drawn at the centre and mOffset is the pixel shift of the whole column from that rest position.
 * onTouchEvent adds finger movement to mOffset and moves mSelected by one row each time the offset
 * passes half a row. On release, settle eases the offset back to zero and reports the place when
 * mSelected differs from mNotified. setData resets all three fields and reports at once.
 */
package com.bralerix.main.android.customview.timeselector;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bralerix.main.android.databean.Place;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel column of place names (one column of the province / city / district picker). Five rows
 * are visible; the middle one is the choice. Dragging turns the wheel, and when it comes to rest
 * the place in the middle is reported if it changed. Giving new data selects its first place and reports it.
 */
public class DistrictPickerView extends View {

    /**
     * Row height is the view height divided by this, so a 500px view gets 100px rows.
     */
    private static final int VISIBLE_ROWS = 5;

    public interface OnSelectListener {
        void onSelect(Place place);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Place> mData = new ArrayList<>();
    private int mSelected;
    /**
     * Index last reported to the listener. -1 means nothing has been reported for the current
     * data, so the next settle always reports.
     */
    private int mNotified = -1;
    /**
     * Positive when dragged down. During a drag it stays within half a row either way.
     */
    private float mOffset;
    private float mLastY;
    private ValueAnimator mSettleAnimator;
    private OnSelectListener mListener;

    public DistrictPickerView(Context context) {
        this(context, null);
    }

    public DistrictPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mListener = listener;
    }

    /**
     * The running settle animation is cancelled first; otherwise its updates would write an old
     * offset over the reset. Null data becomes an empty list, and then nothing is reported.
     */
    public void setData(List<Place> data) {
        if (mSettleAnimator != null) {
            mSettleAnimator.cancel();
        }
        mData = data == null ? new ArrayList<>() : data;
        mSelected = 0;
        mOffset = 0;
        mNotified = -1;
        invalidate();
        notifySelected();
    }

    private void notifySelected() {
        // Only an index inside the data is reported. mNotified is updated even when there is no
        // listener.
        if (mSelected < mData.size()) {
            mNotified = mSelected;
            if (mListener != null) {
                mListener.onSelect(mData.get(mSelected));
            }
        }
    }

    private float getItemHeight() {
        return getHeight() / (float) VISIBLE_ROWS;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = getItemHeight();
        // Before layout the height is 0, so nothing is drawn.
        if (itemHeight <= 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        float maxText = itemHeight * 0.45f;
        for (int i = 0; i < mData.size(); i++) {
            // Example: with 100px rows, a 500px view, mSelected 3, i 5 and offset 20, y = 250 +
            // 200 + 20 = 470 and distance = 2.2.
            float y = centerY + (i - mSelected) * itemHeight + mOffset;
            float distance = Math.abs(y - centerY) / itemHeight;
            // Rows more than 3.5 rows from the centre are skipped.
            if (distance > VISIBLE_ROWS / 2f + 1) {
                continue;
            }
            // Text shrinks 15% per row of distance, down to 60%. Alpha falls 30% per row, down to
            // 30%. At distance 2.2 this gives scale 0.67 and alpha 86. Only a row within half a
            // row of the centre is black.
            float scale = Math.max(0.6f, 1 - distance * 0.15f);
            mPaint.setTextSize(maxText * scale);
            mPaint.setColor(distance < 0.5f ? Color.BLACK : Color.GRAY);
            mPaint.setAlpha((int) (255 * Math.max(0.3f, 1 - distance * 0.3f)));
            String name = mData.get(i).getName();
            // Ascent is negative, so this shifts the baseline to centre the glyphs vertically on
            // y.
            float baseline = y - (mPaint.descent() + mPaint.ascent()) / 2f;
            canvas.drawText(name == null ? "" : name, getWidth() / 2f, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves touches on an empty wheel to other views.
        if (mData.isEmpty()) {
            return false;
        }
        float itemHeight = getItemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mSettleAnimator != null) {
                    mSettleAnimator.cancel();
                }
                mLastY = event.getY();
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                mOffset += event.getY() - mLastY;
                mLastY = event.getY();
                // A drag of more than half a row moves the choice to the next place.
                while (mOffset > itemHeight / 2 && mSelected > 0) {
                    mSelected--;
                    mOffset -= itemHeight;
                }
                while (mOffset < -itemHeight / 2 && mSelected < mData.size() - 1) {
                    mSelected++;
                    mOffset += itemHeight;
                }
                // At the first or last place the loops cannot move the choice, so this cap stops
                // the wheel from being dragged past its ends.
                mOffset = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, mOffset));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * The report happens on release, not when the 150ms animation ends. A new touch cancels the
     * animation and leaves the offset wherever it stopped.
     */
    private void settle() {
        mSettleAnimator = ValueAnimator.ofFloat(mOffset, 0);
        mSettleAnimator.setDuration(150);
        mSettleAnimator.addUpdateListener(animation -> {
            mOffset = (float) animation.getAnimatedValue();
            invalidate();
        });
        mSettleAnimator.start();
        if (mSelected != mNotified) {
            notifySelected();
        }
    }
}
