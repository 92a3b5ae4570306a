package com.bralerix.main.android.customview;

import android.support.v7.widget.RecyclerView;

/**
 * Scroll listener that tells when a list has been scrolled down to its end, so the next page can
 * be loaded.
 */
public class BottomController extends RecyclerView.OnScrollListener {

    public interface OnBottomListener {
        void onSlideToBottom();
    }

    private final RecyclerView mRecyclerView;
    private final OnBottomListener mListener;

    public BottomController(RecyclerView recyclerView, OnBottomListener listener) {
        mRecyclerView = recyclerView;
        mListener = listener;
    }

    /**
     * Fires on a downward scroll step after which the list cannot scroll further down.
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dy > 0 && !mRecyclerView.canScrollVertically(1) && mListener != null) {
            mListener.onSlideToBottom();
        }
    }
}
