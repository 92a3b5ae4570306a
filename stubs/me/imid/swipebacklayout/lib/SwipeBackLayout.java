// Stand-in for the SwipeBackLayout library (me.imid.swipebacklayout), which no registry serves;
// the swipe listener keeps the shrunk names the project uses.
package me.imid.swipebacklayout.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper;

/**
 * Holds an activity's content. A drag that starts at a tracked edge slides the content away; let go
 * past a third of the width (or flung), the content slides out and the activity finishes, otherwise
 * it slides back.
 */
public class SwipeBackLayout extends FrameLayout {

    public static final int EDGE_LEFT = 1;
    /**
     * Only the left and right edges exist here, and EDGE_RIGHT is private; the library makes
     * EDGE_RIGHT, EDGE_BOTTOM and EDGE_ALL public.
     */
    private static final int EDGE_RIGHT = 1 << 1;
    /**
     * The threshold is fixed here; the library also defaults to 0.3 but lets setScrollThresHold
     * change it.
     */
    private static final float FINISH_THRESHOLD = 0.3f;
    private static final int ANIM_DURATION = 250;

    private Activity mActivity;
    private View mContentView;
    private SwipeBackActivityHelper.a_2 mListener;
    private boolean mEnable = true;
    private int mEdgeFlags = EDGE_LEFT;
    private float mEdgeSize;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;

    private int mTrackingEdge;
    private boolean mDragging;
    private float mDownX;
    private float mDownY;
    private VelocityTracker mVelocityTracker;
    private ValueAnimator mAnimator;

    public SwipeBackLayout(Context context) {
        super(context);
        mEdgeSize = 20 * context.getResources().getDisplayMetrics().density;
        ViewConfiguration config = ViewConfiguration.get(context);
        mTouchSlop = config.getScaledTouchSlop();
        mMinFlingVelocity = config.getScaledMinimumFlingVelocity() * 8;
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    /** Edges a swipe may start from: 1 left, 2 right (bits). */
    public void setEdgeTrackingEnabled(int edgeFlags) {
        mEdgeFlags = edgeFlags;
    }

    /** How far from the edge (px) a swipe may start. */
    public void setEdgeSize(float size) {
        mEdgeSize = size;
    }

    /** Slides the content out and finishes the activity. */
    public void scrollToFinishActivity() {
        if (mContentView == null) {
            finishActivity();
            return;
        }
        int direction = (mEdgeFlags & EDGE_LEFT) != 0 || (mEdgeFlags & EDGE_RIGHT) == 0 ? 1 : -1;
        slideTo(direction * getWidth(), true);
    }

    public void setSwipeListener(SwipeBackActivityHelper.a_2 listener) {
        mListener = listener;
    }

    /** Puts this layout between the activity's decor view and its content. */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        if (decorChild == null || decorChild == this) {
            return;
        }
        if (background != 0) {
            decorChild.setBackgroundResource(background);
        }
        decor.removeView(decorChild);
        addView(decorChild);
        mContentView = decorChild;
        decor.addView(this);
    }

    /** Brings the content back in place. */
    public void reset() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (mContentView != null) {
            mContentView.setTranslationX(0);
        }
    }

    private int edgeAt(float x) {
        if ((mEdgeFlags & EDGE_LEFT) != 0 && x <= mEdgeSize) {
            return EDGE_LEFT;
        }
        if ((mEdgeFlags & EDGE_RIGHT) != 0 && x >= getWidth() - mEdgeSize) {
            return EDGE_RIGHT;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mEnable || mContentView == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                start(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                checkDrag(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTrackingEdge = 0;
                mDragging = false;
                break;
            default:
                break;
        }
        return mDragging;
    }

    private void start(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mDragging = false;
        mTrackingEdge = edgeAt(mDownX);
        if (mTrackingEdge != 0 && mActivity != null) {
            Utils.convertActivityToTranslucent(mActivity);
        }
        if (mVelocityTracker != null) {
            mVelocityTracker.clear();
        }
    }

    private void checkDrag(MotionEvent ev) {
        if (mTrackingEdge == 0 || mDragging) {
            return;
        }
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        boolean towards = mTrackingEdge == EDGE_LEFT ? dx > mTouchSlop : dx < -mTouchSlop;
        if (towards && Math.abs(dx) > Math.abs(dy)) {
            mDragging = true;
            if (mAnimator != null) {
                mAnimator.cancel();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mEnable || mContentView == null) {
            return super.onTouchEvent(ev);
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                start(ev);
                return mTrackingEdge != 0;
            case MotionEvent.ACTION_MOVE:
                checkDrag(ev);
                if (mDragging) {
                    float dx = ev.getX() - mDownX;
                    float left = mTrackingEdge == EDGE_LEFT
                            ? Math.max(0, Math.min(dx, getWidth())) : Math.min(0, Math.max(dx, -getWidth()));
                    setContentLeft(left);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float xvel = mVelocityTracker.getXVelocity();
                    int direction = mTrackingEdge == EDGE_LEFT ? 1 : -1;
                    float percent = Math.abs(mContentView.getTranslationX()) / Math.max(1, getWidth());
                    boolean finish = direction * xvel > mMinFlingVelocity || percent > FINISH_THRESHOLD;
                    slideTo(finish ? direction * getWidth() : 0, finish);
                }
                mDragging = false;
                mTrackingEdge = 0;
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                return true;
            default:
                return true;
        }
    }

    private void setContentLeft(float left) {
        // Only the content is shifted; unlike the library, no edge shadow or dimming scrim is
        // drawn beside it.
        mContentView.setTranslationX(left);
        if (mListener != null) {
            mListener.a(Math.abs(left) / Math.max(1, getWidth()));
        }
    }

    private void slideTo(float target, final boolean finishAtEnd) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mContentView.getTranslationX(), target);
        mAnimator.setDuration(ANIM_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setContentLeft((Float) animation.getAnimatedValue());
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
                if (finishAtEnd && !cancelled) {
                    finishActivity();
                }
            }
        });
        mAnimator.start();
    }

    private void finishActivity() {
        if (mListener != null) {
            mListener.l();
        }
        Activity activity = mActivity != null ? mActivity
                : getContext() instanceof Activity ? (Activity) getContext() : null;
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
    }
}
