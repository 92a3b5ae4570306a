package com.bralerix.main.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bralerix.main.android.customview.card.VoteCardView;
import com.bralerix.main.android.databean.VoteCardBean;

/**
 * Horizontal row of recommended vote cards. The row's width is shared by divideNum cards (minus
 * the end margins and dividers), so that many cards are fully in view at once.
 */
public class RecommendVoteAdapter extends CardAdapter<VoteCardBean> {

    private final int layoutRes;
    private final String tag;
    private int divideNum = 1;

    /**
     * @param layoutRes card layout given to each VoteCardView
     * @param tag       event tag of the page the row is on
     */
    public RecommendVoteAdapter(int layoutRes, String tag) {
        this.layoutRes = layoutRes;
        this.tag = tag;
    }

    public void setDivideNum(int divideNum) {
        this.divideNum = Math.max(1, divideNum);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        VoteCardView cardView = new VoteCardView(parent.getContext(), layoutRes, tag);
        int width = (parent.getWidth() - startMargin - endMargin - dividerSize * (divideNum - 1)) / divideNum;
        cardView.setLayoutParams(new RecyclerView.LayoutParams(
                width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(cardView) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View itemView = holder.itemView;
        if (itemView instanceof VoteCardView) {
            ((VoteCardView) itemView).setData(dataList.get(position));
        }
    }
}
