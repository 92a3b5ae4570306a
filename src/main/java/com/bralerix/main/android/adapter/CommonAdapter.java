package com.bralerix.main.android.adapter;

import android.view.View;

/**
 * Holds the view holder base of the simple item lists (gift box, test choices).
 */
public class CommonAdapter {

    /**
     * Row holder that binds one item; bind calls from the list adapters are passed to bindItem.
     */
    public abstract static class BaseViewHolder<T> extends com.bralerix.main.android.adapter.holder.BaseViewHolder<T> {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int position, T item, int itemType) {
            bindItem(position, item, itemType);
        }

        public abstract void bindItem(int position, T item, int layoutResId);
    }
}
