/*
 * Builds the rows of a card list in code, as ActiveCardView instances configured with the mode
 * passed to the constructor. onCreateViewHolder still asks getItemLayout for a layout id and
 * rejects a non-positive one. It then wraps the new view through createItemViewHolder, and
 * bindItem hands each ActiveCardBean to the view's setData.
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

public class ActiveCardAdapter extends DrawableDividerAdapter<ActiveCardBean> {
    /**
     * Read each time onCreateViewHolder runs, so a later change affects only row views created
     * afterwards; existing rows keep the mode they were built with.
     */
    public int cardMode;

    public ActiveCardAdapter(int cardMode) {
        this.cardMode = cardMode;
    }

    private class ActiveCardViewHolder extends RecyclerView.ViewHolder {

        public ActiveCardViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.layout_card_active;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View itemView, int viewType) {
        return new BaseViewHolder(itemView);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View itemView, int viewType) {
        return new ActiveCardViewHolder(itemView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean fromIteam) {
        int layout = getItemLayout(viewType);
        // The layout id serves only as this check; the returned row is built in code, not inflated
        // from this layout.
        if (layout <= 0) {
            throw new IllegalArgumentException("It's illegal argument");
        }

        Context context = parent.getContext();
        ActiveCardView activeCardView = new ActiveCardView(context, cardMode);
        return createItemViewHolder(activeCardView, viewType);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, ActiveCardBean item, int position) {
        // Rows whose view is not an ActiveCardView are left unbound instead of failing a cast.
        if (holder.itemView instanceof ActiveCardView) {
            ((ActiveCardView) holder.itemView).setData(item);

        }
    }
}
