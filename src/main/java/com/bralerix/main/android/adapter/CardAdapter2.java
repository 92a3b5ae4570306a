package com.bralerix.main.android.adapter;

/**
 * Holds the item click callback of the card lists (e.g. the test list of the play-star archive).
 */
public class CardAdapter2 {

    /**
     * Reports a tapped card with its position and data; the list adapters accept it as their
     * OnItemClickListener.
     */
    public interface ItemClickListener<T> extends BaseListAdapter.OnItemClickListener<T> {
        @Override
        void onItemClick(int position, T data);
    }
}
