package com.bralerix.main.android.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter with an optional header row at position 0 (view type 100). Subclasses add their own rows
 * to getItemCount and give the type of the other positions in getDataItemViewType.
 */
public abstract class HeaderDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected static final int HEADER_TYPE = 100;

    protected View mHeaderView;

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Full width, wrapped height, whatever params the view had before.
        headerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        notifyDataSetChanged();
    }

    /**
     * The view type of a position that is not the header, e.g. position 1 with a header set.
     */
    protected abstract int getDataItemViewType(int position);

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView != null && position == 0) {
            return HEADER_TYPE;
        }
        return getDataItemViewType(position);
    }

    /**
     * The holder's position in the data, without the header row.
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }

    /**
     * The header row only; subclasses add their data rows.
     */
    @Override
    public int getItemCount() {
        return mHeaderView == null ? 0 : 1;
    }
}
