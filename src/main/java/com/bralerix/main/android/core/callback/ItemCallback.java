package com.bralerix.main.android.core.callback;

public interface ItemCallback<T> {

    void onItemChanged(int index, T item);

    void onItemRemoved(int index);
}
