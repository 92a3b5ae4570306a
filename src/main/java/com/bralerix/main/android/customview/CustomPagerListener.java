/*
 * Touch listener and page-change listener for a ViewPager that moves to the next page when a
 * released drag has passed a fixed fraction of the page. Page callbacks keep the current page and
 * the forward offset up to date. The touch callback reports the start and end of touches and, on
 * release, checks that offset. The constructor only installs the touch listener. The page
 * callbacks arrive only if the caller also adds this object as a page-change listener.
 */
package com.bralerix.main.android.customview;

import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

/**
 * 说明:自定义viewPager监听器
 */
public class CustomPagerListener implements android.support.v4.view.ViewPager.OnPageChangeListener, View.OnTouchListener {
    /**
     * The forward fraction of a page that must be passed before release moves to the next page.
     */
    private final static float CHANGE_LIMIT = 0.2f;
    private float mPositionOffset;
    private ViewPager mViewPager;
    private int mCurrentItem;
    private boolean mIsOnTouch;
    private OnTouchStateChangeListener mOnTouchStateChangeListener;

    public CustomPagerListener(ViewPager viewPager) {
        mViewPager = viewPager;
        mViewPager.setOnTouchListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
       // Offset from the current page toward the next page; it is 0 when a page is settled or dragged backward.
       mPositionOffset = position == mCurrentItem ? positionOffset : 0;
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentItem = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mOnTouchStateChangeListener != null) {
                    // A down event reports that a touch has started.
                    mOnTouchStateChangeListener.onChange(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mOnTouchStateChangeListener != null) {
                    mOnTouchStateChangeListener.onChange(false);
                }
                // For example, on page 2 dragged 30% toward page 3, the offset is 0.3, which is
                // above 0.2, so release animates to page 3. A backward drag leaves the offset at 0
                // and never triggers this.
                if (mPositionOffset > CHANGE_LIMIT) {
                    int next = mCurrentItem + 1;
                    mViewPager.setCurrentItem(next, true);
                }
                break;
        }
        // Returning false lets the ViewPager still handle the touch itself.
        return false;
    }

    public interface OnTouchStateChangeListener {
        void onChange(boolean isStart);
    }

    public void setOnTouchStateChangeListener(OnTouchStateChangeListener onTouchStateChangeListener) {
        mOnTouchStateChangeListener = onTouchStateChangeListener;
    }
}
