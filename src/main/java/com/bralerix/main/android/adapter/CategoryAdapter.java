package com.bralerix.main.android.adapter;

/**
 * Holds the callback of the vote category choice.
 */
public class CategoryAdapter {

    /**
     * Reports the chosen category's name and position.
     */
    public interface OnCategoryItemClickListener {
        void onCategoryItemClickListener(String content, int position);
    }
}
