/*
 * Abstract list adapter that inflates each row from a subclass-chosen layout, binds one element of
 * a typed list to it and reports one divider size for every position. The refresh library calls
 * onCreateViewHolder, which inflates the layout and hands the view to createItemViewHolder. It
 * then calls onBindViewHolder, which attaches a click listener and passes the element to bindItem.
 * Item clicks go through one lock shared by all rows. After the first click no row reacts again
 * until unlockClick is called. The list comes from setData2 and is extended by addData.
 */
package com.bralerix.main.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseListAdapter3<T> extends com.andview.refreshview.recyclerview.BaseRecyclerAdapter implements FlexibleDividerDecoration.SizeProvider {

    protected int dividerSize;
    protected List<T> data;
    /**
     * Shared by every row, so one click anywhere blocks clicks on all rows until unlockClick
     * resets it.
     */
    private AtomicBoolean clickLocked = new AtomicBoolean();

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view, int viewType) {
        return null;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        int layoutId = getItemLayout(viewType);
        // Zero or a negative id means the subclass chose no layout for this view type, so creation
        // fails instead of inflating nothing.
        if (layoutId <= 0) {
            throw new IllegalArgumentException("It's illegal argument");
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return createItemViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        // The data index may differ from the adapter position if a subclass overrides
        // getItemPosition; onItemClick and bindItem still receive the raw position.
        final int itemPosition = getItemPosition(position);
        holder.itemView.setOnClickListener(view -> {
            // Fires onItemClick only while unlocked, then locks, so repeated taps call it once
            // until unlockClick.
            if (!clickLocked.get()) {
                onItemClick(position);
                clickLocked.set(true);
            }
        });
        // Skips binding when no list is set or the mapped index is past its end, leaving the row
        // as inflated or as last bound.
        if (data != null && itemPosition < data.size()) {
            bindItem(holder, data.get(itemPosition), position);
        }
    }

    /**
     * 子类必须实现的方法
     *
     * @param itemView viewType对应的布局
     * @param viewType viewType
     * @return RecyclerView.ViewHolder
     */
    protected abstract RecyclerView.ViewHolder createItemViewHolder(View itemView, int viewType);

    /**
     * viewType对应的layout
     *
     * @param viewType viewType
     * @return layout
     */
    protected abstract int getItemLayout(int viewType);

    /**
     * 绑定Item(获取了bean)
     *
     * @param holder viewholder
     * @param bean   数据bean
     */
    protected abstract void bindItem(RecyclerView.ViewHolder holder,
                                     T bean, final int position);

    @Override
    public int getAdapterItemCount() {
        // Zero until setData2 has supplied a list.
        return data == null ? 0 : data.size();
    }

    /**
     * 设置数据
     *
     * @param list 数据集
     */
    public void setData2(List<T> list) {
        // A null list is ignored and the current list stays; a non-null list is kept by reference,
        // not copied.
        if (list != null) {
            this.data = list;
            notifyDataSetChanged();
        }
    }

    public void addData(List<T> list) {
        // A null argument is treated as empty, which still triggers a full refresh; the field data
        // must already be set through setData2, otherwise addAll is called on null.
        if (list == null) {
            list = new ArrayList<>();
        }
        data.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * position转化为数据中的位置
     */
    protected int getItemPosition(int position) {
        // Identity by default; override when adapter positions and list indices differ.
        return position;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // The same size is returned for every position, so all dividers share one thickness.
        return dividerSize;
    }


    /**
     * 若发生点击事件，则在这里处理
     *
     * @param position 位置
     */
    protected void onItemClick(int position) {

    }

    public void unlockClick() {
        if (clickLocked.get()) {
            clickLocked.set(false);
        }
    }

    public void setDividerSize(int dividerSize) {
        this.dividerSize = dividerSize;
    }

}
