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
}
