package com.bralerix.main.android.mvp;

/**
 * Presenter side of a contract: it receives its view through setView, builds its model in
 * createModel and lets go of it in onDestroy.
 */
public interface PresenterContract<V, M> {

    void setView(V view);

    void createModel();

    void onDestroy();
}
