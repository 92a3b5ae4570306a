package com.bralerix.main.android.presenter.listener;

/**
 * Owner side of a list's network error layer (presenter.LoadingStateController).
 */
public interface ListCallback {

    /**
     * The user tapped the error hint to load again.
     */
    void onRetry();

    /**
     * Data arrived, so the error layer can go.
     */
    void hideError();
}
