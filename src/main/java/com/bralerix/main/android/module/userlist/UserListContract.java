/*
 * Declares the three roles of the user list screen. initData runs from the presenter to the model,
 * and a loaded list travels from the model to presenter.showUserList and then to
 * view.showUserList.
 */
package com.bralerix.main.android.module.userlist;

import com.bralerix.main.android.base.IModel;
import com.bralerix.main.android.databean.UserListBean;
import com.bralerix.main.android.presenter.IPresenter;
import com.bralerix.main.android.base.MvpView;

import java.util.List;

public interface UserListContract {
    interface Model extends IModel<Presenter> {
        void initData();
    }

    interface View extends MvpView<Presenter> {
        void showUserList(List<UserListBean> userListBeanList);
    }

    interface Presenter extends IPresenter<View, Model> {
        void initData();
        void showUserList(List<UserListBean> userListBeanList);
    }
}
