/*
 * Extends BaseListAdapter3 so the divider decoration also gets a drawable. It returns the same
 * drawable for every position, alongside the inherited fixed divider size. It also stores an
 * OnItemClickListener for subclasses to use.
 */
package com.bralerix.main.android.adapter;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;

import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;

/**
 * 自定义Divider的adapter
 */
public abstract class DrawableDividerAdapter<T> extends BaseListAdapter3<T> implements FlexibleDividerDecoration.DrawableProvider {

    protected Drawable drawable;
    protected int extraSpace;
    protected OnItemClickListener clickListener;


    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }


    @Override
    public Drawable drawableProvider(int position, RecyclerView parent) {
        // Returns the same drawable for every position; it stays null until setDrawable is called.
        return this.drawable;
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }


    /**
     * 点击事件监听
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
