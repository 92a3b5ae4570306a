/*
 * Adds an optional header row at position 0 on top of BaseListAdapter. While a header view is set,
 * position 0 gets HEADER_TYPE, is built by createHeaderViewHolder and is never bound. Every other
 * row's data index is its layout position minus one, and the row count grows by one.
 */
package com.bralerix.main.android.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class HeaderListAdapter<K, V extends BaseViewHolder> extends BaseListAdapter<K, V> {

    protected static final int HEADER_TYPE = 100;
    protected View headerView;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header holder is used only when a header is set and the view type is HEADER_TYPE.
        // Without a header, a view type of 100 falls through to the normal row path.
        return headerView != null && viewType == HEADER_TYPE
                ? createHeaderViewHolder(headerView)
                : super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        return (position == 0 && headerView != null)
                ? HEADER_TYPE
                : super.getItemViewType(position);
    }

    public int getDataPosition(RecyclerView.ViewHolder holder) {
        // With a header, layout position 3 maps to data index 2; without one it stays 3.
        return headerView != null ? holder.getLayoutPosition() - 1 : holder.getLayoutPosition();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(getItemViewType(position) != HEADER_TYPE) {
            // The data index, not the adapter position, is passed down as the position. The base
            // then applies its own int getDataPosition, which is the identity unless overridden.
            // So with a header, adapter row 3 binds item 2 and reports position 2 to click
            // listeners.
            super.onBindViewHolder(holder, getDataPosition(holder));
        }
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + (headerView != null ? 1 : 0);
    }

    public boolean isHeaderPosition(int position) {
        return headerView != null && position == 0;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // The layout params make the header span the list's width and wrap its height. headerView
        // must be non-null here.
        headerView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        notifyItemInserted(0);
    }

    protected abstract BaseViewHolder createHeaderViewHolder(View headerView);

}
