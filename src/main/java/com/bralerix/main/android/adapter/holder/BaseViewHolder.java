package com.bralerix.main.android.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base class of all kinds of view holders
 *
 * @param <T> type of data
 */

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    /**
     * Same object as itemView.
     */
    protected View rootView;                // view corresponds with the holder

    public BaseViewHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
    }

    /**
     * Unchecked cast to the caller's target type. A mismatched view type fails at the assignment,
     * and an absent id yields null.
     */
    protected <V> V findView(int id) {
        return (V) rootView.findViewById(id);
    }

    /**
     * Bind data to views and show them
     *
     * @param position position of the data
     * @param item     data
     * @param itemType item view type
     */
    public abstract void bind(int position, final T item, int itemType);
}
