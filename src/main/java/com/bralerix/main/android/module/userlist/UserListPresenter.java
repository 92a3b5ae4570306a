/*
 * Sits between UserListActivity and UserListModel. It builds the model with the app-wide cache,
 * forwards initData to the model and hands lists from the model to the view. setView must run
 * before showUserList, and initModel before initData, because both methods use their field without
 * a check.
 */
package com.bralerix.main.android.module.userlist;

import com.bralerix.main.android.databean.UserListBean;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.presenter.BasePresenter;
import com.bralerix.main.android.util.CacheUtil;

import java.util.List;

public class UserListPresenter extends BasePresenter<UserListContract.View, UserListContract.Model>
        implements UserListContract.Presenter {
    @Override
    public void setView(UserListContract.View view) {
        this.mView = view;
    }

    @Override
    public void initModel() {
        // The model keeps this presenter so it can call showUserList back.
        mModel = new UserListModel(this, CacheUtil.get(PiaoApplication.getContext()));
    }

    @Override
    public void requestInitData() {
    }

    @Override
    public void initData() {
        mModel.initData();
    }

    @Override
    public void showUserList(List<UserListBean> userListBeanList) {
        mView.showUserList(userListBeanList);
    }
}
