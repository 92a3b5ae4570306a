/*
 * ViewPager that takes over touch events from its children once the horizontal movement between
 * two events exceeds 20 pixels. It keeps the normal interception result otherwise. A setter and an
 * interface for touch-state callbacks are provided as well.
 */
package com.bralerix.main.android.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.bralerix.main.android.util.DrawUtils;

public class CustomViewPager extends ViewPager {
    private final static float CHANGE_LIMIT = 0.2f;
    /**
     * The limit is a fixed share of the screen width, read once when the view is created.
     */
    private float mChangeLimit = DrawUtils.sWidthPixels * CHANGE_LIMIT;
    private float mStartX;
    private float mStartY;
    private OnTouchStateChangeListener mOnTouchStateChangeListener;

    public CustomViewPager(Context context) {
        this(context, null);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The normal result is kept unless the horizontal check below forces interception.
        boolean res = super.onInterceptTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mStartX = event.getX();
        } else {
            // The reference point follows the finger while the steps stay small, so only a single
            // step over 20 pixels counts. For example, starting at x 100, a move to 110 resets the
            // reference to 110, and a move to 135 is then 25 pixels away, so the event is
            // intercepted.
            if (Math.abs(event.getX() - mStartX) > 20) {
                res = true;
            } else {
                mStartX = event.getX();
            }
        }
        return res;
    }

    public void setOnTouchStateChangeListener(OnTouchStateChangeListener onTouchStateChangeListener) {
        mOnTouchStateChangeListener = onTouchStateChangeListener;
    }

    public interface OnTouchStateChangeListener {
        void onChange(boolean isStart);
    }
}
