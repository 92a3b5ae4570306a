/*
 * Generic RecyclerView adapter that keeps a list of items and binds each one through a
 * subclass-supplied holder. Subclasses create holders that extend the inner ItemViewHolder,
 * because onBindViewHolder casts every holder to it and passes the item and its position to
 * bindItem. setItems swaps in a new list and addItems appends to the current one. Both refresh the
 * whole list.
 */
package com.bralerix.main.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<T> items = new ArrayList<>();
    protected OnItemClickListener listener;

    /**
     * The caller's list itself is kept, so later addItems calls modify that same list object. A
     * null argument leaves the current items and skips the refresh.
     */
    public void setItems(List<T> items) {
        if (items != null) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    /**
     * A null or empty list is ignored and no refresh is sent.
     */
    public void addItems(List<T> list) {
        if (list != null && list.size() != 0) {
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder must be an ItemViewHolder, or this cast throws ClassCastException.
        T item = items.get(position);
        ((ItemViewHolder) holder).bindItem(item, position);
    }

    @Override
    public int getItemCount() {
        return items.size() > 0 ? items.size() : 0;
    }

    // 为RecyclerView添加在每一个item中的点击事件
    public interface OnItemClickListener<T> {
        void onItemClick(int position, T data);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * This is a non-static inner class, so each holder is tied to an adapter instance and shares
     * its T.
     */
    protected abstract class ItemViewHolder extends RecyclerView.ViewHolder {
        protected View rootView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
        }

        public abstract void bindItem(T item, int position);
    }
}
