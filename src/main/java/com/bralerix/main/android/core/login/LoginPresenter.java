/*
 * Validates the phone number and code read from a LoginView, starts the mobile login through
 * LoginModel, and turns the callback into session updates or view messages. The presenter is the
 * model's ItemCallback. The loading flag blocks a second login until onItemChanged or
 * onItemRemoved clears it. release detaches the view and cancels the model's pending work.
 */
package com.bralerix.main.android.core.login;

import android.text.TextUtils;

import com.bralerix.main.android.R;
import com.bralerix.main.android.common.ToastHelper;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.core.callback.ItemCallback;
import com.bralerix.main.android.databean.LoginResponse;
import com.bralerix.main.android.push.PushManager;
import com.bralerix.main.android.util.StringUtils;

public class LoginPresenter implements ItemCallback {
    private LoginView view;
    private LoginModel model;
    /**
     * Set when a request starts and cleared by either callback; while it is true, login returns at
     * once.
     */
    private boolean loading;

    public LoginPresenter(LoginView v) {
        view = v;
        model = new LoginModel(this);
    }

    public void login() {
        if (view == null
                || model == null
                || loading) {
            return;
        }

        String phone = view.getPhone();
        // Length is checked before syntax, so a 10-character number gets phone_not_eleven rather
        // than phone_stytax_err.
        if (phone.length() < 11) {
            view.showError(R.string.phone_not_eleven);
            return;
        }

        if (!StringUtils.isValidPhoneNumber(phone)) {
            view.showError(R.string.phone_stytax_err);
            return;
        }


        String code = view.getCode();
        if (TextUtils.isEmpty(code)) {
            view.showError(R.string.code_empty);
            return;
        }

        // Example: a five-digit code gets code_not_six, while six or more digits pass on to the
        // request.
        if (code.length() < 6) {
            view.showError(R.string.code_not_six);
            return;
        }


        loading = true;
        ToastHelper.showDelayed(R.string.loading);
        // 210: request id of the mobile login
        model.loginByMobile(210, phone, code);
    }


    @Override
    public void onItemChanged(int what, Object obj) {
        // Only request 210 is handled; results for any other id are ignored and leave loading as
        // it was.
        switch (what) {
            case 210:
                ToastHelper.showLoading();
                loading = false;
                // A payload that is not a LoginResponse clears loading but shows nothing.
                if (obj instanceof LoginResponse) {
                    handleResponse((LoginResponse) obj);
                }
                break;
        }
    }

    private void handleResponse(LoginResponse response) {
        // After release the view is null, so a late response changes nothing on screen.
        if (view == null) {
            return;
        }

        switch (response.err_code) {
            case 0:
                // A zero code without info or user is treated as a server error.
                if (response.getInfo() != null
                        && response.getInfo().getUser() != null) {
                    ToastHelper.showMessage(R.string.login_success, false);

                    // Session user, third-party info and push binding are stored before
                    // onLoginSuccess, so the view's success handling can already read the stored
                    // user.
                    UserSession.getInstance().setUser(response.getInfo().getUser(), true);
                    UserSession.getInstance().setThirdInfos(response.getInfo().getThirds());
                    PushManager.bindAccount(response);

                    view.onLoginSuccess();
                } else {
                    ToastHelper.showServerError();
                }
                break;
            // 20000 routes to onVerifyRequired and 20001 to a verify_code_error message; any code
            // not listed falls through to the generic server error.
            case 20000:
                view.onVerifyRequired();
                break;
            case 20001:
                view.showError(R.string.verify_code_error);
                break;
            case 30000:
                ToastHelper.showToast(R.string.server_is_buliding);
                break;
            default:
                ToastHelper.showServerError();
        }

    }

    @Override
    public void onItemRemoved(int what) {
        ToastHelper.showLoading();
        loading = false;
    }


    public void release() {
        view = null;
        if (model != null) {
            model.release();
            model = null;
        }
    }
}
