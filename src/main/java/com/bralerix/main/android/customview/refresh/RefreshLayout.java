/*
 * Lays out a content view with a header above it and a footer below it, both outside the visible
 * area, and brings them into sight by scrolling the layout itself: a negative scrollY shows the
 * header, a positive one shows the footer. onInterceptTouchEvent picks the drag direction from the
 * first move past the touch slop. onTouchEvent turns moves into damped scrolls through dragHead or
 * dragFoot. On release, the layout either settles at the refresh or load height and calls the
 * listener, or animates back to 0. Every state change goes through setState to the strategy, and
 * every scroll goes to handleScrollChange. Builder.build must run first, since interception stays
 * off without a header.
 */
package com.bralerix.main.android.customview.refresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.bralerix.main.android.customview.refresh.def.DefaultFootView;
import com.bralerix.main.android.customview.refresh.def.DefaultHeadView;
import com.bralerix.main.android.customview.refresh.def.DefaultOffsetInterpolator;
import com.bralerix.main.android.customview.refresh.def.DefaultStrategy;
import com.bralerix.main.android.customview.refresh.listener.IStateListener;
import com.bralerix.main.android.customview.refresh.state.IState;
import com.bralerix.main.android.customview.refresh.strategy.IStateStrategy;

/**
 * Pull-to-refresh container around one content view (its first child in the layout). Pulling the
 * content down past the header's refresh height starts a refresh; pulling it up at the end past the
 * footer's load height loads more. The layout scrolls itself to show the header above or the footer
 * below the content; the drag is damped by a RefreshOffsetInterpolator, and every state change goes
 * through an IStateStrategy to the header and footer. Set it up with RefreshLayout.Builder.
 */
public class RefreshLayout extends ViewGroup implements IState {

    /**
     * Milliseconds for each animateScrollTo, whether back to 0 or to the refresh or load height.
     */
    private static final int ANIM_DURATION = 300;
    /**
     * The drag mode is chosen once per gesture in onInterceptTouchEvent; onTouchEvent ignores
     * events while it is MODE_NONE.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_PULL_DOWN = 1;
    private static final int MODE_PULL_UP = 2;

    private View mContentView;
    private IHeadView mHeadView;
    private IFootView mFootView;
    private IStateStrategy mStrategy;
    private RefreshOffsetInterpolator mInterpolator;
    private IStateListener mStateListener;

    /**
     * These are the values used when the Builder is never run. build overwrites the first three,
     * but not mFootSpringBackEnable.
     */
    private boolean mPushRefreshEnable = true;
    private boolean mPullLoadEnable = true;
    private boolean mAutoLoadMore;
    private boolean mFootSpringBackEnable = true;

    /**
     * Holds IState constants. A pull can only start from IDLE, and the release and finish paths
     * return to IDLE when their scroll animation ends.
     */
    private int mState = IDLE;
    private int mDragMode = MODE_NONE;
    private final int mTouchSlop;
    /**
     * mDownY is the gesture's start point for the slop test. mLastY is the previous move's y, so
     * each move scrolls by its own difference.
     */
    private float mDownY;
    private float mLastY;
    private ValueAnimator mScrollAnimator;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            // Only the first child inflated from the layout becomes the content. The header and
            // footer that setup adds come after it in the child list.
            mContentView = getChildAt(0);
        }
    }

    private void setup(IHeadView headView, IFootView footView, IStateStrategy strategy,
                       RefreshOffsetInterpolator interpolator) {
        // Removing the previous views lets build run again without stacking extra headers and
        // footers.
        if (mHeadView != null) {
            removeView(mHeadView.getViewDelegate());
        }
        if (mFootView != null) {
            removeView(mFootView.getViewDelegate());
        }
        mHeadView = headView;
        mFootView = footView;
        mStrategy = strategy;
        mInterpolator = interpolator;
        // The strategy receives the views before any state change reaches it.
        mStrategy.setViews(headView, footView);
        addView(headView.getViewDelegate());
        addView(footView.getViewDelegate());
    }

    public void setStateListener(IStateListener listener) {
        mStateListener = listener;
    }

    public void setIsEnablePushRefresh(boolean enable) {
        mPushRefreshEnable = enable;
    }

    /**
     * Whether the content can be pulled up at its end (and springs back) while loading more is
     * off.
     */
    public void setFootSpringBackEnable(boolean enable) {
        mFootSpringBackEnable = enable;
    }

    /**
     * Shows the refreshing header for a refresh the caller has already started; the listener is
     * not called.
     */
    public void startRefresh() {
        // Does nothing before setup, or while any pull, refresh, load or return animation is in
        // progress.
        if (mHeadView == null || mState != IDLE) {
            return;
        }
        setState(REFRESHING);
        // The negative target scrolls the content down so the header shows at its refresh height.
        animateScrollTo(-mHeadView.getRefreshHeight(), null);
    }

    /**
     * Ends a refresh (or a load) and hides the header (or footer) again.
     */
    public void notifyRefreshFinish() {
        // If no refresh or load is running and the layout is already at rest, there is nothing to
        // hide. A layout left scrolled in any other state is still animated back to 0.
        if (mState == REFRESHING || mState == USER_PUSHING_REFRESH) {
            setState(FINISHING_REFRESH);
        } else if (mState == PULL_LOADING || mState == USER_PULLING_LOADING) {
            setState(FINISHING_PULL_LOADING);
        } else if (getScrollY() == 0) {
            return;
        }
        // IDLE is set only when the animation runs to its end. If the scroll is cancelled by a new
        // animateScrollTo or by detaching, the state stays as set here.
        animateScrollTo(0, () -> setState(IDLE));
    }

    private void setState(int state) {
        mState = state;
        if (mStrategy != null) {
            mStrategy.handleStateChange(state);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes are used whatever their mode, so the layout always takes the full size
        // its parent offers.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Header and footer get the full width and an unlimited height, so each takes the height
        // it needs. The content fills the layout minus padding.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        if (mContentView != null) {
            mContentView.measure(
                    MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
        if (mHeadView != null) {
            mHeadView.getViewDelegate().measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        if (mFootView != null) {
            mFootView.getViewDelegate().measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (mContentView != null) {
            mContentView.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + mContentView.getMeasuredWidth(),
                    getPaddingTop() + mContentView.getMeasuredHeight());
        }
        if (mHeadView != null) {
            View head = mHeadView.getViewDelegate();
            // The header sits just above the top edge and the footer just below the bottom, both
            // ignoring padding. For example, an 80 px header lies at y -80 to 0 and shows fully at
            // scrollY -80.
            head.layout(0, -head.getMeasuredHeight(), width, 0);
        }
        if (mFootView != null) {
            View foot = mFootView.getViewDelegate();
            foot.layout(0, height, width, height + foot.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With no header (no build yet), with no content, or while disabled, every event goes to
        // the children.
        if (mHeadView == null || !isEnabled() || mContentView == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mLastY = mDownY;
                // Each gesture starts undecided.
                mDragMode = MODE_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                // While refreshing, loading or animating back, a new drag is not taken over.
                if (mState != IDLE) {
                    break;
                }
                // dy is measured from the down point, so the slop test covers the whole distance
                // moved. A pull down is taken only when the content cannot scroll further up. A
                // pull up is taken only at the content's end, and only while loading or
                // spring-back is on.
                float dy = ev.getY() - mDownY;
                if (dy > mTouchSlop && mPushRefreshEnable && !canScroll(mContentView, -1)) {
                    mDragMode = MODE_PULL_DOWN;
                } else if (dy < -mTouchSlop && (mPullLoadEnable || mFootSpringBackEnable)
                        && !canScroll(mContentView, 1)) {
                    mDragMode = MODE_PULL_UP;
                }
                if (mDragMode != MODE_NONE) {
                    // Resetting mLastY here means the first drag step counts only the movement
                    // after the takeover, not the slop distance.
                    mLastY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false for an undecided gesture, including its ACTION_DOWN, means this layout
        // never handles events it has not intercepted.
        if (mDragMode == MODE_NONE) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                // Truncating to int drops any sub-pixel movement within each event.
                int delta = (int) (y - mLastY);
                mLastY = y;
                if (mDragMode == MODE_PULL_DOWN) {
                    dragHead(delta);
                } else {
                    // The delta is negated so dragFoot receives upward movement as positive.
                    dragFoot(-delta);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragMode == MODE_PULL_DOWN) {
                    releaseHead();
                } else {
                    releaseFoot();
                }
                // The mode is cleared so the next gesture has to be intercepted again.
                mDragMode = MODE_NONE;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * @param delta finger movement downwards
     */
    private void dragHead(int delta) {
        // max is at least 1, so the clamp range stays positive even when the header reports 0.
        // current is the header's visible height, since scrollY is negative while the header
        // shows. Moving down is damped by the interpolator; moving back up follows the finger one
        // to one. For example, with current 50, delta -20 and max 200, next is 30 and scrollY
        // becomes -30.
        int max = Math.max(1, mHeadView.getMaxHeight());
        int current = -getScrollY();
        int next = delta > 0 ? current + mInterpolator.getOffset(max, current, delta) : current + delta;
        next = Math.max(0, Math.min(max, next));
        // The state is set once per pull, not on every move.
        if (mState != USER_PUSHING_REFRESH) {
            setState(USER_PUSHING_REFRESH);
        }
        scrollTo(0, -next);
    }

    /**
     * @param delta finger movement upwards
     */
    private void dragFoot(int delta) {
        // Works as in dragHead but for the footer, with scrollY positive while it shows; pulling
        // beyond max stops at max.
        int max = Math.max(1, mFootView.getMaxHeight());
        int current = getScrollY();
        int next = delta > 0 ? current + mInterpolator.getOffset(max, current, delta) : current + delta;
        next = Math.max(0, Math.min(max, next));
        // With loading off and only spring-back on, the state stays IDLE, so the strategy hears
        // nothing of the pull.
        if (mPullLoadEnable && mState != USER_PULLING_LOADING) {
            setState(USER_PULLING_LOADING);
        }
        scrollTo(0, next);
    }

    private void releaseHead() {
        // For example, with a refresh height of 60: at 75 px shown it refreshes and springs back
        // to 60; at 40 px it cancels and returns to 0.
        if (-getScrollY() >= mHeadView.getRefreshHeight()) {
            setState(REFRESHING);
            animateScrollTo(-mHeadView.getRefreshHeight(), null);
            // The listener is called only for a user pull, unlike startRefresh.
            if (mStateListener != null) {
                mStateListener.onRefresh();
            }
        } else {
            setState(USER_CANCEL_REFRESH);
            animateScrollTo(0, () -> setState(IDLE));
        }
    }

    private void releaseFoot() {
        // Loading more requires loading to be on, the footer at least partly shown, and either
        // auto-load or the footer at its load height. Otherwise the footer springs back.
        if (mPullLoadEnable && getScrollY() > 0
                && (mAutoLoadMore || getScrollY() >= mFootView.getLoadHeight())) {
            setState(PULL_LOADING);
            animateScrollTo(mFootView.getLoadHeight(), null);
            if (mStateListener != null) {
                mStateListener.onPullLoadMore();
            }
        } else {
            // With loading off, the spring-back only scrolls back, but the final setState(IDLE) is
            // still sent to the strategy.
            if (mPullLoadEnable) {
                setState(USER_CANCEL_PULL_LOADING);
            }
            animateScrollTo(0, () -> setState(IDLE));
        }
    }

    private void animateScrollTo(int targetY, final Runnable onEnd) {
        // Cancelling the running animation keeps two animators from scrolling at once, and its
        // cancel flag skips its end action.
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
        }
        // The animation starts from the current scroll, so a drag or earlier animation left
        // part-way continues without a jump.
        mScrollAnimator = ValueAnimator.ofInt(getScrollY(), targetY);
        mScrollAnimator.setDuration(ANIM_DURATION);
        mScrollAnimator.addUpdateListener(animation -> scrollTo(0, (int) animation.getAnimatedValue()));
        mScrollAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                // onAnimationEnd also fires after a cancel, so this flag tells the two cases
                // apart.
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled && onEnd != null) {
                    onEnd.run();
                }
            }
        });
        mScrollAnimator.start();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mStrategy != null) {
            // Every scroll, whether from a drag or an animation, reports the new scrollY to the
            // strategy.
            mStrategy.handleScrollChange(t);
        }
    }

    /**
     * True when the view, or any visible view inside it, can still scroll in the direction
     * (negative: towards the top).
     */
    private static boolean canScroll(View view, int direction) {
        // Checks the view itself, then recurses depth-first into its visible children. A list
        // nested inside a wrapper therefore still blocks the pull while it can scroll.
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && canScroll(child, direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops scrolling a detached view. Its end action is skipped, so the state is not reset to
        // IDLE.
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Installs the default header, footer, strategy and damping on a RefreshLayout.
     */
    public static class Builder {
        /**
         * The flags collected here reach the layout only in build.
         */
        private final RefreshLayout mLayout;
        private boolean mPushRefreshEnable = true;
        private boolean mPullLoadEnable = true;
        private boolean mAutoLoadMore;

        public Builder(RefreshLayout layout) {
            mLayout = layout;
        }

        /**
         * Pull down to refresh.
         */
        public Builder setIsPushRefreshEnable(boolean enable) {
            mPushRefreshEnable = enable;
            return this;
        }

        /**
         * Pull up at the end to load more.
         */
        public Builder setIsPullLoadEnable(boolean enable) {
            mPullLoadEnable = enable;
            return this;
        }

        /**
         * Load more as soon as the end is pulled, without reaching the load height.
         */
        public Builder setIsAutoLoadMore(boolean autoLoadMore) {
            mAutoLoadMore = autoLoadMore;
            return this;
        }

        public RefreshLayout build() {
            Context context = mLayout.getContext();
            // setup replaces any header and footer from an earlier build. The three flags are
            // copied after it, and mFootSpringBackEnable is left as it was.
            mLayout.setup(new DefaultHeadView(context), new DefaultFootView(context),
                    new DefaultStrategy(), new DefaultOffsetInterpolator());
            mLayout.mPushRefreshEnable = mPushRefreshEnable;
            mLayout.mPullLoadEnable = mPullLoadEnable;
            mLayout.mAutoLoadMore = mAutoLoadMore;
            return mLayout;
        }
    }
}
