/*
 * A NestedScrollView that reports two things to optional listeners: a single callback when the
 * content's bottom is reached, and a scroll state of idle, touch-scroll or fling. A finger move
 * sets the touch state and cancels any pending poll. Lifting the finger posts a runnable to the
 * view's Handler. The runnable compares the scroll offset every 50 ms and reports fling until two
 * readings match, then reports idle. Each listener is a single field, so registering one replaces
 * the previous one.
 */
package com.andview.refreshview;

import android.content.Context;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class XNestedScrollView extends NestedScrollView {
    /**
     * Counts consecutive scroll changes that end at the bottom, so onReachBottom fires only on the
     * first of them; any change away from the bottom resets it to 0.
     */
    private int _calCount;
    private BottomReachedListener _listener;

    /**
     * -999 only seeds the first poll after ACTION_UP, which therefore almost always reports FLING
     * and records the real offset.
     */
    private int mCurrentY = -999;
    private ScrollType scrollType = ScrollType.IDLE;
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            int scrollY = mCurrentY;
            if (getScrollY() == scrollY) {
                scrollType = ScrollType.IDLE;
                if (mStateListener != null) {
                    mStateListener.onScrollStateChanged(scrollType);
                }
                // Reached when two polls 50 ms apart see the same offset; removing the callbacks
                // ends the loop.
                mHandler.removeCallbacks(this);
            } else {
                scrollType = ScrollType.FLING;
                if (mStateListener != null) {
                    mStateListener.onScrollStateChanged(scrollType);
                }
                mCurrentY = getScrollY();
                mHandler.postDelayed(this, 50);
            }
        }
    };
    private ScrollStateListener mStateListener;
    private Handler mHandler = new Handler();

    public XNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void registerOnBottomListener(BottomReachedListener l) {
        this._listener = l;
    }

    public void unRegisterOnBottomListener() {
        this._listener = null;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        View contentView = this.getChildAt(0);
        // Exact equality of viewport height plus scroll offset with the first child's height, e.g.
        // 800 + 1200 == 2000; the first child must exist or this throws.
        if (this.getHeight() + this.getScrollY() == contentView.getHeight()) {
            _calCount++;
            if (_calCount == 1) {
                if (_listener != null) {
                    _listener.onReachBottom();
                }
            }
        } else {
            _calCount = 0;
        }
    }

    public void setStateListener(ScrollStateListener stateListener) {
        mStateListener=stateListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                scrollType = ScrollType.TOUCH_SCROLL;
                if (mStateListener != null) {
                    mStateListener.onScrollStateChanged(scrollType);
                }
                // A new drag cancels any fling poll still queued from an earlier lift.
                mHandler.removeCallbacks(scrollRunnable);
                break;
            case MotionEvent.ACTION_UP:
                // Starts the idle/fling polling loop; the event still goes on to the normal scroll
                // handling below.
                mHandler.post(scrollRunnable);
                break;
        }
        return super.onTouchEvent(ev);
    }

    public interface BottomReachedListener {
        void onReachBottom();
    }

    public interface ScrollStateListener{
        void onScrollStateChanged(ScrollType scrollState);
    }

    public static enum ScrollType {
        IDLE,
        TOUCH_SCROLL,
        FLING
    }
}
