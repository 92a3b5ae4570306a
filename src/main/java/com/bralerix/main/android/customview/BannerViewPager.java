/*
 * ViewPager that claims a horizontal drag for itself once the finger has moved far enough
 * sideways. Each touch event first goes through the normal dispatch. On every move event the pager
 * then decides whether to keep the gesture or leave it to its ancestors. The same decision is
 * pushed up the whole parent chain, including two custom layouts that keep their own flag. The
 * catch state lasts from the first qualifying move until the finger is lifted or the gesture is
 * cancelled.
 */
package com.bralerix.main.android.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.bralerix.main.android.constant.Constant;
import com.bralerix.main.android.util.LogUtils;

public class BannerViewPager extends SensitiveViewPager {
    private final static String TAG = "BannerViewPager";
    private final static int CATCH_DISTANCE = 10;
    private ViewGroup mCoordiChild;
    private float mStartX;
    private float mStartY;
    private boolean mCatchState;


    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Super runs first so the pager and its children still get every event. For move events
        // the returned value below replaces its result.
        boolean state = super.dispatchTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LogUtils.e("mStartX", mStartX + "");
                mStartX = event.getX();
                mStartY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mCatchState = false;
                setDisallowInterceptState(false);
                break;
            case MotionEvent.ACTION_MOVE:
                final float x = event.getX();
                // Only horizontal distance is checked, and in either direction past TOUCH_SLOP.
                // Once mCatchState is set it stays true for the rest of the gesture, so later
                // moves keep the drag even if the finger drifts back near the start.
                if (mCatchState || (x - mStartX > Constant.TOUCH_SLOP) || (x - mStartX < -Constant.TOUCH_SLOP)) {
                    mCatchState = true;
                    setDisallowInterceptState(true);
                    return true;
                } else {
                    mCatchState = false;
                    setDisallowInterceptState(false);
                    return false;
                }
        }
        LogUtils.e("state", state + "");
        return state;
    }

    /**
     * Walks from this view up through every ViewGroup ancestor to the root. It sets the standard
     * disallow-intercept request on each one. SelfCoordinatorLayout and SelfSwipeRefreshLayout
     * ancestors also get their own flag set to the same value.
     */
    private void setDisallowInterceptState(boolean state) {
        ViewGroup viewGroup = this;
        viewGroup.requestDisallowInterceptTouchEvent(state);
        while (viewGroup.getParent() != null && viewGroup.getParent() instanceof ViewGroup) {
            viewGroup = (ViewGroup) viewGroup.getParent();
            viewGroup.requestDisallowInterceptTouchEvent(state);
            if (viewGroup instanceof SelfCoordinatorLayout) {
                SelfCoordinatorLayout coordinatorLayout = (SelfCoordinatorLayout) viewGroup;
                coordinatorLayout.setSetIsNotAllowIntercept(state);
            }
            if (viewGroup instanceof SelfSwipeRefreshLayout) {
                SelfSwipeRefreshLayout selfSwipeRefreshLayout = (SelfSwipeRefreshLayout) viewGroup;
                selfSwipeRefreshLayout.setSetIsNotAllowIntercept(state);
            }
        }
    }

}
