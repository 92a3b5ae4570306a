/*
 * Contract for presenters that set up, refresh and receive a view.
 */
package com.bralerix.main.android.core;

public interface MvpPresenter<V, M> {

    void initView();

    void refresh();

    void attachView(V view);
}
