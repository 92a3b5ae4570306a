package com.bralerix.main.android.customview.refresh;

/**
 * Damps a drag on the header or footer: turns a finger movement into the distance the header or
 * footer actually moves.
 */
public interface RefreshOffsetInterpolator {

    /**
     * @param maxOffset  the furthest the header or footer can be pulled out
     * @param currOffset how far it is pulled out now
     * @param range      the finger movement since the last event
     * @return how far to move it for this event
     */
    int getOffset(int maxOffset, int currOffset, int range);
}
