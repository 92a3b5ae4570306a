// Stand-in for the 3D tag cloud library (com.moxun.tagcloudlib), which no registry serves. Unlike the
// real one it takes a RecyclerView adapter, which is what the project passes.
package com.moxun.tagcloudlib.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Places the adapter's item views evenly on a sphere and shows it turned by the user's drag: items
 * nearer the viewer are drawn larger, more opaque and on top. Auto-scroll mode 0 turns only while
 * dragged, 1 keeps turning after a drag and slows to a stop, 2 keeps turning at an even speed.
 */
public class TagCloudView extends ViewGroup {

    private static final int MODE_DISABLE = 0;
    private static final int MODE_DECELERATE = 1;
    private static final float UNIFORM_SPEED = 0.6f;
    private static final float DECELERATION = 0.96f;
    private static final float DRAG_SPEED = 0.3f;

    private RecyclerView.Adapter mAdapter;
    private final List<float[]> mPoints = new ArrayList<>();
    private Integer[] mDrawOrder = new Integer[0];
    private int mMode = MODE_DISABLE;
    /** Turning speed, degrees per frame about the vertical (x) and horizontal (y) axis. */
    private float mSpeedX = UNIFORM_SPEED;
    private float mSpeedY = UNIFORM_SPEED;
    private boolean mTicking;

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private float mLastY;
    private boolean mDragging;

    private final RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            rebuild();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            rebuild();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            rebuild();
        }
    };

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mTicking = false;
            if (mMode == MODE_DISABLE || mDragging || mPoints.isEmpty()) {
                return;
            }
            rotate(mSpeedX, mSpeedY);
            if (mMode == MODE_DECELERATE) {
                mSpeedX *= DECELERATION;
                mSpeedY *= DECELERATION;
                if (Math.abs(mSpeedX) < 0.01f && Math.abs(mSpeedY) < 0.01f) {
                    return;
                }
            }
            scheduleTick();
        }
    };

    public TagCloudView(Context context) {
        this(context, null);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        // The attribute set goes only to ViewGroup here, so the tag cloud's own XML attributes,
        // such as autoScrollMode and radiusPercent, have no effect in this stub, unlike the
        // library, which reads them. Set the mode through setAutoScrollMode instead.
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setChildrenDrawingOrderEnabled(true);
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
        }
        rebuild();
    }

    public void setAutoScrollMode(int mode) {
        mMode = mode;
        if (mode != MODE_DISABLE) {
            if (mode != MODE_DECELERATE) {
                mSpeedX = Math.signum(mSpeedX == 0 ? 1 : mSpeedX) * UNIFORM_SPEED;
                mSpeedY = Math.signum(mSpeedY == 0 ? 1 : mSpeedY) * UNIFORM_SPEED;
            }
            scheduleTick();
        }
    }

    private void scheduleTick() {
        if (!mTicking) {
            mTicking = true;
            postOnAnimation(mTick);
        }
    }

    @SuppressWarnings("unchecked")
    private void rebuild() {
        removeAllViews();
        mPoints.clear();
        if (mAdapter == null) {
            return;
        }
        int n = mAdapter.getItemCount();
        for (int i = 0; i < n; i++) {
            RecyclerView.ViewHolder holder = mAdapter.createViewHolder(this, mAdapter.getItemViewType(i));
            mAdapter.bindViewHolder(holder, i);
            View item = holder.itemView;
            if (item.getParent() instanceof ViewGroup) {
                ((ViewGroup) item.getParent()).removeView(item);
            }
            addView(item);
            // Even spread over the sphere (golden spiral).
            double phi = Math.acos(-1 + (2.0 * i + 1) / n);
            double theta = Math.sqrt(n * Math.PI) * phi;
            mPoints.add(new float[]{
                    (float) (Math.cos(theta) * Math.sin(phi)),
                    (float) (Math.sin(theta) * Math.sin(phi)),
                    (float) Math.cos(phi)});
        }
        requestLayout();
        if (mMode != MODE_DISABLE) {
            scheduleTick();
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(unspecified, unspecified);
        }
        int size = Math.round(250 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        placeChildren();
    }

    /** Puts each item where its point on the sphere shows, scaled and faded by its depth. */
    private void placeChildren() {
        int count = Math.min(getChildCount(), mPoints.size());
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        int maxChild = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            maxChild = Math.max(maxChild, Math.max(child.getMeasuredWidth(), child.getMeasuredHeight()));
        }
        float radius = Math.max(0, (Math.min(w, h) - maxChild) / 2f);
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            float[] p = mPoints.get(i);
            // Depth z in [-1, 1] gives a scale in [1/3, 1].
            float scale = (p[2] + 2) / 3f;
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            int left = Math.round(cx + p[0] * radius - cw / 2f);
            int top = Math.round(cy + p[1] * radius - ch / 2f);
            child.layout(left, top, left + cw, top + ch);
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setAlpha(scale);
        }
        Integer[] order = new Integer[count];
        for (int i = 0; i < count; i++) {
            order[i] = i;
        }
        Arrays.sort(order, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return Float.compare(mPoints.get(a)[2], mPoints.get(b)[2]);
            }
        });
        mDrawOrder = order;
        invalidate();
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        return i < mDrawOrder.length && mDrawOrder.length == childCount ? mDrawOrder[i] : i;
    }

    /** Turns the sphere by ax degrees about the vertical axis and ay degrees about the horizontal one. */
    private void rotate(float ax, float ay) {
        double sx = Math.sin(Math.toRadians(ax));
        double cxr = Math.cos(Math.toRadians(ax));
        double sy = Math.sin(Math.toRadians(ay));
        double cyr = Math.cos(Math.toRadians(ay));
        for (float[] p : mPoints) {
            double x = p[0] * cxr + p[2] * sx;
            double z = -p[0] * sx + p[2] * cxr;
            double y = p[1] * cyr + z * sy;
            z = -p[1] * sy + z * cyr;
            p[0] = (float) x;
            p[1] = (float) y;
            p[2] = (float) z;
        }
        placeChildren();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.hypot(ev.getX() - mDownX, ev.getY() - mDownY) > mTouchSlop) {
                    startDrag(ev);
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    private void startDrag(MotionEvent ev) {
        mDragging = true;
        mLastX = ev.getX();
        mLastY = ev.getY();
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    if (Math.hypot(ev.getX() - mDownX, ev.getY() - mDownY) > mTouchSlop) {
                        startDrag(ev);
                    }
                    return true;
                }
                float ax = (ev.getX() - mLastX) * DRAG_SPEED;
                float ay = (ev.getY() - mLastY) * DRAG_SPEED;
                mLastX = ev.getX();
                mLastY = ev.getY();
                if (ax != 0 || ay != 0) {
                    mSpeedX = ax;
                    mSpeedY = ay;
                    rotate(ax, ay);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (mMode != MODE_DISABLE) {
                        if (mMode != MODE_DECELERATE) {
                            float len = (float) Math.hypot(mSpeedX, mSpeedY);
                            if (len > 0) {
                                mSpeedX = mSpeedX / len * UNIFORM_SPEED;
                                mSpeedY = mSpeedY / len * UNIFORM_SPEED;
                            }
                        }
                        scheduleTick();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTick);
        mTicking = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mMode != MODE_DISABLE) {
            scheduleTick();
        }
    }
}
