/*
 * Base RecyclerView adapter that inflates a layout chosen by the subclass, wraps it in a
 * subclass-made holder and binds one list element per row. Subclasses supply the layout id, the
 * holder, the typed bind step and a click hook. This class routes the generic adapter calls to
 * them and attaches a click listener that reports the data item and the row position.
 * getDataPosition lets a subclass map adapter positions to list indices.
 */
package com.bralerix.main.android.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseListDataAdapter<D, V extends BaseViewHolder> extends RecyclerView.Adapter {

    protected List<D> mDataList;

    protected OnListItemClickListener<D> onListItemClickListener;

    /**
     * item 点击监听
     * @param <D>设置泛型数据类型
     */
    public interface OnListItemClickListener<D> {
        /**
         * 在这里实现 item 点击事件处理
         * @param data
         * @param position
         */
        void onItemClick(D data, int position);
    }

    /**
     * item布局id
     * @param viewType
     * @return
     */
    protected abstract int getItemLayoutId(int viewType);

    /**
     * 继承自BaseViewHolder的返回值
     * @param v 需要返回的View，也即是item布局的Root View
     * @param viewType 多种布局的id，一般情况下viewType会和getItemLayoutId的返回值是相同的
     * @return
     */
    protected abstract V getViewHolder(View v, int viewType);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView attaches the view itself, while the parent still
        // supplies the layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(viewType), parent, false);
        return getViewHolder(v, viewType);
    }

    /**
     * 绑定数据
     * @param holder
     * @param data
     * @param position
     */
    protected abstract void onBindViewHolder(V holder, D data, int position);

    /**
     * 当item点击之后调用此方法
     * @param position
     */
    protected abstract void onItemClicked(int position);

    protected int getDataPosition(int realPosition) {
        return realPosition;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final int dataPosition = getDataPosition(position);
        // A new listener is set on each bind and reads mDataList at click time; onItemClicked
        // fires only when a listener has been registered.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onListItemClickListener) {
                    /*数据中哪一类在实现接口中处理*/
                    onListItemClickListener.onItemClick(mDataList.get(dataPosition), position);
                    /*子类具体实现及重写*/
                    onItemClicked(position);
                }
            }
        });
        // Skipped for a null or empty list; the cast assumes getViewHolder built every holder.
        if (null != mDataList && !mDataList.isEmpty()) {
            onBindViewHolder((V)holder, mDataList.get(dataPosition), position);
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (null != mDataList) {
            count = mDataList.size();
        }
        return count;
    }

    /**
     * 监听-当item点击之后会调用此方法
     * @param listener
     */
    public void setOnListItemClickListener(OnListItemClickListener<D> listener) {
        this.onListItemClickListener = listener;
    }

    /**
     * 绑定数据
     * @param dataList
     */
    public void setDataList(List<D> dataList) {
        // A null argument is ignored and keeps the current data; the caller's list is stored as
        // given, so the caller's later changes show after the next notify.
        if (null != dataList) {
            mDataList = dataList;
            notifyDataSetChanged();
        }
    }
}
