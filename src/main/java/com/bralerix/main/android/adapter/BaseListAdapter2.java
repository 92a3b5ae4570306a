/*
 * Keeps items in an ArrayList created in the constructor and adds simple add, insert and replace
 * operations, each of which redraws the whole list through notifyDataSetChanged.
 */
package com.bralerix.main.android.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter2<T> extends BaseRecyclerAdapter<T> {

    public BaseListAdapter2(Context context) {
        super(context);

        items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void add(T item) {
        items.add(item);

        notifyDataSetChanged();
    }

    public void insert(int position, T item){
        items.add(position, item);

        notifyDataSetChanged();
    }

    public void setAll(List<T> currentItems) {
        // Clearing first and then reusing addAll means a replacement triggers just one
        // notifyDataSetChanged.
        items.clear();
        addAll(currentItems);
    }

    public void addAll(List<T> currentItems){
        items.addAll(currentItems);

        notifyDataSetChanged();
    }
}
