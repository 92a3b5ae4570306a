/*
 * A looping banner pager that advances one page every four seconds while idle and decides whether
 * drags belong to it or to an enclosing RefreshLayout. An Rx interval timer is subscribed in
 * resumeTime, registered with the RxEventManager given to startAutoScroll, and calls
 * setCurrentItem with getNextItem; pauseTime unsubscribes it. The timer pauses on touch down,
 * while scrolling and when an adapter is set, and resumes when scrolling returns to idle or a
 * touch ends. setRefreshView must be called before touches arrive, since dispatchTouchEvent uses
 * the refresh layout on every path.
 */
package com.bralerix.main.android.customview.homepage;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.bralerix.main.android.customview.refresh.RefreshLayout;
import com.bralerix.main.android.customview.viewpager.LoopViewPager;
import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.util.app.ColorUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomePageBannerViewPager extends LoopViewPager {

    private RxEventManager rxManager;
    private Observable timeObservable;
    private static final int ONCE_SHOWING_TIME = 4;

    private boolean isScrolling;

    private RefreshLayout mRefreshLayout;

    int viewWidth;

    int viewHeight;

    private Subscription subscription;

    private boolean mIsVpDragger;
    private float startY;
    private float startX;

    public HomePageBannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewWidth = ColorUtil.getWidth(context);
        // Height is 60% of the width, for example 1080 gives 648, and onMeasure forces it.
        viewHeight = (int) (viewWidth * 0.6);
        // First tick after four seconds, then every four; onBackpressureDrop discards ticks the
        // main thread has not yet taken.
        timeObservable = Observable.interval(ONCE_SHOWING_TIME, ONCE_SHOWING_TIME, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            //丢弃操作符
            .onBackpressureDrop()
            .observeOn(AndroidSchedulers.mainThread());

        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Any non-idle state counts as scrolling; returning to idle restarts the
                // countdown, so a full interval passes after each swipe.
                isScrolling = (state != ViewPager.SCROLL_STATE_IDLE);
                if (!isScrolling) {
                    resumeTime();
                }
            }
        });
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // Stops ticks during an adapter change; auto-scroll restarts only through resumeTime.
        pauseTime();
    }

    public void startAutoScroll(RxEventManager rxManager) {
        this.rxManager = rxManager;
        this.resumeTime();
    }

    void resumeTime() {
        // Cancelling first keeps two timers from running at once.
        this.pauseTime();
        subscription = timeObservable.subscribe(o -> this.setCurrentItem(getNextItem()));
        rxManager.addSubscription(subscription);
    }

    void pauseTime() {
        // Before startAutoScroll there is no manager, so nothing is cancelled.
        if (rxManager != null && subscription != null) {
            subscription.unsubscribe();
        }
    }

    int getNextItem() {
        int count = getAdapter().getCount();
        int current = getCurrentItem();
        // Wraps to the first page: with 5 pages, current 4 gives 0 and current 2 gives 3.
        return current == (count - 1) ? 0 : (current + 1);
    }
    public void setRefreshView(RefreshLayout refreshView){
        mRefreshLayout = refreshView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec passes through unchanged; only the height is fixed EXACTLY.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY));
    }
    //banner处理轮播时手势与Recycler的相应
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // While the pager settles, every event goes to the pager and the parent is kept from
        // intercepting.
        if (isScrolling) {
            pauseTime();
            mRefreshLayout.requestDisallowInterceptTouchEvent(true);
            super.dispatchTouchEvent(event);
            return true;
        }else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    pauseTime();
                    startY = event.getY();
                    startX = event.getX();
                    mIsVpDragger = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mIsVpDragger) {
                        mRefreshLayout.requestDisallowInterceptTouchEvent(true);
                        super.dispatchTouchEvent(event);
                        return true;
                    }
                    float endY = event.getY();
                    float distanceX = Math.abs(event.getX() - startX);
                    float distanceY = Math.abs(endY - startY);
                    // Horizontal wins when dx exceeds half of dy: dx 20, dy 30 gives 40 > 30, so
                    // the pager claims the drag; dx 10, dy 30 leaves the move to the refresh
                    // layout. The deciding move is consumed without reaching super.
                    if (distanceX * 2 > distanceY) {
                        mIsVpDragger = true;
                        mRefreshLayout.requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                    mRefreshLayout.requestDisallowInterceptTouchEvent(false);
                    return super.dispatchTouchEvent(event);
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mIsVpDragger = false;
                    // Resumes only after startAutoScroll has supplied a manager.
                    if (rxManager != null) {
                        resumeTime();
                    }
                    break;
            }
            // Down, up, cancel and other actions still reach the pager with interception blocked.
            mRefreshLayout.requestDisallowInterceptTouchEvent(true);
            return super.dispatchTouchEvent(event);
        }
    }
}
