/*
 * Extends a looping view pager with timed auto-advance and touch handling for a banner. An Rx
 * interval fires every ONCE_SHOWING_TIME seconds on the main thread and moves to the next page.
 * The subscription is stopped on touch-down, during a page scroll, on adapter replacement and when
 * scrolling is disabled. It restarts when the pager becomes idle or a gesture ends.
 * startAutoScroll must be called first, because resumeTime registers its subscription with the
 * stored RxEventManager.
 */
package com.bralerix.main.android.customview.homepage;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.customview.viewpager.LoopViewPager;
import com.bralerix.main.android.util.app.ColorUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BannerViewPager extends LoopViewPager {

  /**
   * Seconds per page, used both as the first delay and as the interval's period.
   */
  private final static  int ONCE_SHOWING_TIME = 4;

  private RxEventManager rxManager;
  private Observable timeObservable;
  private Subscription subscription;
  private boolean isScrolling;


  int viewWidth;
  int viewHeight;
  private float startX;
  private float startY;
  // 是否滑动Viewpager
  private boolean mIsVpDragger;
  private OnLockedScrollListener onLockedScrollListener;
  private boolean scrollEnable = true;// 是否可以scroll


  public BannerViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
    viewWidth = ColorUtil.getWidth(context);
    // The height is fixed at 60 percent of the width from ColorUtil.getWidth; for example, a width
    // of 1080 gives a height of 648.
    viewHeight = (int) (viewWidth * 0.6);

    // Ticks are produced on the io scheduler, dropped if the receiver falls behind and delivered
    // on the main thread, where setCurrentItem runs.
    timeObservable = Observable.interval(ONCE_SHOWING_TIME, ONCE_SHOWING_TIME, TimeUnit.SECONDS)
        .subscribeOn(Schedulers.io())
        .onBackpressureDrop()
        .observeOn(AndroidSchedulers.mainThread());

    addOnPageChangeListener(new OnPageChangeListener() {
      @Override
      public void onPageScrolled(int i, float v, int i1) {

      }

      @Override
      public void onPageSelected(int i) {

      }

      @Override
      public void onPageScrollStateChanged(int i) {
        isScrolling = i != ViewPager.SCROLL_STATE_IDLE;
        if (!isScrolling) {
          resumeTime();
        }
      }
    });
  }

  @Override
  public void setAdapter(PagerAdapter adapter) {
    super.setAdapter(adapter);
    // Replacing the adapter stops the running timer until resumeTime runs again.
    pauseTime();
  }

  public void startAutoScroll(RxEventManager rxManager) {
    this.rxManager = rxManager;
    resumeTime();
  }

  void resumeTime() {
    if(scrollEnable){
      // Unsubscribing first keeps two interval subscriptions from advancing the pager together.
      pauseTime();
      subscription = timeObservable.subscribe(aLong -> {
        setCurrentItem(getNextItem());
      });
      rxManager.addSubscription(subscription);
    }
  }

  void pauseTime() {
    if (rxManager != null && subscription != null) {
      subscription.unsubscribe();
    }
  }

  int getNextItem() {
    int count = getAdapter().getCount();
    int index = getCurrentItem();
    // Wraps from the last page to the first; for example, with 3 pages index 2 gives 0 and index 0
    // gives 1.
    return index == count - 1 ? 0 : index + 1;
  }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the height passed by the parent and measures at exactly viewHeight.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
      // With scrolling disabled the pager neither consumes nor intercepts touches, so swipes do
      // nothing.
      if(!scrollEnable) return false;
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
      if(!scrollEnable) return false;
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean flag = true;
        // During a page scroll each event pauses the timer and goes straight to the pager, and the
        // method then returns true.
        if (isScrolling) {
            pauseTime();
            onLocked();
            super.dispatchTouchEvent(ev);
        } else {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    pauseTime();
                    startY = ev.getY();
                    startX = ev.getX();
                    mIsVpDragger = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mIsVpDragger) {
                        onLocked();
                        super.dispatchTouchEvent(ev);
                        return true;
                    }
                    float endY = ev.getY();
                    float endX = ev.getX();
                    float distanceX = Math.abs(endX - startX);
                    float distanceY = Math.abs(endY - startY);

                    // Claims the gesture as a horizontal drag when horizontal travel is more than
                    // half the vertical travel; for example, dx 10 and dy 15 pass (20 > 15), while
                    // dx 5 and dy 15 do not. The move event that decides this is not passed on to
                    // the pager.
                    if (2 * distanceX > distanceY) {
                        mIsVpDragger = true;
                        onLocked();
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    mIsVpDragger = false;
                    break;
            }
            onLocked();
            flag = super.dispatchTouchEvent(ev);
            int action = ev.getAction();
            // The timer restarts only when a gesture ends while no page scroll is running and an
            // RxEventManager is set.
            if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && !isScrolling && rxManager != null) {
                resumeTime();
            }
        }
        return flag;
    }

    private void onLocked() {
        if (null != onLockedScrollListener) {
            onLockedScrollListener.onLocked();
        }
    }

    public void setOnLockedScrollListener(OnLockedScrollListener onLockedScrollListener) {
        this.onLockedScrollListener = onLockedScrollListener;
    }

  public boolean isScrollEnable() {
    return scrollEnable;
  }

  public void setScrollEnable(boolean scrollEnable) {
    this.scrollEnable = scrollEnable;
    if (!scrollEnable) {
      pauseTime();
    } else if (rxManager != null) {
      resumeTime();
    }
  }

  interface OnLockedScrollListener {
        void onLocked();
    }
}
