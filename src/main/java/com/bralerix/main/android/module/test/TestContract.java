/*
 * Groups the test screen's MVP roles, View, Model and Presenter, which declare nothing beyond
 * their base interfaces. Their generic parameters tie each role to the other two.
 */
package com.bralerix.main.android.module.test;

import com.bralerix.main.android.base.IModel;
import com.bralerix.main.android.presenter.IPresenter;
import com.bralerix.main.android.base.MvpView;

public interface TestContract {
    interface View extends MvpView<Presenter> {//UI显示

    }

    interface Model extends IModel<Presenter> {//执行网络请求、缓存读写、具体逻辑等


    }

    interface Presenter extends IPresenter<View, Model> {

    }
}
