// Stand-in for the AndroidSwipeLayout library (com.daimajia.swipe), which no registry serves.
package com.daimajia.swipe.interfaces;

public interface SwipeAdapterInterface {
    /** Id of the SwipeLayout inside the row at position. */
    int getSwipeLayoutResourceId(int position);
}
