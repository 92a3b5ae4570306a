/*
 * Relays settings screen calls between the activity and its model. Show, hide, logout and
 * dismiss-on-back go to the model, and the model's visibility change comes back through
 * setLogOutAskVisible to the view. It keeps no state of its own; the panel flag lives in the
 * model.
 */
package com.bralerix.main.android.module.setting;

import com.bralerix.main.android.mvp.BasePresenter;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.util.PresenterFactory;

public class SettingPresenter extends BasePresenter<SettingContract.View2, SettingContract.Model> implements SettingContract.Presenter {

    @Override
    public void setView(SettingContract.View2 view) {
        this.view = view;
    }

    @Override
    public void showLogOutAsk() {
        model.showLogOutAsk();
    }

    @Override
    public void setLogOutAskVisible(boolean visible) {
        view.setLogOutAskVisible(visible);
    }

    @Override
    public void hideLogOutAsk() {
        model.hideLogOutAsk();
    }

    @Override
    public void logout() {
        model.logout();
    }

    @Override
    public boolean dismissLogOutAsk() {
        // The model's answer is returned unchanged so the activity knows whether the back press
        // was consumed.
        return model.dismissLogOutAsk();
    }

    @Override
    public void createModel() {
        model = new SettingModel(this, PresenterFactory.getAppComponent(PiaoApplication.getInstance()));
    }

    @Override
    public void onDestroy() {

    }
}
