/*
 * Adapter for lists that mix item kinds. The inherited items list is kept in step with itemTypes,
 * and each add, insert and remove changes both at the same indexes. layoutMap ties each type to a
 * layout resource. Subclasses provide a type resolver and fill the layout map in initItemTypes,
 * usually through mapLayout. getItemType uses the recorded type whenever the superclass answers
 * -4.
 */
package com.bralerix.main.android.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v4.util.ArrayMap;

import java.util.ArrayList;
import java.util.List;

/**
 * 能动态适应不同布局的RecyclerView.Adapter
 */
public abstract class MultiLayoutAdapter extends BaseRecyclerAdapter<Object> {
    protected ArrayMap<Integer,Integer> layoutMap = new ArrayMap<>();
    /**
     * createTypeResolver runs in a field initializer, before the subclass's own fields and
     * constructor body. The same holds for initItemTypes, so neither can rely on subclass state.
     */
    protected ItemTypeResolver typeResolver = createTypeResolver();
    protected ArrayList<Integer> itemTypes;

    public interface ItemTypeResolver {
        int resolveType(Object o);
    }

    public MultiLayoutAdapter(Context context) {
        super(context);

        // The inherited items are replaced with a new empty list, so both lists start at size 0.
        items = new ArrayList<>();
        itemTypes = new ArrayList<>();

        initItemTypes();
    }

    protected abstract ItemTypeResolver createTypeResolver();
    protected abstract void initItemTypes();

    @Override
    public int getItemType(int position) {
        int type = super.getItemType(position);
        // 父类返回-4时使用本列表记录的类型
        if (type == -4)
            return itemTypes.get(position);
        else
            return type;
    }

    public void mapLayout(Integer itemType, @LayoutRes Integer layout) {
        layoutMap.put(itemType, layout);
    }

    @LayoutRes
    protected int getLayoutRes(int viewType) {
        // Every viewType must be mapped: an unmapped key returns null, and unboxing it throws
        // NullPointerException.
        return layoutMap.get(viewType);
    }

    public void setItems(List items, int itemType) {
        this.items.clear();
        itemTypes.clear();
        // A null list leaves exactly one null placeholder row of the given type.
        if (items == null) {
            // 列表为空时添加null对象占位
            addItem(null, itemType);
        } else {
            appendItems(items, itemType);
        }
    }

    /**
     * The resolver passed here is used, not the typeResolver field.
     */
    public void resetItems(List items, ItemTypeResolver typeResolver) {
        this.items.clear();
        itemTypes.clear();
        appendItemsTyped(items, typeResolver);
    }

    public void addItem(Object item, int itemType) {
        items.add(item);
        itemTypes.add(itemType);
        notifyItemInserted(items.size() - 1);
    }

    public void insertItem(int position, Object item, int itemType) {
        items.add(position, item);
        itemTypes.add(position, itemType);
        notifyItemInserted(position);
    }

    /**
     * Appending refreshes the whole list, while insertItems sends a ranged insert for position to
     * position plus size.
     */
    public void appendItems(List items, int itemType) {
        this.items.addAll(items);
        for (int i = 0; i < items.size(); i++) {
            this.itemTypes.add(itemType);
        }
        notifyDataSetChanged();
    }

    public void insertItems(int position, List items, int itemType) {
        this.items.addAll(position, items);
        for (int i = 0; i < items.size(); i++) {
            this.itemTypes.add(position + i,itemType);
        }
        notifyItemRangeInserted(position, items.size());
    }

    public void appendItemsTyped(List items, ItemTypeResolver typeResolver) {
        this.items.addAll(items);
        for (int i = 0; i < items.size(); i++) {
            this.itemTypes.add(typeResolver.resolveType(items.get(i)));
        }
        notifyDataSetChanged();
    }

    /**
     * The type is removed first and the item second, at the same index, so both lists stay
     * aligned.
     */
    public void removeItem(int i) {
        itemTypes.remove(i);
        items.remove(i);
        notifyItemRemoved(i);
    }

    public void clearItems() {
        itemTypes.clear();
        items.clear();
        notifyDataSetChanged();
    }
}
