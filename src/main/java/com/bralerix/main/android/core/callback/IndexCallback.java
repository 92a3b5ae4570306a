package com.bralerix.main.android.core.callback;

public interface IndexCallback<T> {

    void onItemChanged(int index, T item);

    void onItemRemoved(int index);
}
