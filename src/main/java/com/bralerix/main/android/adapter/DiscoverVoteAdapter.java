/*
 * Shows vote cards built from VoteDataBean entries: a progress state icon, content and head images
 * with the launcher icon as placeholder, the title, the first two choices, the author and the
 * counts. Each card is inset by mDividerHeight on both sides. The first card also gets a top inset
 * and the last card a bottom inset. The adapter also supplies a FlexibleDividerDecoration with
 * that same height and the common background colour at every position.
 */
package com.bralerix.main.android.adapter;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bralerix.main.android.R;
import com.bralerix.main.android.base.BaseListDataAdapter;
import com.bralerix.main.android.databean.VoteDataBean;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.util.GlideUtil;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;

public class DiscoverVoteAdapter extends BaseListDataAdapter<VoteDataBean, VoteViewHolder> implements FlexibleDividerDecoration.SizeProvider, FlexibleDividerDecoration.DrawableProvider {

    private int mDividerHeight;
    private Drawable mDividerDrawable;

    public DiscoverVoteAdapter() {
        final Resources resources = PiaoApplication.getContext().getResources();
        mDividerHeight = resources.getDimensionPixelOffset(R.dimen.fragment_vote_dividersize);
        mDividerDrawable = new ColorDrawable(resources.getColor(R.color.common_bg));
    }

    @Override
    protected int getItemLayoutId(int viewtype) {
        return R.layout.item_vote;
    }

    @Override
    protected VoteViewHolder getViewHolder(View view, int viewType) {
        return new VoteViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(VoteViewHolder holder, VoteDataBean data, int position) {
        // isProgressing chooses between the ongoing and the finished state icon.
        if (data.isProgressing) {
            holder.progressState.setImageResource(R.drawable.on_progressing);
        } else {
            holder.progressState.setImageResource(R.drawable.finish_vote);
        }
        GlideUtil.getInstance().loadImageWithPlaceHolder(data.contentImgUrl, holder.contentImage, R.mipmap.ic_launcher);
        holder.titleText.setText(data.title);
        // Only the first two choices are shown, so choiceItem needs at least two entries or get
        // fails.
        holder.choiceFirstContent.setText(data.choiceItem.get(0));
        holder.choiceSecondContent.setText(data.choiceItem.get(1));
        holder.userNameText.setText(data.userName);
        // Concatenating with "" passes text; setText with a bare int would be read as a string
        // resource id.
        holder.voteNumText.setText("" + data.voteNum);
        holder.commentNumText.setText("" + data.viewNum);
        GlideUtil.getInstance().loadImageWithPlaceHolder(data.headIconUrl, holder.userHeadImage, R.mipmap.ic_launcher);

        // Every branch sets all four margins, so a recycled view never keeps the insets of the
        // position it showed before. With a single item, position 0 matches first, so that card
        // gets a top margin but no bottom margin.
        if (position == 0) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setMargins(mDividerHeight, mDividerHeight, mDividerHeight, 0);
            holder.itemView.setLayoutParams(layoutParams);
        } else if (position == mDataList.size() - 1) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setMargins(mDividerHeight, 0, mDividerHeight, mDividerHeight);
            holder.itemView.setLayoutParams(layoutParams);
        } else {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setMargins(mDividerHeight, 0, mDividerHeight, 0);
            holder.itemView.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onItemClicked(int position) {

    }

    /**
     * Position and parent are ignored, so every divider has the same size and drawable.
     */
    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return mDividerHeight;
    }

    @Override
    public Drawable drawableProvider(int position, RecyclerView parent) {
        return mDividerDrawable;
    }
}
