// Stand-in for the XRefreshView library (com.andview.refreshview): its RecyclerView adapter base
// (BaseRecyclerAdapter in the shrunk build the project was written against).
package com.andview.refreshview.c;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Subclasses give the item count through g(), create rows and bind them. The project's adapters
 * name the row hooks in several ways: the shrunk a(...) and the plain names. Each hook falls back to
 * the next, so whichever one a subclass overrides is used:
 * a(ViewGroup,int,boolean) → createViewHolder → createItemViewHolder → onCreateViewHolder(ViewGroup,int,boolean);
 * a(View,int) → wrapItemView; a(ViewHolder,int,boolean) → bindViewHolder.
 */
public abstract class a_2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** View type of an ordinary data row. */
    private static final int NORMAL = -4;

    /** Number of data items. */
    public abstract int g();

    @Override
    public int getItemCount() {
        return g();
    }

    /** View type of a data row; subclasses with several kinds of rows return their own. */
    public int getItemType(int position) {
        return NORMAL;
    }

    @Override
    public int getItemViewType(int position) {
        return getItemType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return a(parent, viewType, true);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        a(holder, position, true);
    }

    /** Holder for a new row. */
    public RecyclerView.ViewHolder a(ViewGroup parent, int viewType, boolean isItem) {
        return createViewHolder(parent, viewType, isItem);
    }

    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return createItemViewHolder(parent, viewType, isItem);
    }

    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return onCreateViewHolder(parent, viewType, isItem);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        throw new IllegalStateException(getClass().getName() + " creates no row for view type " + viewType);
    }

    /** Holder for a view made outside the adapter. */
    public RecyclerView.ViewHolder a(View view, int viewType) {
        return wrapItemView(view, viewType);
    }

    public RecyclerView.ViewHolder wrapItemView(View view, int viewType) {
        return new RecyclerView.ViewHolder(view) {
        };
    }

    /** Binds a row. */
    public void a(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        bindViewHolder(holder, position, isItem);
    }

    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
    }
}
