/*
 * Base holder for the reflection-built adapter: its View constructor binds ButterKnife fields, and
 * subclasses fill rows in onBindViewHolder.
 */
package com.bralerix.main.android.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public abstract class BaseViewHolder2<T> extends RecyclerView.ViewHolder {

    /**
     * item view layout id
     */
    public abstract int getLayoutId();

    public BaseViewHolder2(View itemView) {
        super(itemView);
        //初始化数据绑定
        ButterKnife.bind(this, itemView);
    }

    public abstract void onBindViewHolder(View view, int position, T data);

}
