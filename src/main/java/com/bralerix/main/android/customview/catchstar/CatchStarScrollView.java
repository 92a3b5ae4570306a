/*
 * Nested scroll view that forwards scroll changes to a listener and reports when the user has not
 * touched it for a while. Both touch callbacks record the last touch time. A repeating
 * subscription registered with an `RxEventManager` compares the current time against that record
 * on every tick. `setOnUnTouchListener` must run before `stopUnTouchMonitor`, because the stop
 * call uses the manager saved there.
 */
package com.bralerix.main.android.customview.catchstar;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.customview.topbar.TopbarUtil;
import com.bralerix.main.android.util.RxUtil;

import rx.Subscriber;
import rx.Subscription;

public class CatchStarScrollView extends NestedScrollView {

    private OnUnTouchListener onUnTouchListener;
    private Subscription subscription;
    private long touchInLastTime;
    private RxEventManager rxManager;
    private TopbarUtil.OnScrollChangedListener onScrollChangedListener;

    // 监听触摸状态
    public interface OnUnTouchListener {
        void onUnTouch();
    }

    public CatchStarScrollView(Context context) {
        super(context);
    }

    public CatchStarScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CatchStarScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrollChange(this, l, t, oldl, oldt);
        }
    }

    // 手指触摸屏幕的时间
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercept sees touch events routed to children until this view intercepts them;
        // onTouchEvent covers the events this view handles itself.
        touchInLastTime = System.currentTimeMillis();

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        touchInLastTime = System.currentTimeMillis();

        return super.onTouchEvent(ev);
    }

    // 监听触摸状态
    public void setOnUnTouchListener(final OnUnTouchListener onUnTouchListener, RxEventManager rxManager) {
        touchInLastTime = System.currentTimeMillis(); // 先重置一次

        // Each tick checks idle time. A touch at 0 ms fires `onUnTouch` on the first tick after
        // 3000 ms.
        subscription = RxUtil.interval(1000L).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                long time = System.currentTimeMillis();

                if (time - touchInLastTime > 3 * 1000) { // 3000ms 没有触摸屏幕
                    Log.d("zafa", "onUnTouch");
                    onUnTouchListener.onUnTouch();
                    // Pushes the mark 5 s into the future, so without a new touch the next
                    // `onUnTouch` comes about 8 s later rather than on the next tick.
                    touchInLastTime = time + 5*1000;
                }
            }
        });

        // Registered with the caller's manager so it can be removed through `stopUnTouchMonitor`.
        rxManager.addSubscription(subscription);

        this.onUnTouchListener = onUnTouchListener; // 备份下
        this.rxManager = rxManager;
    }

    // 停止监听
    public void stopUnTouchMonitor() {
        // A no-op when no monitor was ever started.
        if (subscription != null) {
            rxManager.removeSubscription(subscription);
        }
    }

    /*
     *  滑动监听
     */
    public void setOnScrollChangedListener(TopbarUtil.OnScrollChangedListener onScrollChangedListener) {
        this.onScrollChangedListener = onScrollChangedListener;
    }
}
