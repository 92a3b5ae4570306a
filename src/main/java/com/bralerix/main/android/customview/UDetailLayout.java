/*
 * A CoordinatorLayout that reports, when a finger lifts, whether the gesture ended above where it
 * started. It records Y on down and compares on up, inside dispatchTouchEvent. It always passes
 * the event on unchanged, so scrolling and child handling are not affected.
 */
package com.bralerix.main.android.customview;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class UDetailLayout extends CoordinatorLayout {

    public UDetailLayout(Context context) {
        this(context, null);
    }

    public UDetailLayout(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public UDetailLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // dispatchTouchEvent sees each event before children or interceptors, so the direction is
        // recorded even when a child consumes the gesture.
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = y;
                break;
            case MotionEvent.ACTION_UP:
                // Down at 500 and up at 420 gives true; an equal Y gives false.
                mIsUp = y < mDownY;

                if(mOnReleaseListener != null) {
                    mOnReleaseListener.onRelease(mIsUp);
                }

                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    private float mDownY;
    private boolean mIsUp;
    private OnReleaseListener mOnReleaseListener;

    public void setOnReleaseListener(OnReleaseListener onReleaseListener) {
        this.mOnReleaseListener = onReleaseListener;
    }

    public interface OnReleaseListener {
        void onRelease(boolean isUp);
    }

}
