/*
 * Contract for a view that shows loading and can reset its state.
 */
package com.bralerix.main.android.core.vote;

public interface LoadableView {

    void setLoading(boolean isLoading);

    void clearState();
}
