/*
 * A RecyclerView that lets an outside listener take over a gesture at its first touch. On a down
 * event the listener decides; if it says yes it gets that event and the list intercepts the
 * gesture, which keeps it away from the child views. Every other event goes through RecyclerView's
 * normal handling.
 */
package com.bralerix.main.android.customview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SwipeRecyclerView extends RecyclerView {
    private OnInterceptTouchListener mOnInterceptTouchListener;
    public SwipeRecyclerView(Context context) {
        super(context);
    }

    public SwipeRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public void setOnInterceptTouchListener(OnInterceptTouchListener onInterceptTouchListener) {
        this.mOnInterceptTouchListener = onInterceptTouchListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        boolean intercept;
        // getAction is not masked, so secondary-pointer down events carry index bits and fall to
        // the default branch.
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mOnInterceptTouchListener != null && mOnInterceptTouchListener.needIntercept(e)) {
                    mOnInterceptTouchListener.onHandleTouchEvent(e);
                    // Intercepting here sends the rest of the gesture to this view's onTouchEvent,
                    // not to its children.
                    intercept = true;
                } else {
                    intercept = super.onInterceptTouchEvent(e);
                }
                break;
            default:
                intercept = super.onInterceptTouchEvent(e);
        }
        return intercept;
    }
    /**
     * needIntercept is asked only on down events; onHandleTouchEvent then receives that same
     * event.
     */
    public interface OnInterceptTouchListener {

        boolean needIntercept(MotionEvent e);

        void onHandleTouchEvent(MotionEvent e);
    }
}
