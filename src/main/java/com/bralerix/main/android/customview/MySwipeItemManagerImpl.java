/*
 * Swipe item manager for a RecyclerView adapter that adds nothing of its own; closeAllItems only
 * delegates to the base class.
 */
package com.bralerix.main.android.customview;

import android.support.v7.widget.RecyclerView;

import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl;

public class MySwipeItemManagerImpl extends SwipeItemRecyclerMangerImpl {

    public MySwipeItemManagerImpl(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    @Override
    public void closeAllItems() {
        super.closeAllItems();
    }
}
