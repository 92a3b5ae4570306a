/*
 * Adds an optional header row at position 0 on top of BaseListDataAdapter. Once a header view is
 * set, position 0 gets its own view type and a holder made from that view, and the count grows by
 * one. Other rows are shifted down by one before the base class binds them.
 */
package com.bralerix.main.android.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class HeaderBaseListDataAdapter<D, V extends BaseViewHolder> extends BaseListDataAdapter<D, V> {

    protected View mHeaderView;

    protected static final int HEADER_TYPE = 100;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(mHeaderView != null && viewType == HEADER_TYPE){
            return getHeaderViewHolder(mHeaderView);
        }
        return super.onCreateViewHolder(parent,viewType);
    }

    @Override
    public int getItemViewType(int position) {
        if(mHeaderView != null && position==0) return HEADER_TYPE;
        return super.getItemViewType(position);
    }

    /**
     * get header view holder by header view
     * @param headerView
     * @return
     */
    protected abstract BaseViewHolder getHeaderViewHolder(View headerView);

    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        // Uses the holder's layout position rather than the bind position; for example, with a
        // header, layout position 3 binds list index 2.
        return mHeaderView == null ? position : position - 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header rows are neither bound nor given a click listener.
        if (this.getItemViewType(position) == HEADER_TYPE) return;
        super.onBindViewHolder(holder, getRealPosition(holder));
    }

    /**
     * the count info need plus header count
     * @return
     */
    @Override
    public int getItemCount() {
        int headerCount = 0;
        if (mHeaderView != null) {
            headerCount = 1;
        }
        return super.getItemCount() + headerCount;
    }

    public boolean isHeader(int position){
        return mHeaderView != null && position ==0;
    }

    public void setHeaderView(View headerView) {
        mHeaderView =headerView;
        // Match-parent width makes the header span the list, and notifyItemInserted(0) makes it
        // appear.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        headerView.setLayoutParams(params);
        notifyItemInserted(0);
    }

}
