/*
 * RecyclerView adapter base over a list of items. Each row is inflated from the layout id a
 * subclass returns for its view type and wrapped in the subclass holder. On bind, the adapter
 * position is mapped to a data index through getDataPosition, a click listener is attached, and
 * the item goes to bindItem, which defaults to bindViewHolder. A click reports the item and
 * position to the registered listener, then to onItemClick.
 */
package com.bralerix.main.android.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseListAdapter<T,V extends BaseViewHolder> extends RecyclerView.Adapter {

    protected OnItemClickListener<T> itemClickListener;
    protected List<T> items;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(viewType), parent, false);
        return createViewHolder(itemView, viewType);
    }

    protected abstract V createViewHolder(View itemView, int viewType);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // getDataPosition is the identity here and can be shifted by a subclass. pos is captured
        // at bind time, so a later click uses the index the row was bound with.
        final int pos = getDataPosition(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is dropped when no listener is set, the list is null, or pos is past
                // the end. One case is a row bound before the list shrank. onItemClick runs only
                // together with the listener call.
                if(itemClickListener!=null && items!=null && pos<items.size()){
                    itemClickListener.onItemClick(items.get(pos),position);
                    onItemClick(position);
                }
            }
        });
        // Binding is skipped while the list is null or empty. The row is then still clickable, but
        // the check above drops every click.
        if(items!=null && !items.isEmpty())
            bindItem((V)holder, items.get(pos), position);
    }

    protected int getDataPosition(int position) {
        return position;
    }

    protected void bindItem(V holder, T item, int position) { bindViewHolder(holder, item, position); }

    // The binding step under the name some subclasses override instead of bindItem.
    protected void bindViewHolder(V holder, T item, int position) { }

    protected abstract int getItemLayoutId(int viewType);

    protected abstract void onItemClick(int position);

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (items != null)?items.size():0;
    }

    public void setItems(List<T> items){
        // A null argument is ignored: the previous list stays and nothing is notified. A non-null
        // list is kept by reference, so the adapter reads the caller's list directly.
        if(items!=null) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    public void setOnListItemClickListener(OnItemClickListener<T> itemListener){
        itemClickListener = itemListener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(T item, int position);
    }
}
