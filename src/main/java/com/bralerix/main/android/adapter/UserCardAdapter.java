/*
 * Binds user card beans into UCardStripView rows built from item_user_card, on top of
 * DrawableDividerAdapter. Each bind sets a click listener that passes the holder's current adapter
 * position to the shared item listener.
 */
package com.bralerix.main.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bralerix.main.android.R;
import com.bralerix.main.android.customview.card.UCardStripView;
import com.bralerix.main.android.databean.UserCardBean;

public class UserCardAdapter extends DrawableDividerAdapter<UserCardBean> {

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_user_card;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View view, int viewType) {
        return new UserCardViewHolder(view);
    }

    @Override
    protected void bindItem(final RecyclerView.ViewHolder holder, UserCardBean bean, int position) {
        // Positions map one to one onto data here. A tap on the row reports its position to the
        // listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than captured at bind, so it stays
                // correct after rows are inserted or removed; NO_POSITION, which a holder reports
                // while it is not bound to a position, is ignored.
                int pos = holder.getAdapterPosition();
                if (clickListener != null && pos != RecyclerView.NO_POSITION) {
                    clickListener.onItemClick(pos);
                }
            }
        });

        // 数据绑定
        if (holder.itemView instanceof UCardStripView) {
            ((UCardStripView) holder.itemView).setData(bean);
        }
    }

    /**
     * Adds no fields; the bean is pushed straight into the item view in bindItem.
     */
    private class UserCardViewHolder extends RecyclerView.ViewHolder {

        UserCardViewHolder(View itemView) {
            super(itemView);
        }
    }
}
