/*
 * Holds whether the logout confirmation panel is shown, and carries out logout. Every change to
 * the flag goes through setLogOutAskVisible, which also pushes it to the presenter, so the flag
 * and the panel stay in step. dismissLogOutAsk reads the flag to tell back-press handling whether
 * the press was consumed.
 */
package com.bralerix.main.android.module.setting;

import com.bralerix.main.android.R;
import com.bralerix.main.android.activity.LoginIndexActivity;
import com.bralerix.main.android.base.AppComponent;
import com.bralerix.main.android.base.BaseModel;
import com.bralerix.main.android.manager.ToastNavigator;
import com.bralerix.main.android.manager.UserManager;

public class SettingModel extends BaseModel<SettingPresenter> implements SettingContract.Model {

    /**
     * Starts false, so a back press before the panel is ever shown is not consumed.
     */
    private boolean logOutAskVisible;

    public SettingModel(SettingPresenter p, AppComponent appComponent) {
        super(p, appComponent);
    }

    @Override
    public void showLogOutAsk() {
        setLogOutAskVisible(true);
    }

    @Override
    public void hideLogOutAsk() {
        setLogOutAskVisible(false);
    }

    @Override
    public void logout() {
        UserManager.getInstance().logout();
        // After the user manager logs out, this shows the logout success message and starts the
        // login index screen.
        ToastNavigator.showAndStart(R.string.logout_success, -1, true,
                LoginIndexActivity.class);
    }

    private void setLogOutAskVisible(boolean visible) {
        logOutAskVisible = visible;
        presenter.setLogOutAskVisible(visible);
    }

    @Override
    public boolean dismissLogOutAsk() {
        // Returns true only when the panel was open, after closing it; the activity then skips its
        // default back handling.
        if(logOutAskVisible) {
            setLogOutAskVisible(false);
            return true;
        } else {
            return false;
        }
    }
}
