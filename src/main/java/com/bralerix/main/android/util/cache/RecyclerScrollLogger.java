/*
 * Attaches a scroll listener to the given list. Whenever the scroll state changes to anything
 * other than dragging, that is idle or settling, it logs the list's horizontal scroll offset at
 * error level under tag X. Only lists with a LinearLayoutManager are logged, and a null
 * RecyclerView is ignored.
 */
package com.bralerix.main.android.util.cache;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

public class RecyclerScrollLogger {
    public static void attachScrollLogger(RecyclerView recycler) {
        if (recycler != null) {
            recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState != RecyclerView.SCROLL_STATE_DRAGGING) {
                        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                        if (manager instanceof LinearLayoutManager) {
                            ((LinearLayoutManager) manager).findFirstCompletelyVisibleItemPosition();
                            int x = recyclerView.getScrollX();
                            Log.e("X", x+"" );
                        }
                    }
                }
            });
        }
    }
}
