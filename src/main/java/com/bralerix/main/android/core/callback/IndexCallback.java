package com.bralerix.main.android.core.callback;

public interface IndexCallback<T> {

    // Default so that implementers written against onEvent need not repeat it.
    default void onItemChanged(int index, T item) { }

    void onItemRemoved(int index);

    // The same callback under the name some implementers override.
    default void onEvent(int index, T item) { onItemChanged(index, item); }
}
