// Stand-in for the AndroidSwipeLayout library (com.daimajia.swipe), which no registry serves.
package com.daimajia.swipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row whose last child (the surface) slides sideways to uncover the first child (the bottom
 * view, e.g. a delete button). Dragged past half the bottom view's width, or flung, it opens;
 * otherwise it closes. Listeners hear start/end of opening and closing and every move.
 */
public class SwipeLayout extends FrameLayout {

    /**
     * Only Left and Right exist here, so rows slide sideways only; the library's DragEdge also has
     * Top and Bottom for rows that slide vertically.
     */
    public enum DragEdge {
        Left, Right
    }

    /** PullOut: the bottom view slides in with the surface; LayDown: it lies still under it. */
    public enum ShowMode {
        LayDown, PullOut
    }

    public enum Status {
        Middle, Open, Close
    }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private static final int ANIM_DURATION = 200;

    private final List<SwipeListener> mSwipeListeners = new ArrayList<>();
    private boolean mSwipeEnabled = true;
    private ShowMode mShowMode = ShowMode.PullOut;
    private DragEdge mDragEdge = DragEdge.Right;

    /** Surface offset from its resting place: negative when slid left. */
    private int mOffset;
    private boolean mOpen;
    private int mEventCounter;

    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mDragging;
    private VelocityTracker mVelocityTracker;
    private ValueAnimator mAnimator;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration config = ViewConfiguration.get(context);
        mTouchSlop = config.getScaledTouchSlop();
        mMinFlingVelocity = config.getScaledMinimumFlingVelocity() * 4;
    }

    public void setSwipeEnabled(boolean enabled) {
        mSwipeEnabled = enabled;
    }

    public void addSwipeListener(SwipeListener listener) {
        mSwipeListeners.add(listener);
    }

    public void setShowMode(ShowMode mode) {
        mShowMode = mode;
        requestLayout();
    }

    public void setDragEdge(DragEdge edge) {
        mDragEdge = edge;
        requestLayout();
    }

    public Status getOpenStatus() {
        int range = getDragRange();
        if (mOffset == 0) {
            return Status.Close;
        }
        if (range > 0 && Math.abs(mOffset) >= range) {
            return Status.Open;
        }
        return Status.Middle;
    }

    public void open(boolean smooth, boolean notify) {
        mOpen = true;
        slideTo(openOffset(), smooth, notify);
    }

    public void close() {
        close(true, true);
    }

    public void close(boolean smooth, boolean notify) {
        mOpen = false;
        slideTo(0, smooth, notify);
    }

    // ---- layout ----

    private View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private View getBottomView() {
        // Only the first child serves as the bottom view, whichever edge is set; the library can
        // keep a separate bottom view for each edge, added with addDrag.
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    private int getDragRange() {
        View bottom = getBottomView();
        return bottom == null ? 0 : bottom.getMeasuredWidth();
    }

    private int openOffset() {
        return mDragEdge == DragEdge.Right ? -getDragRange() : getDragRange();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!mDragging && (mAnimator == null || !mAnimator.isRunning())) {
            mOffset = mOpen ? openOffset() : 0;
        }
        layoutChildren();
    }

    private void layoutChildren() {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        int l = getPaddingLeft() + mOffset;
        int t = getPaddingTop();
        surface.layout(l, t, l + surface.getMeasuredWidth(), t + surface.getMeasuredHeight());
        View bottom = getBottomView();
        if (bottom == null) {
            return;
        }
        int bw = bottom.getMeasuredWidth();
        int bl;
        if (mDragEdge == DragEdge.Right) {
            bl = mShowMode == ShowMode.PullOut ? surface.getRight() : getWidth() - getPaddingRight() - bw;
        } else {
            bl = mShowMode == ShowMode.PullOut ? surface.getLeft() - bw : getPaddingLeft();
        }
        bottom.layout(bl, t, bl + bw, t + bottom.getMeasuredHeight());
    }

    private void setOffset(int offset, boolean notify) {
        int range = getDragRange();
        int clamped = mDragEdge == DragEdge.Right
                ? Math.max(-range, Math.min(0, offset)) : Math.max(0, Math.min(range, offset));
        if (clamped == mOffset) {
            return;
        }
        boolean opening = Math.abs(clamped) > Math.abs(mOffset);
        mOffset = clamped;
        layoutChildren();
        invalidate();
        if (notify) {
            dispatchSwipeEvent(opening);
        }
    }

    private void dispatchSwipeEvent(boolean opening) {
        if (mSwipeListeners.isEmpty()) {
            return;
        }
        Status status = getOpenStatus();
        View surface = getSurfaceView();
        int leftOffset = surface == null ? 0 : surface.getLeft() - getPaddingLeft();
        int topOffset = surface == null ? 0 : surface.getTop() - getPaddingTop();
        mEventCounter++;
        for (SwipeListener l : new ArrayList<>(mSwipeListeners)) {
            if (mEventCounter == 1) {
                if (opening) {
                    l.onStartOpen(this);
                } else {
                    l.onStartClose(this);
                }
            }
            l.onUpdate(this, leftOffset, topOffset);
        }
        if (status == Status.Close) {
            mEventCounter = 0;
            for (SwipeListener l : new ArrayList<>(mSwipeListeners)) {
                l.onClose(this);
            }
        } else if (status == Status.Open) {
            mEventCounter = 0;
            for (SwipeListener l : new ArrayList<>(mSwipeListeners)) {
                l.onOpen(this);
            }
        }
    }

    private void slideTo(int target, boolean smooth, final boolean notify) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (!smooth || getDragRange() == 0) {
            setOffset(target, notify);
            return;
        }
        mAnimator = ValueAnimator.ofInt(mOffset, target);
        mAnimator.setDuration(ANIM_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue(), notify);
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimator = null;
            }
        });
        mAnimator.start();
    }

    // ---- touch ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mSwipeEnabled) {
            return false;
        }
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastX = mDownX;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                recycleVelocity();
                break;
            default:
                break;
        }
        return mDragging;
    }

    private void checkStartDrag(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        if (mDragging || Math.abs(dx) <= mTouchSlop || Math.abs(dx) <= Math.abs(dy) || getDragRange() == 0) {
            return;
        }
        mDragging = true;
        mLastX = ev.getX();
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mSwipeEnabled) {
            return super.onTouchEvent(ev);
        }
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastX = mDownX;
                super.onTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    checkStartDrag(ev);
                    if (mDragging) {
                        // The drag takes over from a press on this view.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                    } else {
                        super.onTouchEvent(ev);
                    }
                    return true;
                }
                setOffset(mOffset + Math.round(ev.getX() - mLastX), true);
                mLastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    float xvel = 0;
                    float yvel = 0;
                    if (mVelocityTracker != null) {
                        mVelocityTracker.computeCurrentVelocity(1000);
                        xvel = mVelocityTracker.getXVelocity();
                        yvel = mVelocityTracker.getYVelocity();
                    }
                    release(xvel);
                    for (SwipeListener l : new ArrayList<>(mSwipeListeners)) {
                        l.onHandRelease(this, xvel, yvel);
                    }
                } else {
                    super.onTouchEvent(ev);
                }
                recycleVelocity();
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void release(float xvel) {
        // Velocity towards opening is negative for the right edge (finger moving left).
        float openVelocity = mDragEdge == DragEdge.Right ? -xvel : xvel;
        boolean open;
        if (openVelocity > mMinFlingVelocity) {
            open = true;
        } else if (openVelocity < -mMinFlingVelocity) {
            open = false;
        } else {
            open = Math.abs(mOffset) > getDragRange() / 2;
        }
        if (open) {
            open(true, true);
        } else {
            close(true, true);
        }
    }

    private void trackVelocity(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }

    private void recycleVelocity() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
