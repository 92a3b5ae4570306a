/*
 * Adapter for a data list framed by an optional header row at position 0 and an optional footer
 * row at the last position. Real items sit between them, shifted down by one when a header is
 * present. getItemViewType classifies each position, createHolder builds a holder for that type,
 * and bindViewHolder maps adapter positions back to list indices before binding. The list-editing
 * methods from AdapterOperations change dataList and then tell RecyclerView what moved, either
 * item by item or with a full refresh. A header appears as soon as it is added. A footer is only
 * stored by addFooterView and appears through showFooter(true).
 */
package com.bralerix.main.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralerix.main.android.adapter.base.AdapterOperations;
import com.bralerix.main.android.adapter.base.ViewHolderFactory;
import com.bralerix.main.android.adapter.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HeaderFooterAdapter<T> extends RecyclerView.Adapter
        implements AdapterOperations<T> {

    protected final Context context;
    protected final LayoutInflater inflater;
    protected List<T> dataList;
    protected View headerView;
    protected View footerView;
    /**
     * These flags, not the header and footer views themselves, decide whether the extra rows count
     * in getItemCount.
     */
    protected boolean hasHeader = false;
    protected boolean hasFooter = false;
    /**
     * When set, it creates the holder for every non-header, non-footer view type instead of
     * createItemViewHolder.
     */
    private ViewHolderFactory loadMoreHandler;

    public HeaderFooterAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.dataList = new ArrayList<>();
    }

    public HeaderFooterAdapter(Context context,ViewHolderFactory loadMoreHandler){
        this(context);
        this.loadMoreHandler = loadMoreHandler;
    }

    public int getItemViewType(final int position) {
        if (isHeaderPosition(position)) {
            return ViewTypes.HEADER;
        } else if (isFooterPosition(position)) {
            return ViewTypes.FOOTER;
        }
        return ViewTypes.ITEM;
    }


    public BaseViewHolder createHolder(ViewGroup parent, final int viewType) {
        BaseViewHolder holder = null;
        switch (viewType) {
            case ViewTypes.HEADER:
                holder = new HeaderViewHolder(headerView);
                break;
            case ViewTypes.FOOTER:
                holder = new FooterViewHolder(footerView);
                break;
            case ViewTypes.ITEM:
            default:
                if (loadMoreHandler != null){
                    holder = loadMoreHandler.createViewHolder(parent,inflater);
                } else{
                    holder = createItemViewHolder(parent, viewType);
                }
        }
        return holder;
    }

    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Returns null here; subclasses that don't pass a ViewHolderFactory must override it to
        // build item holders.
        return null;
    }

    public void bindViewHolder(BaseViewHolder holder, final int position) {
        if (!isHeaderPosition(position) && !isFooterPosition(position)) {
            // For example, with a header, adapter position 3 maps to list index 2.
            int dataPos = toDataPosition(position);
            holder.bind(dataPos,dataList.get(dataPos),dataList.size());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override

    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindViewHolder((BaseViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list, for example after setAll(null), reports no rows at all, not even the header
        // or footer.
        if (dataList == null) {
            return 0;
        }
        int headerSize = hasHeader ? 1 : 0;
        int footerSize = hasFooter ? 1 : 0;
        return dataList.size() + headerSize + footerSize;
    }

    public int getDataCount(){
        // Returns the adapter position just after the last data item, that is, list size plus the
        // header. It does not count the footer. With a header and 4 items it returns 5.
        int count = dataList.size();
        if (hasHeader){
            count ++;
        }
        return count;
    }

    protected boolean isHeaderPosition(int position) {
        return hasHeader && position == 0;
    }

    protected boolean isFooterPosition(int position) {
        // Besides the last position, position 0 also counts as the footer when the count is zero,
        // which happens only when dataList is null.
        return hasFooter && (position == getItemCount() - 1 || getItemCount() == 0 && position == 0);
    }

    protected boolean isDataPosition(int position) {
        return !isHeaderPosition(position) && !isFooterPosition(position);
    }

    public void addHeaderView(View headerView) {
        this.headerView = headerView;
        this.hasHeader = true;
        notifyDataSetChanged();
    }

    public void addFooterView(View footerView) {
        // Only stores the view; the footer does not appear until showFooter(true).
        this.footerView = footerView;
    }

    public void removeFooterView(View footerView){
        showFooter(false);
        this.footerView = null;
    }

    public void showFooter(boolean flag) {
        // Nothing happens when the requested state already holds, so repeated calls send no
        // duplicate notifications.
        if (flag != hasFooter) {
            if (flag) {
                // footerView must have been set through addFooterView before the footer is shown.
                footerView.setVisibility(View.VISIBLE);
                hasFooter = true;
                // The flag is set first, so getItemCount() - 1 is the new footer's position. With
                // a header and 5 items the count becomes 7 and position 6 is inserted.
                notifyItemInserted(getItemCount() - 1);
            } else {
                footerView.setVisibility(View.GONE);
                hasFooter = false;
                // The flag is cleared first, so getItemCount() now equals the old footer's
                // position. With a header and 5 items the count drops to 6 and position 6 is
                // removed.
                notifyItemRemoved(getItemCount());
            }
        }
    }

    /**
     * Adds a new item to the head of the dataList.
     *
     * @param item adds the new item to the head of the dataList.
     */
    @Override
    public void addFirst(T item) {
        dataList.add(0,item);
        notifyDataSetChanged();
    }

    /**
     * Adds a new item to the dataList.
     *
     * @param index index of the new item
     */
    @Override
    public void addItem(int index, T item) {
        dataList.add(index,item);
        notifyDataSetChanged();
    }


    /**
     * Remove dataList and set a new one.
     *
     * @param items New dataList.
     */
    @Override
    public void setAll(List<T> items) {
        // The given list is kept by reference, so later edits made through this adapter also
        // change the caller's list.
        this.dataList = items;
        notifyDataSetChanged();
    }

    /**
     * Add new dataList to the end of the dataList.
     */
    @Override
    public void addAll(List<T> items) {
        // The insert position is taken before appending, so the new rows land after the old data
        // and before the footer. With a header and 4 items, adding 3 notifies positions 5 to 7.
        int oldPos = getDataCount();
        dataList.addAll(items);
        notifyItemRangeInserted(oldPos, items.size());
    }

    @Override
    public void insert(int index, T item) {
        addItem(index, item);
    }

    @Override
    public void add(T item) {
        addItem(dataList.size(), item);
    }

    @Override
    public void set(int index, T item) {
        updateItem(index, item);
    }

    @Override
    public void updateItem(int index, T item) {
        this.dataList.set(index,item);
        // isHeaderPosition(0) is true exactly when there is a header, so the list index is shifted
        // by one: index 2 becomes adapter position 3.
        notifyItemChanged(isHeaderPosition(0)? index+1:index);
    }

    @Override
    public void removeAt(int index) {
        dataList.remove(index);
        notifyDataSetChanged();
    }

    @Override
    public void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }

    protected int toDataPosition(int globalPosition) {
        int adjustPosition = globalPosition;
        if (hasHeader) {
            adjustPosition = adjustPosition - 1;
        }
        return adjustPosition;
    }

    protected int toDataIndex(int index) {
        int adjustPosition = index;
        if (hasHeader) {
            adjustPosition = adjustPosition - 1;
        }
        return adjustPosition;
    }


    protected class ViewTypes {
        /**
         * The header and footer types are negative, so they cannot collide with the item type 0.
         */
        public final static int HEADER = -2000;
        public final static int FOOTER = -1000;
        public final static int ITEM = 0;
    }

    class FooterViewHolder extends BaseViewHolder {
        public FooterViewHolder(View view) {
            super(view);
        }
        @Override
        public void bind(int position, Object data, int num) {
        }
    }

    public static class HeaderViewHolder extends BaseViewHolder {
        public HeaderViewHolder(View view) {
            super(view);
        }
        @Override
        public void bind(int position, Object data, int num) {
        }
    }

    public View inflateView(int res, ViewGroup parent) {
        return inflater.inflate(res, parent, false);
    }

}
