/*
 * Generic list adapter whose rows all come from one ViewHolderFactory, with mutation methods that
 * change items and then send the matching fine-grained RecyclerView notification. When
 * hasExtraView(0) is true, adapter positions sit one ahead of list indices, so each positional
 * method adds 1 before notifying. getItemCount reports items.size() alone, and setAll and clear
 * fall back to a full notifyDataSetChanged.
 */
package com.bralerix.main.android.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.bralerix.main.android.adapter.base.AdapterOperations;
import com.bralerix.main.android.adapter.base.ViewHolderFactory;
import com.bralerix.main.android.adapter.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MutableListAdapter<T> extends BaseRecyclerAdapter implements AdapterOperations<T> {

    private ViewHolderFactory viewHolderFactory;

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, boolean isHeader) {
        return createItemHolder(parent, viewType, isHeader);
    }

    public MutableListAdapter(@NonNull Context context, @NonNull ViewHolderFactory factory) {
        super(context);
        items = new ArrayList<>();
        viewHolderFactory = factory;
    }

    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType, boolean isHeader) {
        // viewType and isHeader are ignored, so every row is built the same way by the factory.
        return viewHolderFactory.createViewHolder(parent, inflater);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void add(T item) {
        items.add(item);
        // Example: after adding a fourth item the notified position is 3 with no extra view and 4
        // with one.
        notifyItemInserted(hasExtraView(0) ? items.size() : items.size() - 1);
    }

    @Override
    public void insert(int position, T item) {
        items.add(position, item);

        if (hasExtraView(0)) {
            position = position + 1;
        }
        notifyItemInserted(position);
        // Rows after the insertion point are rebound as well, so views showing their position pick
        // up the shifted values.
        notifyItemRangeChanged(position, items.size());
    }

    @Override
    public void setAll(List<T> newDatas) {
        // The passed list itself becomes items, so later add, remove or clear calls change the
        // caller's list too.
        items = newDatas;
        notifyDataSetChanged();
    }

    @Override
    public void addAll(List<T> newData) {
        int positionStart;
        if (hasExtraView(0)) {
            // Example: with 5 items and an extra view, the new block starts at adapter position 6.
            positionStart = items.size() + 1;
        } else {
            positionStart = items.size();
        }

        items.addAll(newData);

        notifyItemRangeInserted(positionStart, newData.size());
    }

    @Override
    public void set(int position, T item) {
        // Only the single row is refreshed, since the item count does not change.
        items.set(position, item);

        if (hasExtraView(0)) {
            position = position + 1;
        }
        notifyItemChanged(position);
    }

    @Override
    public void removeAt(int position) {
        items.remove(position);

        if (hasExtraView(0)) {
            position += 1;
        }
        notifyItemRemoved(position);

        // Rows from the removed slot onward are rebound so their positions close the gap.
        notifyItemRangeChanged(position, items.size());
    }

    @Override
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }
}
