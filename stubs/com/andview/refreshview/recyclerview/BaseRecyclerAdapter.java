// Stand-in for the XRefreshView library (com.andview.refreshview): its RecyclerView adapter base.
package com.andview.refreshview.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Subclasses give the item count through getAdapterItemCount(), create rows and bind them. The
 * project's adapters name the row hooks in several ways. Each hook falls back to the next, so
 * whichever one a subclass overrides is used:
 * onCreateViewHolder(ViewGroup,int,boolean) → createViewHolder → createItemViewHolder;
 * getViewHolder(View,int) → wrapItemView; onBindViewHolder(ViewHolder,int,boolean) → bindViewHolder.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** View type of an ordinary data row. */
    private static final int NORMAL = -4;

    /** View type of the header row. */
    private static final int HEADER = -3;

    private View headerView;
    private boolean footerEnabled = true;

    /** Number of data items. */
    public abstract int getAdapterItemCount();

    /** Shows the view as a first row above the data rows. */
    public void addHeaderView(View header, RecyclerView recyclerView) {
        headerView = header;
        notifyDataSetChanged();
    }

    /** Whether the row at that position is an extra (header) view rather than a data row. */
    public boolean hasExtraView(int position) {
        return position == 0 && headerView != null;
    }

    /** Whether the pull-up footer may show below the rows. */
    public void setFooterEnabled(boolean enabled) {
        footerEnabled = enabled;
    }

    public boolean isFooterEnabled() {
        return footerEnabled;
    }

    private int start() {
        return headerView != null ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return getAdapterItemCount() + start();
    }

    /** View type of a data row; subclasses with several kinds of rows return their own. */
    public int getItemType(int position) {
        return NORMAL;
    }

    @Override
    public int getItemViewType(int position) {
        return hasExtraView(position) ? HEADER : getItemType(position - start());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == HEADER ? getViewHolder(headerView, viewType) : onCreateViewHolder(parent, viewType, true);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!hasExtraView(position)) {
            onBindViewHolder(holder, position - start(), true);
        }
    }

    /** Holder for a new row. */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return createViewHolder(parent, viewType, isItem);
    }

    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return createItemViewHolder(parent, viewType, isItem);
    }

    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        throw new IllegalStateException(getClass().getName() + " creates no row for view type " + viewType);
    }

    /** Holder for a view made outside the adapter. */
    public RecyclerView.ViewHolder getViewHolder(View view, int viewType) {
        return wrapItemView(view, viewType);
    }

    public RecyclerView.ViewHolder wrapItemView(View view, int viewType) {
        return new RecyclerView.ViewHolder(view) {
        };
    }

    /** Binds a row. */
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        bindViewHolder(holder, position, isItem);
    }

    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
    }
}
