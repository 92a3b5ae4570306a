/*
 * Shows vote cards, building each row in code as a VoteCardView from the layout and tag given at
 * construction. bindItem sets the card's data and the current cardType, adds a rank when showRank
 * is on, and reports taps to clickListener with the bound position. getViewHolder makes plain
 * holders for view types -5 and -3 and returns null for other types.
 */
package com.bralerix.main.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.customview.card.VoteCardView;
import com.bralerix.main.android.databean.VoteCardBean;

public class VoteCardAdapter extends DrawableDividerAdapter<VoteCardBean> {
    /**
     * Also returned by getItemLayout, so a non-positive id makes onCreateViewHolder throw.
     */
    private int layoutRes;
    private int cardType;
    private boolean showRank;
    private String tag;
    private RxEventManager rxEventManager;

    public VoteCardAdapter(int layoutRes, String tag) {
        this.layoutRes = layoutRes;
        this.tag = tag;
    }

    private class VoteCardViewHolder extends RecyclerView.ViewHolder {

        public VoteCardViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    protected int getItemLayout(int viewType) {
        return layoutRes;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View itemView, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case -5:
                viewHolder = new VoteCardViewHolder(itemView);
                break;
            case -3:
                viewHolder = new VoteCardViewHolder(itemView);
                break;
            default:
                viewHolder = null;
                break;
        }

        return viewHolder;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View itemView, int viewType) {
        return new VoteCardViewHolder(itemView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean fromIteam) {
        int layout = getItemLayout(viewType);
        // The layout id only gates creation here; the card view receives layoutRes directly.
        if (layout <= 0) {
            throw new IllegalArgumentException("It's illegal argument");
        }

        Context context = parent.getContext();
        VoteCardView voteCardView = new VoteCardView(context, layoutRes, tag);
        return createItemViewHolder(voteCardView, viewType);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, VoteCardBean item, int position) {

        // The bound position is stored and sent to clickListener when the row is clicked.
        extraSpace = position;
        // A final copy for the anonymous listener, which is replaced on every bind so a recycled
        // row reports its current position.
        final int clickedPosition = position;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) clickListener.onItemClick(clickedPosition);
            }
        });

        if (holder.itemView instanceof VoteCardView) {
            VoteCardView voteCardView = (VoteCardView) holder.itemView;
            voteCardView.setData(item);
            // cardType and showRank are read at bind time, so rows must be rebound before a change
            // shows.
            voteCardView.setCardType(cardType);
            if (showRank) {
                // Uses the raw adapter position, so the first row gets rank 0.
                voteCardView.setRankPosition(position);
            }
        }
    }

    public void setShowRank(boolean showRank) {
        this.showRank = showRank;
    }

    /**
     * @param cardType 卡片类型
     */
    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void release() {
        if (rxEventManager != null) {
            rxEventManager.unsubscribeAll();
            // Setting the field to null makes a repeated release do nothing.
            rxEventManager = null;
        }
    }
}
