/*
 * Validates the page name from a third-party login form and asks ThirdRegisterModel to register
 * with request code 213, using the gender fixed in createModel. Results come back through
 * ItemCallback. A successful LoginResponse is stored in UserSession and bound for push, and then
 * the view's onLoginSuccess is called. createModel must run before the first click, and release
 * detaches the view so that late responses are dropped.
 */
package com.bralerix.main.android.core.register;

import android.view.View;

import com.bralerix.main.android.R;
import com.bralerix.main.android.common.ToastHelper;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.config.AppConstants;
import com.bralerix.main.android.core.callback.ItemCallback;
import com.bralerix.main.android.databean.LoginResponse;
import com.bralerix.main.android.push.PushManager;
import com.bralerix.main.android.util.StringUtils;

public class ThirdLoginPresenter implements ItemCallback {

    /**
     * Captured in createModel and sent with every registration request.
     */
    private int gender;
    private ThirdLoginView view;
    private ThirdRegisterModel model;

    public ThirdLoginPresenter(ThirdLoginView view) {
        this.view = view;
    }

    public void createModel(String id, String returnid, int thirdType, int gender) {
        this.model = new ThirdRegisterModel(this, id, returnid, thirdType);
        this.gender = gender;
    }

    /**
     * The name must be at least twice CHINESE_CHAR_BYTES bytes and no more than seven times that;
     * only then does the loading toast show and the request go out.
     */
    public void bindLoginButton(View button) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (view != null) {
                    String register = view.getPageName();
                    if (StringUtils.isByteLengthBelow(register, AppConstants.CHINESE_CHAR_BYTES * 2)) {
                        view.onTooShort();
                    } else if (StringUtils.isStringTooLong(register, AppConstants.CHINESE_CHAR_BYTES * 7)) {
                        view.onTooLong();
                    } else {
                        ToastHelper.showDelayed(R.string.loading);
                        model.registerByThird(213, register, gender);
                    }
                }
            }
        });
    }


    /**
     * showLoading runs for every 213 callback, before the response type is checked.
     */
    @Override
    public void onItemChanged(int code, Object obj) {
        switch (code) {
            case 213:
                ToastHelper.showLoading();
                if (obj instanceof LoginResponse) {
                    LoginResponse response = (LoginResponse) obj;
                    handleResponse(response);
                }
                break;
        }
    }

    @Override
    public void onItemRemoved(int code) {

    }

    /**
     * Unlike the phone flow, error codes other than 0, 20001 and 20003 show nothing.
     */
    private void handleResponse(LoginResponse response) {
        if (view != null) {
            switch (response.err_code) {
                case 0:
                    if (response.getInfo() != null) {
                        ToastHelper.showMessage(R.string.third_login_succ, false);
                        UserSession.getInstance().setUser(response.getInfo().getUser(), true);
                        UserSession.getInstance().setThirdInfos(response.getInfo().getThirds());
                        PushManager.bindUser(response);
                        view.onLoginSuccess();
                    } else {
                        ToastHelper.showServerError();
                    }
                    break;
                case 20001:
                case 20003:
                    view.onAccountExists();
                    break;
                default:
                    break;
            }
        }
    }

    public void release() {
        this.view = null;
        if (model != null) {
            model.release();
            model = null;
        }
    }
}
