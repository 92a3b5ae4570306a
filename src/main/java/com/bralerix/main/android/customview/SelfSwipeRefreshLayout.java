/*
 * Swipe-to-refresh layout that follows the same rule as the coordinator variant. Interception can
 * be disabled outright. Otherwise a velocity tracker spans each gesture from down to up, cancel or
 * outside, and any sideways speed above 20 pixels per second makes the layout decline interception
 * so the children keep the move.
 */
package com.bralerix.main.android.customview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;

public class SelfSwipeRefreshLayout extends SwipeRefreshLayout {

    private int mStartX;
    /**
     * When true, every event is left to the children and no velocity tracking takes place.
     */
    private boolean setIsNotAllowIntercept;

    private VelocityTracker mVelocityTracker;

    public SelfSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SelfSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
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
                    // Released and nulled so the tracker never outlives the gesture and the
                    // closing event reaches the default logic.
                    if (mVelocityTracker != null) {
                        mVelocityTracker.clear();
                        mVelocityTracker.recycle();
                        mVelocityTracker = null;
                    }
                    break;
            }
            if (mVelocityTracker != null) {
                // Units of 1000 give pixels per second; horizontal speeds of 20 or less in either
                // direction fall through to super.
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
