/*
 * ViewGroup that shows a list of entries as a grid of inflated item views, four per row.
 * setHeadTypeBeanList replaces the children with one view per entry and wires each click to the
 * listener along with that entry's index. onMeasure sizes the width for four columns. onLayout
 * places each child by its index, using spacing read from styleable attributes in the constructor.
 */
package com.bralerix.main.android.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.databean.DiscoverHeadTypeBean;
import com.bralerix.main.android.util.ViewUtils;

import java.util.List;

public class DiscoverHeadContainer extends ViewGroup {
    /**
     * The number of items per row. Both the measured width and the column and row maths use it.
     */
    private static final int COLUMN = 4;
    private List<DiscoverHeadTypeBean> mHeadTypeBeanList;
    private int mHoriSpace;
    private int mVerticalSpace;
    private int mChildWidth;
    private int mChildStartMargin;
    private OnItemClickListener mOnItemClickListener;

    public DiscoverHeadContainer(Context context) {
        this(context, null);
    }

    public DiscoverHeadContainer(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DiscoverHeadContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DiscoverHeadContainer);
        // Attributes are read by index: 0 child width, 1 mVerticalSpace, 2 mHoriSpace, 3 top
        // margin before the first row.
        mVerticalSpace = typedArray.getDimensionPixelOffset(1, 0);
        mHoriSpace = typedArray.getDimensionPixelOffset(2, 0);
        mChildWidth = typedArray.getDimensionPixelOffset(0, 0);
        mChildStartMargin = typedArray.getDimensionPixelOffset(3, 0);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is four child widths plus three gaps, plus 2 pixels. For a child width of 80
        // and a gap of 10, that gives 320 + 30 + 2 = 352.
        int width = mChildWidth * COLUMN + mVerticalSpace * (COLUMN - 1) + 2;
        setMeasuredDimension(width, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Each child is measured here, during layout, before its measured size is read.
            ViewUtils.measureView(child);

            int viewWidth = child.getMeasuredWidth();
            int viewHeight = child.getMeasuredHeight();
            // Index i goes to column i % 4 and row i / 4. For i = 5 that is column 1 and row 1, so
            // x = mChildWidth + mVerticalSpace.
            int startX = (mChildWidth + mVerticalSpace) * (i % COLUMN);
            // The row offset uses the current child's own height, so rows line up only when all
            // children share one height.
            int startY = mChildStartMargin + (mHoriSpace + viewHeight) * (i / COLUMN);
            child.layout(startX, startY, startX + viewWidth, startY + viewHeight);
        }
    }

    public void setHeadTypeBeanList(List<DiscoverHeadTypeBean> headTypeBeanList, OnItemClickListener onItemClickListener) {
        // A null list is ignored, and the existing children and listener stay in place. An empty
        // list removes every child and adds none.
        if (headTypeBeanList != null) {
            mHeadTypeBeanList = headTypeBeanList;
            mOnItemClickListener = onItemClickListener;
            removeAllViews();
            initShow();
        }
    }

    private void initShow() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        for (int i = 0; i < mHeadTypeBeanList.size(); i++) {
            final int position = i;
            // Inflating with attachToRoot false gives each item its layout params from this
            // container. addView then attaches it below.
            View view = layoutInflater.inflate(R.layout.item_discover_type, this, false);
            ImageView iconView = (ImageView) view.findViewById(R.id.img_discover_type_icon);
            TextView nameView = (TextView) view.findViewById(R.id.txt_discover_type_name);
            DiscoverHeadTypeBean discoverHeadTypeBean = mHeadTypeBeanList.get(i);
            iconView.setImageResource(discoverHeadTypeBean.iconResID);
            nameView.setText(discoverHeadTypeBean.nameResId);
            // Each click passes the captured index and reads mOnItemClickListener at click time. A
            // listener set to null means clicks do nothing.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position);
                    }
                }
            });
            addView(view);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
