/*
 * Declares three presenter calls: setView taking a V, plus the argument-free initModel and
 * destory.
 */
package com.bralerix.main.android.presenter;

public interface IPresenter<V,M> {
    void setView(V view);
    void initModel();
    void destory();
}
