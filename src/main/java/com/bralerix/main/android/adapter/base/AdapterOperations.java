package com.bralerix.main.android.adapter.base;

import java.util.List;

/**
 * Positional list edits an adapter exposes, with positions indexing its item list.
 */
public interface AdapterOperations<T> {
    void insert(int position, T item);
    void add(T item);
    void removeAt(int position);
    void set(int position, T item);
    void addAll(List<T> items);
    void setAll(List<T> items);
    void clear();

    // HeaderFooterAdapter and its subclasses name the same edits addFirst, addItem and updateItem.
    default void addFirst(T item) { insert(0, item); }

    default void addItem(int position, T item) { insert(position, item); }

    default void updateItem(int position, T item) { set(position, item); }
}
