/*
 * Declares empty Model, View and Presenter interfaces for the swipe screen, typed against each
 * other to pair the MVP parts.
 */
package com.bralerix.main.android.module.swipe;

import com.bralerix.main.android.base.IModel;
import com.bralerix.main.android.presenter.IPresenter;
import com.bralerix.main.android.base.MvpView;

public interface SwipeContract {
    interface Model extends IModel<Presenter> {
    }

    interface View extends MvpView<Presenter> {
    }

    interface Presenter extends IPresenter<SwipeContract.View, SwipeContract.Model> {
    }
}
