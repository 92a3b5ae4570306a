/*
 * Shows the user's ballots in a list. Each row binds one BallotDetailBean: its ballot's image,
 * background color, title, time, vote and comment counts, and an optional state label. The adapter
 * also serves as size and drawable provider for a FlexibleDividerDecoration. It reuses that same
 * divider size as a top margin on the first row, so the gap above the list matches the gaps
 * between rows. setNotShowType switches the state label off for screens that don't want it.
 */
package com.bralerix.main.android.adapter;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.base.BaseListDataAdapter;
import com.bralerix.main.android.base.BaseViewHolder;
import com.bralerix.main.android.constant.ColorResIDContant;
import com.bralerix.main.android.databean.BallotContentBean;
import com.bralerix.main.android.databean.BallotDetailBean;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.util.GlideUtil;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;

public class MineVoteAdapter extends BaseListDataAdapter<BallotDetailBean,MineVoteAdapter.MineVoteViewHolder> implements FlexibleDividerDecoration.SizeProvider, FlexibleDividerDecoration.DrawableProvider {
    /**
     * Pixel size read once in the constructor. It is used both as the divider thickness and as the
     * first row's top margin.
     */
    private int mDividerSize;
    private Drawable mDividerDrawable;
    /**
     * Defaults to false, so the state label is shown unless setNotShowType(true) is called.
     */
    private boolean mIsNotShowType;//是否不显示状态字段

    /**
     * Resources come from the application context, so an adapter can be built before any Activity
     * exists.
     */
    public MineVoteAdapter() {
        Resources resources = PiaoApplication.getContext().getResources();
        mDividerSize = resources.getDimensionPixelOffset(R.dimen.fragment_mine_vote_divider);
        mDividerDrawable = new ColorDrawable(resources.getColor(R.color.common_bg));
    }

    @Override
    protected int getItemLayoutId(int viewtype) {
        return R.layout.item_my_vote_list;
    }

    @Override
    protected MineVoteViewHolder getViewHolder(View view, int viewtype) {
        return new MineVoteViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(MineVoteViewHolder holder, BallotDetailBean bean, int position) {
        BallotContentBean contentBean = bean.ballot;
        // When bean.ballot is null, this row is left exactly as it was.
        if (contentBean!= null) {
            // initBgColor() runs before getBgcolorIndex() is read. That index must fall inside
            // ColorResIDContant.titleColorResId, or the array lookup throws.
            contentBean.initBgColor();
            holder.contentImgView.setBackgroundResource(ColorResIDContant.titleColorResId[contentBean.getBgcolorIndex()]);
            // The color set just above stays behind the image as its background while Glide loads.
            GlideUtil.getInstance().loadImage(contentBean.getData(),holder.contentImgView);
            holder.titleText.setText(contentBean.getHead());
            holder.timeText.setText(bean.thetime);
            // Appending "" yields a String, so the CharSequence overload of setText is used.
            // setText(int) would read an int as a string resource id.
            holder.voteNumText.setText(bean.answerNums+"");//投票数量
            holder.commentNumText.setText(bean.commentNums+"");//评论数量

            // The flag is read at bind time, so a change affects only rows bound after it.
            if (!mIsNotShowType) {
                holder.stateText.setVisibility(View.VISIBLE);
                switch (bean.type) {//type类型  0 创建  1参与  2 评论
                    case 0:
                        holder.stateText.setText(R.string.fragment_my_create);
                        break;
                    case 1:
                        holder.stateText.setText(R.string.fragment_my_join);
                        break;
                    case 2:
                        holder.stateText.setText(R.string.fragment_my_comment);
                        break;
                }
            } else {
                holder.stateText.setVisibility(View.GONE);
            }
            // Holders are recycled. A holder that once sat at position 0 keeps its top margin
            // unless a later bind resets it to zero.
            if (position == 0) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                layoutParams.setMargins(0, mDividerSize, 0, 0);
                holder.itemView.setLayoutParams(layoutParams);
            } else {//重置复用条目的边距
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
                holder.itemView.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    protected void onItemClicked(int position) {
        // do nothing here
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return mDividerSize;
    }

    @Override
    public Drawable drawableProvider(int position, RecyclerView parent) {
        return mDividerDrawable;
    }

    /**
     * Rows already on screen keep their label state until they are rebound, for example after
     * notifyDataSetChanged().
     */
    public void setNotShowType(boolean notShowType) {
        mIsNotShowType = notShowType;
    }

    /**
     * Its fields are filled by the matching _ViewBinding class from the ids in item_my_vote_list.
     */
    public class MineVoteViewHolder extends BaseViewHolder {
        @BindView(R.id.img_myvote_list)
        ImageView contentImgView;
        @BindView(R.id.txt_myvote_list_title)
        TextView titleText;
        @BindView(R.id.txt_myvote_list_time)
        TextView timeText;
        @BindView(R.id.txt_myvote_list_vote_num)
        TextView voteNumText;
        @BindView(R.id.txt_myvote_list_comment_num)
        TextView commentNumText;
        @BindView(R.id.txt_myvote_list_state)
        TextView stateText;

        public MineVoteViewHolder(View itemView) {
            super(itemView);
        }
    }
}
