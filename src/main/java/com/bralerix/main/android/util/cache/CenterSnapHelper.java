/*
 * Snaps a horizontally scrolling RecyclerView so that the chosen item's leading edge lines up with
 * the list's padded start, rather than its centre. findSnapView picks the item: the first visible
 * one, the next one once less than half of the first remains, or the last item once it is fully
 * visible. calculateDistanceToFinalSnap then returns how far that item's start sits from the
 * padded start. One lazily created horizontal OrientationHelper serves both steps.
 */
package com.bralerix.main.android.util.cache;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CenterSnapHelper extends LinearSnapHelper {

    private OrientationHelper horizontalHelper;

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceFromStart(targetView, getHorizontalHelper(layoutManager));
        } else {
            // Non-horizontal managers get zero, so no snap movement happens; out[1] is always left
            // at zero.
            out[0] = 0;
        }
        return out;
    }

    private int distanceFromStart(View targetView, OrientationHelper helper) {
        return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        OrientationHelper orientationHelper = getHorizontalHelper(layoutManager);
        return findCenterSnapView(layoutManager, orientationHelper);
    }

    private View findCenterSnapView(RecyclerView.LayoutManager manager, OrientationHelper orientationHelper) {
        if (manager instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) manager;
            final int firstVisibileItem = layoutManager.findFirstVisibleItemPosition();
            final int totalCompleteItem = layoutManager.findLastCompletelyVisibleItemPosition();

            View var = null;

            // -1 means nothing is laid out, so there is no view to snap to.
            if (firstVisibileItem == -1) {
                return var;
            }
            var = manager.findViewByPosition(firstVisibileItem);
            // Example: with 10 items and item 9 fully visible, snap to item 9 so the list can rest
            // at its end instead of pulling back.
            if (totalCompleteItem == manager.getItemCount() - 1) {
                var = manager.findViewByPosition(totalCompleteItem);
            } else if (orientationHelper.getDecoratedEnd(var)
                    < (orientationHelper.getDecoratedMeasurement(var)) / 2
                    || orientationHelper.getDecoratedEnd(var) <= 0) {
                // Example: item width 300 with its end at 120 gives 120 < 150, so more than half
                // has scrolled off and the next item becomes the target.
                var = manager.findViewByPosition(firstVisibileItem + 1);
            }

            return var;
        } else {
            // Other layout managers fall back to LinearSnapHelper's own choice.
            return super.findSnapView(manager);
        }
    }

    private OrientationHelper getHorizontalHelper(
            @NonNull RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null) {
            horizontalHelper =
                    OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }

    public static void attachSnapHelper(RecyclerView recyclerView){
        if(recyclerView != null){
            CenterSnapHelper centerSnapHelper = new CenterSnapHelper();
            centerSnapHelper.attachToRecyclerView(recyclerView);
        }
    }
}
