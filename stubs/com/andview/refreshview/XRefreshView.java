// Stand-in for the XRefreshView pull-to-refresh library (com.andview.refreshview), which no registry
// serves; e(), f(), g() and a(boolean) keep the shrunk names the project calls.
package com.andview.refreshview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.andview.refreshview.callback.IFooterCallBack;
import com.andview.refreshview.callback.IHeaderCallBack;
import com.andview.refreshview.callback.RefreshFooter;

/**
 * Holds the content children (from XML) with a header above and a footer below. Pulling the
 * content down at its top moves the header in; released past the header's refresh height it
 * refreshes (listener onRefresh) until stopped. Pulling up at the bottom does the same with the
 * footer and onLoadMore(false). In silent mode, reaching the bottom of the content calls
 * onLoadMore(true) without a pull.
 */
public class XRefreshView extends BaseXRefreshView {

    /** Refresh listener. */
    public interface XRefreshViewListener {
        void onRefresh();

        void onLoadMore(boolean isSilence);

        void onRelease(float direction);

        void onHeaderMove(double headerMovePercent, int offsetY);
    }

    /** Listener with empty methods, to override only what is needed. */
    public static class SimpleXRefreshListener implements XRefreshViewListener {
        @Override
        public void onRefresh() {
        }

        @Override
        public void onLoadMore(boolean isSilence) {
        }

        @Override
        public void onRelease(float direction) {
        }

        @Override
        public void onHeaderMove(double headerMovePercent, int offsetY) {
        }
    }

    /** Load-more mode handed to RefreshFooter.callWhenNotAutoLoadMore; only used as a type. */
    public enum AutoLoadMode {
    }

    private static final int ANIM_DURATION = 250;
    private static final float DRAG_RATE = 0.5f;

    private View mHeaderView;
    private IHeaderCallBack mHeaderCallBack;
    private View mFooterView;
    private Object mFooterCallBack;
    private XRefreshViewListener mListener;

    private boolean mPullRefreshEnable = true;
    private boolean mPullLoadEnable = true;
    private boolean mTopSpringBack = true;
    private boolean mBottomSpringBack = true;
    private boolean mSilenceLoadMore;
    private boolean mAutoRefresh;
    private boolean mAutoRefreshDone;
    private boolean mMoveForHorizontal;
    private boolean mLoadComplete;

    private boolean mRefreshing;
    private boolean mLoading;
    private boolean mReady;

    private float mOffset;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private float mLastY;
    private boolean mDragging;
    private int mDragDirection;
    private ValueAnimator mAnimator;

    private final ViewTreeObserver.OnScrollChangedListener mScrollChangedListener =
            new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    onContentScrolled();
                }
            };

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The library's own XRefreshView falls back to its XRefreshViewHeader and
        // XRefreshViewFooter when no custom header or footer is set, while this stub always
        // installs XRefreshNewPiaoHeader and XRefreshViewPiaoFooter from the start. A footer set
        // later through setFooterCallBack or setCustomFooterView replaces these defaults.
        XRefreshNewPiaoHeader header = new XRefreshNewPiaoHeader(context);
        setCustomHeaderView(header);
        setHeaderCallBack(header);
        XRefreshViewPiaoFooter footer = new XRefreshViewPiaoFooter(context);
        setCustomFooterView(footer);
        mFooterCallBack = footer;
    }

    // ---- settings ----

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
        if (mHeaderCallBack != null) {
            if (enable) {
                mHeaderCallBack.show();
            } else {
                mHeaderCallBack.hide();
            }
        }
    }

    /** @param springBack whether the content may still be pulled down and spring back */
    public void setPullRefreshEnable(boolean enable, boolean springBack) {
        setPullRefreshEnable(enable);
        mTopSpringBack = springBack;
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        footerShow(enable);
    }

    /** @param springBack whether the content may still be pulled up and spring back */
    public void setPullLoadEnable(boolean enable, boolean springBack) {
        setPullLoadEnable(enable);
        mBottomSpringBack = springBack;
    }

    /** Loads more on reaching the bottom of the content, without pulling the footer. */
    public void setSlienceLoadMore() {
        mSilenceLoadMore = true;
    }

    public void setAutoRefresh(boolean autoRefresh) {
        mAutoRefresh = autoRefresh;
        if (autoRefresh && mAutoRefreshDone) {
            mAutoRefreshDone = false;
            requestLayout();
        }
    }

    /** Whether the content can be pulled down and spring back while pull refresh is off. */
    public void setTopSpringBack(boolean springBack) {
        mTopSpringBack = springBack;
    }

    /** true: leave mostly horizontal moves to the children (e.g. a ViewPager in the content). */
    public void setMoveForHorizontal(boolean moveForHorizontal) {
        mMoveForHorizontal = moveForHorizontal;
    }

    /** setLoadComplete: true means there is no more to load. */
    public void a(boolean complete) {
        mLoadComplete = complete;
        if (complete) {
            mLoading = false;
            footerComplete();
        }
    }

    public void setCustomHeaderView(View header) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeaderView = header;
        if (header != null) {
            if (header.getParent() instanceof ViewGroup) {
                ((ViewGroup) header.getParent()).removeView(header);
            }
            addView(header, 0, generateDefaultLayoutParams());
        }
    }

    public void setHeaderCallBack(IHeaderCallBack callBack) {
        mHeaderCallBack = callBack;
    }

    public void setCustomFooterView(View footer) {
        if (mFooterView != null) {
            removeView(mFooterView);
        }
        mFooterView = footer;
        if (footer != null) {
            if (footer.getParent() instanceof ViewGroup) {
                ((ViewGroup) footer.getParent()).removeView(footer);
            }
            addView(footer, generateDefaultLayoutParams());
        }
    }

    public void setFooterCallBack(IFooterCallBack callBack) {
        mFooterCallBack = callBack;
    }

    @Override
    public boolean isRefreshEnable() {
        return mPullRefreshEnable;
    }

    @Override
    public boolean getPullLoadEnable() {
        return mPullLoadEnable;
    }

    // ---- stopping ----
    // The project ends a refresh or a load-more with e(), f() or g() without keeping to one name per
    // action, so each of them ends whichever of the two is running.

    public void e() {
        finishRunning();
    }

    public void f() {
        finishRunning();
    }

    public void g() {
        finishRunning();
    }

    public void stopLoadMore() {
        stopLoading();
    }

    private void finishRunning() {
        stopRefreshing();
        stopLoading();
    }

    private void stopRefreshing() {
        if (!mRefreshing) {
            return;
        }
        mRefreshing = false;
        if (mHeaderCallBack != null) {
            mHeaderCallBack.onStateFinish();
            mHeaderCallBack.setRefreshTime(System.currentTimeMillis());
        }
        if (!mDragging) {
            animateOffsetTo(0);
        }
    }

    private void stopLoading() {
        if (!mLoading) {
            return;
        }
        mLoading = false;
        footerFinish(true);
        if (!mDragging && mOffset < 0) {
            animateOffsetTo(0);
        }
    }

    private void startRefreshing() {
        mRefreshing = true;
        mReady = false;
        if (mHeaderCallBack != null) {
            mHeaderCallBack.onStateRefreshing();
        }
        animateOffsetTo(refreshHeight());
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    private void startLoading(boolean silence) {
        mLoading = true;
        footerRefreshing();
        if (!silence) {
            animateOffsetTo(-loadHeight());
        }
        if (mListener != null) {
            mListener.onLoadMore(silence);
        }
    }

    // ---- layout ----

    private boolean isContent(View child) {
        return child != mHeaderView && child != mFooterView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int maxWidth = 0;
        int used = 0;
        float totalWeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (!isContent(child)) {
                measureChild(child, widthMeasureSpec, unspecified);
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (lp.weight > 0 && lp.height == 0) {
                totalWeight += lp.weight;
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            used += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
        }
        int available = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        if (totalWeight > 0) {
            // Weighted content shares what is left of a known height.
            int left = Math.max(0, available - used);
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE || !isContent(child)) {
                    continue;
                }
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                if (lp.weight > 0 && lp.height == 0) {
                    int h = Math.max(0, (int) (left * lp.weight / totalWeight) - lp.topMargin - lp.bottomMargin);
                    int childWidthSpec = getChildMeasureSpec(widthMeasureSpec,
                            getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
                    child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
                    used += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                    maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
                }
            }
        }
        setMeasuredDimension(
                resolveSize(maxWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(used + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int offset = (int) mOffset;
        int left = getPaddingLeft();
        int top = getPaddingTop() + offset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE || !isContent(child)) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childTop = top + lp.topMargin;
            child.layout(left + lp.leftMargin, childTop,
                    left + lp.leftMargin + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            top = childTop + child.getMeasuredHeight() + lp.bottomMargin;
        }
        if (mHeaderView != null && mHeaderView.getVisibility() != GONE) {
            int bottom = getPaddingTop() + offset;
            mHeaderView.layout(left, bottom - mHeaderView.getMeasuredHeight(),
                    left + mHeaderView.getMeasuredWidth(), bottom);
        }
        if (mFooterView != null && mFooterView.getVisibility() != GONE) {
            int footerTop = getHeight() - getPaddingBottom() + offset;
            mFooterView.layout(left, footerTop, left + mFooterView.getMeasuredWidth(),
                    footerTop + mFooterView.getMeasuredHeight());
        }
        if (mAutoRefresh && !mAutoRefreshDone) {
            mAutoRefreshDone = true;
            post(new Runnable() {
                @Override
                public void run() {
                    if (mPullRefreshEnable && !mRefreshing) {
                        startRefreshing();
                    }
                }
            });
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mScrollChangedListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollChangedListener);
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    // ---- content ----

    /** The scrolling view of the content: the first content child, or the first scrolling view in it. */
    protected View getScrollTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isContent(child) && child.getVisibility() != GONE) {
                View target = findScrollable(child);
                return target != null ? target : child;
            }
        }
        return null;
    }

    private static View findScrollable(View view) {
        if (view instanceof RecyclerView || view instanceof AbsListView || view instanceof ScrollView
                || view instanceof NestedScrollView || view instanceof android.webkit.WebView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Called whenever something in the window scrolled. */
    protected void onContentScrolled() {
        if (!mSilenceLoadMore || !mPullLoadEnable || mLoading || mLoadComplete || mRefreshing) {
            return;
        }
        View target = getScrollTarget();
        if (target != null && target.canScrollVertically(-1) && !target.canScrollVertically(1)) {
            startLoading(true);
        }
    }

    // ---- touch ----

    private boolean canStartDrag(float dx, float dy) {
        if (Math.abs(dy) <= mTouchSlop) {
            return false;
        }
        if (mMoveForHorizontal && Math.abs(dx) > Math.abs(dy)) {
            return false;
        }
        View target = getScrollTarget();
        if (dy > 0) {
            return mOffset >= 0 && !mLoading && (mPullRefreshEnable || mTopSpringBack)
                    && (target == null || !target.canScrollVertically(-1));
        }
        return mOffset <= 0 && !mRefreshing && (mPullLoadEnable || mBottomSpringBack)
                && (target == null || !target.canScrollVertically(1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastY = mDownY;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && canStartDrag(ev.getX() - mDownX, ev.getY() - mDownY)) {
                    startDrag(ev.getY() - mDownY, ev.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
            default:
                break;
        }
        return mDragging;
    }

    private void startDrag(float dy, float y) {
        mDragging = true;
        mDragDirection = dy > 0 ? 1 : -1;
        mLastY = y;
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastY = mDownY;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    if (canStartDrag(ev.getX() - mDownX, ev.getY() - mDownY)) {
                        startDrag(ev.getY() - mDownY, ev.getY());
                    }
                    return true;
                }
                float delta = (ev.getY() - mLastY) * DRAG_RATE;
                mLastY = ev.getY();
                float next = mOffset + delta;
                if (mDragDirection > 0) {
                    next = Math.max(0, Math.min(next, maxPullDown()));
                } else {
                    next = Math.min(0, Math.max(next, -maxPullUp()));
                }
                setOffset(next);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    release();
                }
                return true;
            default:
                return true;
        }
    }

    private void release() {
        int offset = (int) mOffset;
        onReleased(offset);
        if (mListener != null && offset != 0) {
            mListener.onRelease(offset > 0 ? 1f : -1f);
        }
        if (offset > 0) {
            if (mRefreshing) {
                animateOffsetTo(refreshHeight());
            } else if (mPullRefreshEnable && offset >= refreshHeight()) {
                startRefreshing();
            } else {
                animateOffsetTo(0);
            }
        } else if (offset < 0) {
            if (mLoading && !mSilenceLoadMore) {
                animateOffsetTo(-loadHeight());
            } else if (mPullLoadEnable && !mSilenceLoadMore && !mLoading && !mLoadComplete
                    && -offset >= loadHeight()) {
                startLoading(false);
            } else {
                animateOffsetTo(0);
            }
        }
    }

    /** Hook for subclasses: the finger left with the content pulled by offset (negative: pulled up). */
    protected void onReleased(int offset) {
    }

    protected int maxPullDown() {
        int header = mHeaderView == null ? 0 : mHeaderView.getMeasuredHeight();
        return Math.max(header, getHeight() / 3);
    }

    protected int maxPullUp() {
        int footer = mFooterView == null ? 0 : mFooterView.getMeasuredHeight();
        return Math.max(footer, getHeight() / 3);
    }

    private int refreshHeight() {
        int h = mHeaderCallBack == null ? 0 : mHeaderCallBack.getRefreshHeight();
        if (h <= 0 && mHeaderCallBack != null) {
            h = mHeaderCallBack.getHeaderHeight();
        }
        if (h <= 0 && mHeaderView != null) {
            h = mHeaderView.getMeasuredHeight();
        }
        return Math.max(h, 1);
    }

    private int loadHeight() {
        int h = footerHeight();
        if (h <= 0 && mFooterView != null) {
            h = mFooterView.getMeasuredHeight();
        }
        return Math.max(h, 1);
    }

    // ---- offset ----

    /** Content pull offset in pixels: positive pulled down (header shows), negative pulled up. */
    protected int getOffset() {
        return (int) mOffset;
    }

    private void animateOffsetTo(int target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if ((int) mOffset == target) {
            onSettled();
            return;
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(ANIM_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    onSettled();
                }
            }
        });
        mAnimator.start();
    }

    private void onSettled() {
        if ((int) mOffset == 0 && !mRefreshing && mHeaderCallBack != null) {
            mReady = false;
            mHeaderCallBack.onStateNormal();
        }
    }

    private void setOffset(float value) {
        int old = (int) mOffset;
        mOffset = value;
        int now = (int) value;
        if (now == old) {
            return;
        }
        int delta = now - old;
        requestLayout();
        if (now > 0 || old > 0) {
            int header = Math.max(now, 0);
            double percent = header / (double) refreshHeight();
            if (mHeaderCallBack != null) {
                mHeaderCallBack.onHeaderMove(percent, header, delta);
                if (!mRefreshing) {
                    boolean ready = mPullRefreshEnable && header >= refreshHeight();
                    if (ready != mReady) {
                        mReady = ready;
                        if (ready) {
                            mHeaderCallBack.onStateReady();
                        } else {
                            mHeaderCallBack.onStateNormal();
                        }
                    }
                }
            }
            if (mListener != null) {
                mListener.onHeaderMove(percent, header);
            }
        }
        if (now < 0 || old < 0) {
            int footer = Math.max(-now, 0);
            double percent = footer / (double) loadHeight();
            dispatchFooterMove(percent, footer, -delta);
            if (!mLoading && mPullLoadEnable && !mSilenceLoadMore && footer >= loadHeight()) {
                footerReady();
            }
        }
        onOffsetChanged(now);
    }

    /** Hook for subclasses: the pull offset changed. */
    protected void onOffsetChanged(int offset) {
    }

    // ---- header / footer callbacks ----

    protected IHeaderCallBack getHeaderCallBack() {
        return mHeaderCallBack;
    }

    /** Tells the footer how far it is pulled (distance as a positive number). */
    protected void dispatchFooterMove(double percent, int offsetY, int deltaY) {
        if (mFooterCallBack instanceof IFooterCallBack) {
            ((IFooterCallBack) mFooterCallBack).onFooterMove(percent, offsetY, deltaY);
        } else if (mFooterCallBack instanceof RefreshFooter) {
            ((RefreshFooter) mFooterCallBack).onFooterMove(percent, offsetY, deltaY);
        }
    }

    private void footerReady() {
        if (mFooterCallBack instanceof IFooterCallBack) {
            ((IFooterCallBack) mFooterCallBack).onStateReady();
        } else if (mFooterCallBack instanceof RefreshFooter) {
            ((RefreshFooter) mFooterCallBack).onStateReady();
        }
    }

    private void footerRefreshing() {
        if (mFooterCallBack instanceof IFooterCallBack) {
            ((IFooterCallBack) mFooterCallBack).onStateRefreshing();
        } else if (mFooterCallBack instanceof RefreshFooter) {
            ((RefreshFooter) mFooterCallBack).onStateRefreshing();
        }
    }

    private void footerFinish(boolean hideFooter) {
        if (mFooterCallBack instanceof IFooterCallBack) {
            ((IFooterCallBack) mFooterCallBack).onStateFinish(hideFooter);
        } else if (mFooterCallBack instanceof RefreshFooter) {
            ((RefreshFooter) mFooterCallBack).onStateFinish(hideFooter);
        }
    }

    private void footerComplete() {
        if (mFooterCallBack instanceof IFooterCallBack) {
            ((IFooterCallBack) mFooterCallBack).onStateComplete();
        } else if (mFooterCallBack instanceof RefreshFooter) {
            ((RefreshFooter) mFooterCallBack).onStateComplete();
        }
    }

    private void footerShow(boolean show) {
        if (mFooterCallBack instanceof IFooterCallBack) {
            ((IFooterCallBack) mFooterCallBack).show(show);
        } else if (mFooterCallBack instanceof RefreshFooter) {
            ((RefreshFooter) mFooterCallBack).show(show);
        }
    }

    private int footerHeight() {
        if (mFooterCallBack instanceof IFooterCallBack) {
            return ((IFooterCallBack) mFooterCallBack).getFooterHeight();
        } else if (mFooterCallBack instanceof RefreshFooter) {
            return ((RefreshFooter) mFooterCallBack).getFooterHeight();
        }
        return 0;
    }
}
