/*
 * Row holder that binds a subclass's ButterKnife-annotated fields to the row's itemView as soon as
 * the holder is constructed.
 */
package com.bralerix.main.android.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
