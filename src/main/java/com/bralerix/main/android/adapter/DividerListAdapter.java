/*
 * Abstract adapter that supplies one drawable and one size to the flexible divider decoration for
 * every position. By default it reports Integer.MAX_VALUE rows, so the list can scroll without
 * end. setInfinite(false) makes the count the real list size. The list is replaced through
 * setData3 and stored by reference.
 */
package com.bralerix.main.android.adapter;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;

import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;

import java.util.List;

public abstract class DividerListAdapter<T> extends com.andview.refreshview.recyclerview.BaseRecyclerAdapter implements FlexibleDividerDecoration.DrawableProvider, FlexibleDividerDecoration.SizeProvider{
    protected Drawable divider;
    protected int dividerSize;
    protected int extraSpace;
    protected List<T> data;
    protected DrawableDividerAdapter.OnItemClickListener clickListener;
    protected boolean infinite = true;


    @Override
    public int getItemCount() {
        // Infinite mode reports Integer.MAX_VALUE whatever the data. Otherwise it reports the list
        // size, or 0 when no list is set. Subclasses in infinite mode must map positions onto the
        // real list themselves.
        return infinite ? Integer.MAX_VALUE : data == null ? 0 : data.size();
    }

    @Override
    public int getAdapterItemCount() {
        // Always 0, separate from getItemCount above, which this class overrides directly.
        return 0;
    }

    public void setDivider(Drawable divider) {
        this.divider = divider;
    }

    @Override
    public Drawable drawableProvider(int position, RecyclerView parent) {
        return this.divider;
    }

    public void setOnItemClickListener(DrawableDividerAdapter.OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return dividerSize;
    }

    public void setDividerSize(int dividerSize) {
        this.dividerSize = dividerSize;
    }

    public void setData3(List<T> data) {
        // A null list is ignored and the previous one is kept.
        if (data != null) {
            this.data = data;
            notifyDataSetChanged();
        }
    }

    public void setInfinite(boolean isInfinite){
        this.infinite = isInfinite;
    }
}
