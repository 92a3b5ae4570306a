/*
 * Each touch event is copied, shifted and dispatched to the page. On a move, the drag distance is
 * first offered to the parent. The page then scrolls by its own handling, and the part of the drag
 * the page did not scroll is offered to the parent again. Because the parent may move this view on
 * screen, mNestedOffsetY adds up those window shifts and is applied to every copy, so the page
 * sees steady coordinates. All NestedScrollingChild methods forward to a single
 * NestedScrollingChildHelper.
 */
package com.bralerix.main.android.customview;

import android.content.Context;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * X5 WebView that takes part in nested scrolling, so a collapsing parent (CoordinatorLayout,
 * AppBarLayout) moves together with the page: vertical drags are offered to the parent first, and
 * what the page could not scroll is handed back to it.
 */
public class NestedScrollWebView extends MyWebView implements NestedScrollingChild {

    private final NestedScrollingChildHelper mChildHelper;
    /**
     * These arrays are reused by every dispatch; index 1 holds the vertical value.
     */
    private final int[] mScrollConsumed = new int[2];
    private final int[] mScrollOffset = new int[2];
    /**
     * Raw y of the previous event, corrected for movement of this view, so the next delta is
     * relative to where the view now sits.
     */
    private int mLastY;
    private int mNestedOffsetY;

    public NestedScrollWebView(Context context) {
        this(context, null);
    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The helper must exist before the call below, because setNestedScrollingEnabled forwards
        // to it.
        mChildHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A copy is shifted and dispatched so the caller's event stays unchanged; the copy is
        // recycled before returning.
        MotionEvent event = MotionEvent.obtain(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A new gesture starts with no accumulated window shift.
            mNestedOffsetY = 0;
        }
        // Deltas use the raw y of the original event, not the shifted copy.
        int eventY = (int) ev.getY();
        event.offsetLocation(0, mNestedOffsetY);
        boolean handled;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastY = eventY;
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                handled = super.dispatchTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up. For example, from y 500 to 480 gives deltaY
                // 20.
                int deltaY = mLastY - eventY;
                mScrollOffset[1] = 0;
                if (dispatchNestedPreScroll(0, deltaY, mScrollConsumed, mScrollOffset)) {
                    // The parent took part of the drag: the page only sees the rest.
                    deltaY -= mScrollConsumed[1];
                    // If the parent consumes 12 of those 20 pixels, the page is left with 8. The
                    // copy is also moved by however far the parent shifted this view.
                    event.offsetLocation(0, mScrollOffset[1]);
                    mNestedOffsetY += mScrollOffset[1];
                }
                // The shift is subtracted so the next move's delta is not counted twice when the
                // view itself moved under the finger.
                mLastY = eventY - mScrollOffset[1];
                int oldY = getWebScrollY();
                handled = super.dispatchTouchEvent(event);
                // Reading the page scroll before and after dispatch gives what the web view
                // actually scrolled. For example, with 8 intended and 5 scrolled, the remaining 3
                // go to the parent below.
                int scrolledY = getWebScrollY() - oldY;
                mScrollOffset[1] = 0;
                if (dispatchNestedScroll(0, scrolledY, 0, deltaY - scrolledY, mScrollOffset)) {
                    mLastY -= mScrollOffset[1];
                    mNestedOffsetY += mScrollOffset[1];
                }
                break;
            default:
                handled = super.dispatchTouchEvent(event);
                // Ending the nested scroll on up or cancel tells the parent the gesture is over.
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    stopNestedScroll();
                }
                break;
        }
        event.recycle();
        return handled;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        mChildHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return mChildHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return mChildHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        mChildHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return mChildHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return mChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return mChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return mChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return mChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }
}
