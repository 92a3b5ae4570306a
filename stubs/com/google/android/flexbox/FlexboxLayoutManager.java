// Stand-in for Google's flexbox-layout (com.google.android.flexbox): its support-library build is not
// served (only the AndroidX one, which does not fit android.support RecyclerView).
package com.google.android.flexbox;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays items out in rows, left to right, starting a new row when an item does not fit (with
 * FlexWrap.WRAP). Items with a flex grow share the space left in their row. With AlignItems.CENTER
 * items are centred vertically in their row, otherwise they sit at its top. Scrolls vertically.
 * Only the row direction is supported.
 */
public class FlexboxLayoutManager extends RecyclerView.LayoutManager {

    private static final int NOWRAP = 0;

    private int mFlexWrap = FlexWrap.WRAP;
    private int mFlexDirection = FlexDirection.ROW;
    /**
     * New managers start with CENTER here, while the library's FlexboxLayoutManager(Context)
     * starts with AlignItems.STRETCH, which stretches items to the row height instead of centring
     * them.
     */
    private int mAlignItems = AlignItems.CENTER;
    private int mScrollOffset;
    private int mContentHeight;

    public FlexboxLayoutManager(Context context) {
    }

    public void setFlexWrap(int flexWrap) {
        mFlexWrap = flexWrap;
        requestLayout();
    }

    public void setFlexDirection(int flexDirection) {
        mFlexDirection = flexDirection;
        requestLayout();
    }

    public void setAlignItems(int alignItems) {
        mAlignItems = alignItems;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return new LayoutParams(c, attrs);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            return new LayoutParams((ViewGroup.MarginLayoutParams) lp);
        }
        return new LayoutParams(lp);
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = state.getItemCount();
        if (count == 0) {
            mContentHeight = 0;
            mScrollOffset = 0;
            return;
        }
        int left = getPaddingLeft();
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        List<View> line = new ArrayList<>();
        int used = 0;
        int top = getPaddingTop();
        // Every item is fetched, measured and laid out on each pass, and scrolling only shifts
        // them, so none is recycled; the library lays out just the items that fit in view and
        // recycles the rest as they scroll away.
        for (int i = 0; i < count; i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int w = outerWidth(view);
            if (mFlexWrap != NOWRAP && !line.isEmpty() && used + w > available) {
                top += layoutLine(line, left, top, available - used);
                line.clear();
                used = 0;
            }
            line.add(view);
            used += w;
        }
        if (!line.isEmpty()) {
            top += layoutLine(line, left, top, available - used);
        }
        mContentHeight = top + getPaddingBottom();
        int maxScroll = Math.max(0, mContentHeight - getHeight());
        mScrollOffset = Math.min(mScrollOffset, maxScroll);
        offsetChildrenVertical(-mScrollOffset);
    }

    private int outerWidth(View view) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        return getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
    }

    private int outerHeight(View view) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        return getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;
    }

    /** Lays out one row at top; returns its height. */
    private int layoutLine(List<View> line, int left, int top, int free) {
        float totalGrow = 0;
        for (View v : line) {
            totalGrow += growOf(v);
        }
        if (free > 0 && totalGrow > 0) {
            for (View v : line) {
                float grow = growOf(v);
                if (grow > 0) {
                    int width = getDecoratedMeasuredWidth(v) + Math.round(free * grow / totalGrow);
                    Rect insets = new Rect();
                    calculateItemDecorationsForChild(v, insets);
                    v.measure(View.MeasureSpec.makeMeasureSpec(width - insets.left - insets.right, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(v.getMeasuredHeight(), View.MeasureSpec.EXACTLY));
                }
            }
        }
        int lineHeight = 0;
        for (View v : line) {
            lineHeight = Math.max(lineHeight, outerHeight(v));
        }
        int x = left;
        for (View v : line) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) v.getLayoutParams();
            int h = outerHeight(v);
            int y = mAlignItems == AlignItems.CENTER ? top + (lineHeight - h) / 2 : top;
            int l = x + lp.leftMargin;
            int t = y + lp.topMargin;
            layoutDecorated(v, l, t, l + getDecoratedMeasuredWidth(v), t + getDecoratedMeasuredHeight(v));
            x += outerWidth(v);
        }
        return lineHeight;
    }

    private static float growOf(View v) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        return lp instanceof LayoutParams ? ((LayoutParams) lp).mFlexGrow : 0;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int maxScroll = Math.max(0, mContentHeight - getHeight());
        int target = Math.max(0, Math.min(maxScroll, mScrollOffset + dy));
        int consumed = target - mScrollOffset;
        mScrollOffset = target;
        offsetChildrenVertical(-consumed);
        return consumed;
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        return mScrollOffset;
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        return getHeight();
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        return Math.max(mContentHeight, getHeight());
    }

    /** Item layout params with a flex grow. */
    public static class LayoutParams extends RecyclerView.LayoutParams {
        private float mFlexGrow;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        /** setFlexGrow: share of the row's free space this item takes (0: none). */
        public void b(float flexGrow) {
            mFlexGrow = flexGrow;
        }
    }
}
