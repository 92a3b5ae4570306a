/*
 * Shows a grid of discover-type entries, each an icon and a name taken as resource ids from a
 * bean, and spaces them evenly across the screen. On the first attach to a RecyclerView, the
 * adapter works out how much width is left after two side margins and four icons. It splits that
 * width over three gaps and installs one SpacesItemDecoration, which applies the gaps column by
 * column. Item clicks do nothing here.
 */
package com.bralerix.main.android.adapter;

import android.content.res.Resources;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.base.BaseListDataAdapter;
import com.bralerix.main.android.base.BaseViewHolder;
import com.bralerix.main.android.customview.SquareHeightImageView;
import com.bralerix.main.android.databean.DiscoverHeadTypeBean;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.util.DrawUtils;
import com.bralerix.main.android.util.LogUtils;

public class DiscoverHeadTypeAdapter extends BaseListDataAdapter<DiscoverHeadTypeBean, DiscoverHeadTypeAdapter.DiscoverHeadTypeViewHolder> {

    /**
     * Pixel size of one icon, read once in the constructor; the spacing math assumes four icons of
     * this size per row.
     */
    private int mIconDimen;
    /**
     * Width of the most recently bound icon view; it is only read by the log call in
     * onAttachedToRecyclerView.
     */
    private int mWidth;

    public DiscoverHeadTypeAdapter() {
        mIconDimen = PiaoApplication.getContext().getResources().getDimensionPixelOffset(R.dimen.fragment_headtype_item_dimen);
    }

    @Override
    protected int getItemLayoutId(int viewtype) {
        return R.layout.item_discover_type;
    }

    @Override
    protected DiscoverHeadTypeViewHolder getViewHolder(View view, int viewType) {
        return new DiscoverHeadTypeViewHolder(view);
    }

    private SpacesItemDecoration mSpacesItemDecoration;

    @Override
    protected void onBindViewHolder(DiscoverHeadTypeViewHolder holder, DiscoverHeadTypeBean data, int position) {
        holder.iconView.setImageResource(data.iconResID);
        // Both values are resource ids, so setImageResource and the int overload of setText
        // resolve them rather than showing the numbers.
        holder.nameView.setText(data.nameResId);
        mWidth = holder.iconView.getWidth();
    }

    @Override
    protected void onItemClicked(int position) {

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The decoration is built and added only on the first attach. Later attaches see the field
        // already set and add nothing, so offsets are never stacked twice.
        if (mSpacesItemDecoration == null) {
            LogUtils.e("mWidth2",""+mWidth);
            final Resources resources = PiaoApplication.getContext().getResources();
            int margin = resources.getDimensionPixelSize(R.dimen.fragment_headtype_margin);
            // Example: a 1080 px screen, a 30 px margin and 150 px icons leave 1080 - 60 - 600 =
            // 420 px. That makes hori 140, so each inner item edge gets 70 px and neighbours end
            // up 140 px apart.
            int space = DrawUtils.sWidthPixels  - margin * 2 - (mIconDimen * 4);
            int hori = space / 3;
            int vertical = resources.getDimensionPixelSize(R.dimen.fragment_headtype_divider);
            mSpacesItemDecoration = new SpacesItemDecoration(4, margin, margin, hori/2, vertical);
            recyclerView.addItemDecoration(mSpacesItemDecoration);
        }
    }

    /**
     * Spaces the items of a grid with mColumnNum columns. The first and last columns get the outer
     * margins, inner edges get the horizontal divider, the first row gets a top gap and every item
     * gets a bottom gap.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int mColumnNum;
        private int mLeftMargin;
        private int mRightMargin;
        private int mHorizontalDivider;
        private int mVerticalDivider;

        public SpacesItemDecoration(int columnNum, int leftMargin, int rightMargin, int horizontalDivider, int verticalDivider) {
            mColumnNum = columnNum;
            mLeftMargin = leftMargin;
            mRightMargin = rightMargin;
            mHorizontalDivider = horizontalDivider;
            mVerticalDivider = verticalDivider;
        }

        @Override
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            // Only the first row gets a top gap; every item also gets a bottom gap, so consecutive
            // rows are separated by one vertical divider.
            if(itemPosition < mColumnNum) {
                outRect.top = mVerticalDivider;
            } else {
                outRect.top = 0;
            }

            if (mColumnNum == 1) {
                outRect.left = mLeftMargin;
                outRect.right = mRightMargin;
            } else {
                // The column is the position modulo the column count; with 4 columns, position 5
                // is column 1 and gets the horizontal divider on both sides.
                if (itemPosition % mColumnNum == 0) {
                    outRect.left = mLeftMargin;
                    outRect.right = mHorizontalDivider;
                } else if (itemPosition % mColumnNum == mColumnNum - 1) {
                    outRect.left = mHorizontalDivider;
                    outRect.right = mRightMargin;
                } else {
                    outRect.left = mHorizontalDivider;
                    outRect.right = mHorizontalDivider;
                }
            }
            outRect.bottom = mVerticalDivider;
        }
    }

    /**
     * The fields are package-private so the matching ViewBinding class can assign them and later
     * clear them.
     */
    public class DiscoverHeadTypeViewHolder extends BaseViewHolder {
        @BindView(R.id.img_discover_type_icon)
        SquareHeightImageView iconView;
        @BindView(R.id.txt_discover_type_name)
        TextView nameView;
        public DiscoverHeadTypeViewHolder(View itemView) {
            super(itemView);
        }
    }
}
