/*
 * Shows the items of a vote being created (VoteCreateStep2Bean) as a grid under an optional
 * header. Each item either shows its picture with caption text or shows plain text on a fixed
 * background, chosen by its type. When the adapter is attached, a GridLayoutManager is given a
 * span lookup that makes the header fill a whole row. A SpacesItemDecoration is added once to
 * space the items in two columns.
 */
package com.bralerix.main.android.adapter;

import android.content.res.Resources;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.base.BaseViewHolder;
import com.bralerix.main.android.base.HeaderBaseListDataAdapter;
import com.bralerix.main.android.databean.VoteCreateStep2Bean;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.util.GlideUtil;

public class VotePreAdapter extends HeaderBaseListDataAdapter<VoteCreateStep2Bean, VotePreAdapter.VoteDetailViewHolder> {

    @Override
    protected BaseViewHolder getHeaderViewHolder(View headerView) {
        return new BaseViewHolder(headerView);
    }

    @Override
    protected int getItemLayoutId(int viewtype) {
        return R.layout.item_votedetail;
    }

    @Override
    protected VoteDetailViewHolder getViewHolder(View view, int viewType) {
        return new VoteDetailViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(VoteDetailViewHolder holder, VoteCreateStep2Bean data, int position) {
        // Type 1 shows the loaded image with its caption; any other type shows the text entry on
        // the fixed text background.
        if (data.type == 1) {
            holder.txtImageTxtView.setVisibility(View.VISIBLE);
            holder.noImageTxtView.setVisibility(View.GONE);
            holder.txtImageTxtView.setText(data.imageEditText);
            GlideUtil.getInstance().loadImage(data.imageUrl, holder.imgView);
        } else {
            holder.noImageTxtView.setVisibility(View.VISIBLE);
            holder.txtImageTxtView.setVisibility(View.GONE);
            holder.noImageTxtView.setText(data.txtEditText);
            holder.imgView.setImageResource(R.drawable.votedetail_txt_bg);
        }
    }


    @Override
    protected void onItemClicked(int position) {

    }


    public class VoteDetailViewHolder extends BaseViewHolder {
        @BindView(R.id.img_votedetail_item)
        ImageView imgView;
        @BindView(R.id.txt_votedetail_item)
        TextView noImageTxtView;
        @BindView(R.id.txt_votedetail_item_image)
        TextView txtImageTxtView;
        @BindView(R.id.btn_votedetail_item)
        TextView btnView;

        public VoteDetailViewHolder(View itemView) {
            super(itemView);

        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The span lookup is installed only for grid layouts; view type 100 spans every column and
        // all other rows take one.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            final int finalColumn = gridLayoutManager.getSpanCount();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    //header占满整行
                    return getItemViewType(position) == 100 ? finalColumn : 1;
                }
            });
        }
        //设置item间距
        if (mSpacesItemDecoration == null) {
            Resources resources = PiaoApplication.getContext().getResources();
            int edge = resources.getDimensionPixelSize(R.dimen.common_edge);
            // Spacing is computed for two columns whatever span count the grid has.
            int columnNum = 2;
            // Half an edge on each side of the inner gap makes the gap between columns one full
            // edge, the same as the outer margins.
            int horizontalDivider = edge / 2;
            int verticalDivid = resources.getDimensionPixelSize(R.dimen.common_edge);
            mSpacesItemDecoration = new SpacesItemDecoration(columnNum, edge, edge, horizontalDivider, verticalDivid);
            recyclerView.addItemDecoration(mSpacesItemDecoration);
        }
    }

    //设置item间距
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int mHorizontalDivider;
        private int mVerticalDivider;
        private int mLeftMargin;
        private int mRightMargin;
        private int mColumnNum;

        public SpacesItemDecoration(int columnNum, int leftMargin, int rightMargin, int defaultDivider, int verticalDivid) {
            mColumnNum = columnNum;
            mLeftMargin = leftMargin;
            mRightMargin = rightMargin;
            mHorizontalDivider = defaultDivider;
            mVerticalDivider = verticalDivid;
        }

        @Override
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            // The header gets no offsets; with a header present, the index is shifted down by one
            // so the first item counts as 0.
            if (!isHeader(itemPosition)) {
                if (mHeaderView != null) {
                    itemPosition--;
                }
                // Only the first row gets a top gap, and every item gets a bottom gap, so rows are
                // one divider apart.
                if (itemPosition < mColumnNum) {
                    outRect.top = mVerticalDivider;
                } else {
                    outRect.top = 0;
                }
                if (mColumnNum == 1) {
                    outRect.left = mLeftMargin;
                    outRect.right = mRightMargin;
                } else {
                    // Example with a 16px edge: item 0 gets left 16 and right 8, item 1 gets left
                    // 8 and right 16, so the columns are 8+8=16px apart. Columns between the outer
                    // two get half a gap on each side.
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
    }

    /**
     * Created on first attachment and reused afterwards.
     */
    private SpacesItemDecoration mSpacesItemDecoration;
}
