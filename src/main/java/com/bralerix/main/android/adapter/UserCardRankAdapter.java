/*
 * Shows a user ranking from the fourth entry onward as strips. setData2 drops the first three
 * entries, and bindItem labels each strip with its rank. View type -3 gets a separate
 * TopCardViewHolder, and other types go to the base getViewHolder.
 */
package com.bralerix.main.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bralerix.main.android.R;
import com.bralerix.main.android.customview.card.UCardStripView;
import com.bralerix.main.android.databean.UserCardBean;

import java.util.List;

public class UserCardRankAdapter extends DrawableDividerAdapter<UserCardBean> {

    private class CardViewHolder extends RecyclerView.ViewHolder {

        CardViewHolder(View itemView) {
            super(itemView);
        }

    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_rank_user_card;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View itemView, int viewType) {
        return viewType == -3 ?
                new TopCardViewHolder(itemView) : super.getViewHolder(itemView, viewType);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View itemView, int viewType) {
        return new CardViewHolder(itemView);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, UserCardBean item, int position) {
        if (holder.itemView instanceof UCardStripView) {
            ((UCardStripView) holder.itemView).setData(item);

            ((UCardStripView) holder.itemView).showPosition(position + 4);
        }
    }

    /**
     * 从位置4开始加载
     *
     * @param dataList
     */
    @Override
    public void setData2(List<UserCardBean> dataList) {
        // A list with fewer than four entries is ignored and the previous data stays; exactly four
        // entries gives a one-item list.
        if (dataList == null || dataList.size() < 4) return;

        // subList is a view backed by the caller's list, so later changes to that list show
        // through it.
        List<UserCardBean> subList = dataList.subList(3, dataList.size());
        super.setData2(subList);
    }

    private class TopCardViewHolder extends RecyclerView.ViewHolder {

        TopCardViewHolder(View itemView) {
            super(itemView);
        }
    }
}
