/*
 * Declares the three roles of the all-classification screen. The view shows a list and the model
 * loads it. The presenter sits between them, forwarding initData to the model and passing the
 * loaded list back to the view.
 */
package com.bralerix.main.android.module.discoveralltype;

import com.bralerix.main.android.base.IModel;
import com.bralerix.main.android.databean.ClassficationDataBean;
import com.bralerix.main.android.presenter.IPresenter;
import com.bralerix.main.android.base.MvpView;

import java.util.List;

public interface DiscoverAllTypeContract {
    interface Model extends IModel<Presenter> {
        void initData();
    }

    interface View extends MvpView<Presenter> {
        void showAllTypeData(List<ClassficationDataBean> dataListBean);
    }

    interface Presenter extends IPresenter<View, Model> {
        void initData();
        void showAllTypeData(List<ClassficationDataBean> dataListBean);
    }
}
