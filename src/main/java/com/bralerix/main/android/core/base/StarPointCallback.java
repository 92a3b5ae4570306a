/*
 * Receives point changes from starPointTransformer; removals arrive already negated.
 */
package com.bralerix.main.android.core.base;

public interface StarPointCallback {

    void showPointAdded(int point);

    void showPointRemoved(int point);
}
