/*
 * Lays out child tags left to right, wrapping to a new row when the next one would pass the view's
 * width, and keeps at most one tag highlighted. onMeasure and onLayout apply the same wrap test,
 * with mMargin as both outer and inner gap, using either each child's own size or the fixed tag
 * size enabled by setChildSetSize. Tags added through addTagView report clicks by position. The
 * highlight is toggled here on click or, in model mode, set through changeChoosedByModel.
 */
package com.bralerix.main.android.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralerix.main.android.AppResIds;
import com.bralerix.main.android.R;

public class WordWrapView extends ViewGroup {

    private static final int TEXT_MARGIN = 36;
    private int chooseDefId = R.drawable.topic_item_bg;
    private int chooseBgId = R.drawable.item_category_choose;

    private int choosedTextColor = 0xFF000000;
    private int normalTextColor;

    private OnTagClickListener mOnTagClickListener;
    /**
     * Child index of the highlighted tag, -1 when none.
     */
    private int mChoosedIndex = -1;
    private int mTagWidth;
    private int mTagHeight;
    /**
     * When true, clicks only notify the listener and the highlight changes only through
     * changeChoosedByModel.
     */
    private boolean isSetByModel;

    private int mMargin;
    private boolean mIsChildSetSize;

    public WordWrapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        normalTextColor = context.getResources().getColor(R.color.gray_text);

        mTagWidth = getResources().getDimensionPixelOffset(R.dimen.activity_votecreate_tag_width);
        mTagHeight = getResources().getDimensionPixelOffset(R.dimen.activity_votecreate_tag_height);
        mMargin = getResources().getDimensionPixelOffset(R.dimen.word_wrap_divide);

        // Reads the first attribute of the styleable from the context's theme, keeping
        // word_wrap_divide as the default margin.
        TypedArray array = context.obtainStyledAttributes(AppResIds.Styleable.WordWrapView);
        mMargin = array.getDimensionPixelOffset(0, mMargin);
        array.recycle();
    }

    public WordWrapView(Context context) {
        this(context, null);
    }

    public WordWrapView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public void setWidthAndHeight(int width, int height) {
        mTagWidth = width;
        mTagHeight = height;
        invalidate();
    }

    public void setBgId(int defId, int chooseBg) {
        this.chooseDefId = defId;
        this.chooseBgId = chooseBg;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        // lastX is the x the current tag reaches. With width 320, margin 10 and 90-wide tags, the
        // first row holds tags at x 10, 110 and 210; the fourth would reach 410 > 320, so it
        // starts row 2 at x 10.
        int row = 1;// 默认第一行
        int lastX = mMargin;
        int tagWidth, tagHeight;

        int right = r - l;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (mIsChildSetSize) {
                tagWidth = mTagWidth;
                tagHeight = mTagHeight;
            } else {
                tagWidth = child.getMeasuredWidth();
                tagHeight = child.getMeasuredHeight();
            }

            lastX = lastX + mMargin + tagWidth;
            if (lastX > right) {
                lastX = mMargin + tagWidth;
                row++;
            }
            // Rows are stacked by the current tag's height, so they line up only when all tags
            // share one height; with 40-high tags, row 2 spans y 50 to 90.
            int curBottom = row * tagHeight + (row - 1) * mMargin;// 实时更新底部位置

            // On the first row lastX runs one margin past the tag's right edge, hence the extra
            // -mMargin.
            if (row == 1) { // 第一行
                child.layout(lastX - tagWidth - mMargin, curBottom - tagHeight, lastX - mMargin, curBottom);

            } else {
                child.layout(lastX - tagWidth, curBottom - tagHeight, lastX, curBottom);

            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The width always takes the full size from the parent's spec. The height counts rows with
        // the same wrap test as onLayout and uses the last child's height, so no children give
        // height 0.
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int child_width = mMargin;
        int width = sizeWidth;
        int height = 0;
        int row = 1;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (mIsChildSetSize) {
                view.measure(mTagWidth, mTagHeight);
            } else {
                // A spec of 0 is unspecified mode, so each tag takes the size it asks for.
                view.measure(0, 0);
            }
            int width_single = view.getMeasuredWidth();
            int height_single = view.getMeasuredHeight();
            // Counts from mMargin as layout does, so both wrap at the same child.
            child_width += width_single + mMargin;
            if (child_width > sizeWidth) {
                row++;
                child_width = mMargin + width_single;
            }
            height = row * height_single + (row - 1) * mMargin;
        }
        setMeasuredDimension(width, height);

    }

    /**
     * position is captured for the click callback and is also the child index highlighted, so it
     * needs to match the tag's index among the children.
     */
    public void addTagView(final int position, final TextView textview) {
        super.addView(textview);
        textview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a click changes nothing, not even the highlight.
                if (mOnTagClickListener != null) {
                    mOnTagClickListener.onTagClick(position);
                    if (!isSetByModel) {
                        changeChoosed(position, false);
                    }
                }
            }
        });
    }

    /**
     * Clears the current highlight, then highlights position unless it is negative or, without
     * forceSet, already highlighted, which toggles it off. With tag 2 highlighted,
     * changeChoosed(2, false) leaves none while changeChoosed(2, true) keeps tag 2. Children must
     * be TextViews.
     */
    public void changeChoosed(int position, boolean forceSet) {
        if (mChoosedIndex > -1) {
            TextView view = (TextView) getChildAt(mChoosedIndex);
            view.setTextColor(normalTextColor);
            view.setBackgroundResource(chooseDefId);

        }
        if (position < 0) {
            mChoosedIndex = -1;
        } else {
            if (position == mChoosedIndex && !forceSet) {
                mChoosedIndex = -1;
            } else {
                TextView view = (TextView) getChildAt(position);
                view.setTextColor(choosedTextColor);
                view.setBackgroundResource(chooseBgId);
                mChoosedIndex = position;
            }
        }
    }

    /**
     * Always forces, so repeating a non-negative position never clears the highlight.
     */
    public void changeChoosedByModel(int i) {
        changeChoosed(i, true);
    }

    public void setIsByModel(boolean b) {
        this.isSetByModel = b;

    }

    public void setMargin(int margin) {
        mMargin = margin;
        invalidate();
    }

    /**
     * When true every tag uses mTagWidth and mTagHeight; it takes effect on the next measure and
     * layout.
     */
    public void setChildSetSize(boolean sizeSet) {
        mIsChildSetSize = sizeSet;
    }

    public interface OnTagClickListener {
        void onTagClick(int position);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

}
