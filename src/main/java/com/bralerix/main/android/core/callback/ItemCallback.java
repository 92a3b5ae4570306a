package com.bralerix.main.android.core.callback;

public interface ItemCallback<T> {

    // Default so that implementers written against onDataReceived need not repeat it.
    default void onItemChanged(int index, T item) { }

    void onItemRemoved(int index);

    // The same two callbacks under the names some models call.
    default void onDataReceived(int index, T item) { onItemChanged(index, item); }

    default void onResult(int index, T item) { onItemChanged(index, item); }

    default void onError(int index) { onItemRemoved(index); }
}
