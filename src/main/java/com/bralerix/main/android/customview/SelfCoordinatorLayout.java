/*
 * Coordinator layout whose interception can be switched off entirely. Otherwise it tracks
 * horizontal velocity across each gesture and declines to intercept during fast sideways moves.
 * The tracker is obtained on a down event, fed by moves, and released on up, cancel or outside, so
 * checks between those points see the current gesture's speed.
 */
package com.bralerix.main.android.customview;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;

public class SelfCoordinatorLayout extends CoordinatorLayout {

    /**
     * When true, onInterceptTouchEvent returns false before the tracker is touched, so every event
     * goes to the children.
     */
    private boolean setIsNotAllowIntercept;

    private VelocityTracker mVelocityTracker;

    public SelfCoordinatorLayout(Context context) {
        this(context, null);
    }

    public SelfCoordinatorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelfCoordinatorLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isSetIsNotAllowIntercept() {
        return setIsNotAllowIntercept;
    }

    public void setSetIsNotAllowIntercept(boolean setIsNotAllowIntercept) {
        this.setIsNotAllowIntercept = setIsNotAllowIntercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (setIsNotAllowIntercept) {
            return false;
        } else {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mVelocityTracker = VelocityTracker.obtain();
                    mVelocityTracker.addMovement(ev);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mVelocityTracker != null) {
                        mVelocityTracker.addMovement(ev);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    // Released and nulled here, so the velocity check below is skipped and the
                    // final event goes to the default interception logic.
                    if (mVelocityTracker != null) {
                        mVelocityTracker.clear();
                        mVelocityTracker.recycle();
                        mVelocityTracker = null;
                    }
                    break;
            }
            if (mVelocityTracker != null) {
                // Units of 1000 make the velocity pixels per second, so a sideways speed of 25 or
                // -25 stops interception while 20 does not.
                mVelocityTracker.computeCurrentVelocity(1000);
                float xV = mVelocityTracker.getXVelocity();
                // fast horizontal moves are left to the children
                if (xV > 20.0F || xV < -20.0F) {
                    return false;
                }
            }
            return super.onInterceptTouchEvent(ev);
        }
    }
}
