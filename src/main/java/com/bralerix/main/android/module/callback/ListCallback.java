package com.bralerix.main.android.module.callback;

/**
 * Owner side of a list's loading layer (module.LoadingStateController).
 */
public interface ListCallback {

    /**
     * The user asked to load again from the network hint.
     */
    void onReload();

    /**
     * The layer will not show its initial loading, so the owner should not wait for it.
     */
    void onSkipLoading();
}
