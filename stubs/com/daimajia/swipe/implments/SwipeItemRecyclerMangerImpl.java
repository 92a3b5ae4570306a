// Stand-in for the AndroidSwipeLayout library (com.daimajia.swipe), which no registry serves.
package com.daimajia.swipe.implments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;

/** Open-row state for a RecyclerView adapter that says where each row's SwipeLayout is. */
public class SwipeItemRecyclerMangerImpl extends SwipeItemMangerImpl {

    protected final RecyclerView.Adapter mAdapter;

    public SwipeItemRecyclerMangerImpl(RecyclerView.Adapter adapter) {
        if (adapter == null) {
            throw new IllegalArgumentException("Adapter can not be null");
        }
        if (!(adapter instanceof SwipeAdapterInterface)) {
            throw new IllegalArgumentException("adapter should implement the SwipeAdapterInterface");
        }
        mAdapter = adapter;
    }

    @Override
    public void bindView(View view, int position) {
        int resId = ((SwipeAdapterInterface) mAdapter).getSwipeLayoutResourceId(position);
        View found = view.findViewById(resId);
        if (!(found instanceof SwipeLayout)) {
            throw new IllegalStateException("can not find SwipeLayout in target view");
        }
        bindLayout((SwipeLayout) found, position, resId);
    }

    @Override
    protected void refreshViews() {
        mAdapter.notifyDataSetChanged();
    }
}
