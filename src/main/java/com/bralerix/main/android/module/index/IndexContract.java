/*
 * Groups the index screen's MVP interfaces; view and presenter both declare showBottomRedNum so
 * the presenter can relay badge counts, while the model declares nothing of its own.
 */
package com.bralerix.main.android.module.index;

import com.bralerix.main.android.base.IModel;
import com.bralerix.main.android.presenter.IPresenter;
import com.bralerix.main.android.base.MvpView;

public class IndexContract {

    interface Model extends IModel<Presenter>{

    }

    interface View extends MvpView<Presenter> {
        void showBottomRedNum(int type, int size);
    }

    interface Presenter extends IPresenter<IndexContract.View, Model>{
        void showBottomRedNum(int type, int size);
    }
}
