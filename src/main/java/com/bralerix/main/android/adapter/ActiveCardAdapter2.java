/*
 * Supplies fixed-width active-card views to a RecyclerView and cycles through the data as the list
 * scrolls. onCreateViewHolder builds an ActiveCardView sized to cardWidth, and createViewHolder
 * delegates to it. bindViewHolder turns the adapter position into a data index by modulo, stores
 * it in extraSpace, reports the raw position to the click listener, then gives the bean to the
 * card.
 */
package com.bralerix.main.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bralerix.main.android.R;
import com.bralerix.main.android.base.BaseViewHolder;
import com.bralerix.main.android.customview.card.ActiveCardView;
import com.bralerix.main.android.databean.ActiveCardBean;

public class ActiveCardAdapter2 extends DividerListAdapter<ActiveCardBean> {

    public int cardWidth;

    public ActiveCardAdapter2(int cardWidth) {
        this.cardWidth = cardWidth;
    }

    @Override
    public RecyclerView.ViewHolder wrapItemView(View view, int viewType) {
        return new BaseViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // cardWidth has to be positive before the first holder is created, because it becomes the
        // fixed pixel width of every card.
        if (cardWidth <= 0) {
            throw new IllegalArgumentException("It's illegal argument");
        }
        Context context = parent.getContext();
        ActiveCardView cardView = new ActiveCardView(context, R.layout.layout_card_active);
        // Width is pinned to cardWidth while the height wraps the card's content.
        cardView.setLayoutParams(new RecyclerView.LayoutParams(cardWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ActiveCardViewHolder(cardView);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, boolean isHeader) {
        return onCreateViewHolder(parent, viewType);
    }

    /**
     * Example of the index mapping: with 3 beans, position 7 gives 7 % 3 = 1, so the second bean
     * is shown. The data must not be empty, since % 0 throws ArithmeticException.
     */
    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isFooter) {
        // The position wraps around the data, so the cards repeat.
        extraSpace = position % data.size();
        if (clickListener != null) {
            clickListener.onItemBound(position);
        }

        // Only ActiveCardView items get data, so a view of another type is left unbound.
        if (holder.itemView instanceof ActiveCardView) {
            ((ActiveCardView) holder.itemView).setData(data.get(extraSpace));
        }
    }

    private class ActiveCardViewHolder extends RecyclerView.ViewHolder {

        public ActiveCardViewHolder(View view) {
            super(view);
        }
    }

}
