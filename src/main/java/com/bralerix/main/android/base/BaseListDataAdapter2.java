/*
 * RecyclerView adapter base that builds holders by reflection from holder classes, with optional
 * header and footer rows around the data rows. The item holder class comes in through the
 * constructor and the item layout id comes from the subclass; setHeader and setFooter add the
 * other two kinds. getItemViewType picks the type by position, and onCreateViewHolder inflates the
 * matching layout and calls that class's View constructor.
 */
package com.bralerix.main.android.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseListDataAdapter2<D> extends RecyclerView.Adapter<BaseViewHolder2> {
    /**
     * 整个列表下的全部数据
     */
    protected List<D> mDataList;
    protected OnListItemClickListener2<D> onListItemClickListener2;

    /**
     * The item view type is the item layout id itself, so that id must differ from 100 and 101.
     */
    protected static final int TYPE_HEADER = 100;
    protected static final int TYPE_FOOTER = 101;

    protected boolean hasHeader;
    protected boolean hasFooter;

    protected int header_layout_id;
    protected int layout_id;
    protected int footer_layout_id;

    /**
     * Item 的view的监听回调
     */
    public interface OnListItemClickListener2<D> {
        void onItemClick(D data, int position);
    }

    public Class<? extends BaseViewHolder2> mHeadViewClass;

    public Class<? extends BaseViewHolder2> mItemViewClass;

    public Class<? extends BaseViewHolder2> mFooterViewClass;

    /**
     * The probe only checks for a public View constructor and prints the trace if it is missing.
     * getItemLayoutId runs here, before the subclass's own fields are initialized, so its override
     * must not depend on them.
     */
    public BaseListDataAdapter2(Context context, Class<? extends BaseViewHolder2> itemViewClass) {
        mItemViewClass = itemViewClass;
        try {
            itemViewClass.getConstructor(View.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        layout_id = getItemLayoutId();
    }


    /**
     * Neither setter notifies the adapter, so the new row appears only after the next refresh.
     */
    public void setHeader(Class<? extends BaseViewHolder2> headClass, int header_layout_id) {
        mHeadViewClass = headClass;
        hasHeader = true;
        this.header_layout_id = header_layout_id;

    }

    public void setFooter(Class<? extends BaseViewHolder2> footerViewClass, int footer_layout_id) {
        mFooterViewClass = footerViewClass;
        hasFooter = true;
        this.footer_layout_id = footer_layout_id;
    }

    /**
     * 刷新数据
     * @param dataList
     */
    public void setDataList(List<D> dataList) {
        // 刷新数据
        if (null != dataList) {
            mDataList = dataList;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example with a header, a footer and 3 items: the count is 5, position 0 is the header, 4
        // is the footer and 1 to 3 are items. With an empty list the count is 2, so 0 is the
        // header and 1 is the footer.
        if (position == 0 && hasHeader) {
            return TYPE_HEADER;
        } else if (position + 1 == getItemCount() && hasFooter) {
            return TYPE_FOOTER;
        } else {
            return layout_id;
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // A null list gives a count of 0 even when a header or footer is set.
        if (null != mDataList) {
            if (hasHeader) {
                count++;
            }
            if (hasFooter) {
                count++;
            }
            count += mDataList.size();
        }
        return count;
    }

    @Override
    public BaseViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
        // A reflection failure is printed, and it and any unmatched type yield null.
        try {
            if (viewType == layout_id) {
                return mItemViewClass.getConstructor(View.class).newInstance(LayoutInflater.from(parent.getContext()).inflate(layout_id,
                        parent,
                        false));
            } else if (viewType == TYPE_HEADER) {
                return mHeadViewClass.getConstructor(View.class).newInstance(LayoutInflater.from(parent.getContext()).inflate(header_layout_id,
                        parent,
                        false));
            } else if (viewType == TYPE_FOOTER) {
                return mFooterViewClass.getConstructor(View.class).newInstance(LayoutInflater.from(parent.getContext()).inflate(footer_layout_id,
                        parent,
                        false));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * item 布局id
     */
    protected abstract int getItemLayoutId();


    /**
     * Item 布局view监听回调
     */
    public void setOnListItemClickListener2(OnListItemClickListener2<D> onListItemClickListener2) {
        this.onListItemClickListener2 = onListItemClickListener2;
    }
}
