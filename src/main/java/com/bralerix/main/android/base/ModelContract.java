package com.bralerix.main.android.base;

/**
 * Marker for the model side of a contract; P is the presenter it reports to.
 */
public interface ModelContract<P> {
}
