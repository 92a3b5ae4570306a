/*
 * Base adapter for the refresh library that keeps a typed item list and a layout inflater taken
 * from the given context. Holders for the library's special view types are built in getViewHolder.
 * Binding casts every holder to BaseViewHolder and forwards real items to that holder's bind
 * method with the item and the total count. Subclasses supply items and extend
 * createViewHolderForType for their own types.
 */
package com.bralerix.main.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralerix.main.android.adapter.holder.BaseViewHolder;

import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends com.andview.refreshview.recyclerview.BaseRecyclerAdapter {
    protected final Context context;
    protected final LayoutInflater inflater;
    protected List<T> items;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
        // The inflater is fetched once from the context's system services and reused by
        // inflateView.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view, int viewType) {
        return createViewHolderForType(view, viewType);
    }

    /**
     * Type -3 maps to EmptyViewHolder and types -1 and -5 to DefaultViewHolder. Every other type
     * gets null, so subclasses with their own view types must override this.
     */
    public BaseViewHolder createViewHolderForType(View view, final int viewType) {
        BaseViewHolder holder = null;
        if (viewType == -3) {
            holder = new EmptyViewHolder(view);
        } else if (viewType == -1) {
            holder = new DefaultViewHolder(view);
        } else if (viewType == -5){
            holder = new DefaultViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position, boolean isItem) {
        // The cast requires that every holder this adapter creates extends BaseViewHolder.
        BaseViewHolder baseHolder = (BaseViewHolder) holder;
        bindViewHolder(baseHolder, position, isItem);
    }

    public void bindViewHolder(BaseViewHolder baseHolder, final int position, boolean isItem) {
        // Only real items are bound. Non-item rows keep their view as created, because
        // items.get(position) would not match them.
        if (isItem) {
            baseHolder.bind(position, items.get(position),getAdapterItemCount());
        }
    }

    @Override
    public int getAdapterItemCount() {
        // items must be assigned before the adapter is asked for its count, since it is read
        // without a null check.
        return items.size();
    }

    public View inflateView(int id, ViewGroup parent) {
        return inflater.inflate(id, parent, false);
    }

    class DefaultViewHolder extends BaseViewHolder {

        public DefaultViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int position, Object data, int num) {

        }
    }

    public static class EmptyViewHolder extends BaseViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int position, Object data, int num) {

        }
    }



}
