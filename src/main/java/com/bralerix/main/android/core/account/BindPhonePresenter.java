/*
 * Validates the phone number and verification code read from the view, then asks a lazily created
 * BindPhoneModel to bind them. It implements ItemCallback so the model reports back here, keyed by
 * REQUEST_BIND. Server results are mapped onto view errors or success. On success, the entered
 * number is written into the session user. release detaches the view and tears down the model, and
 * later callbacks then find a null view and return early.
 */
package com.bralerix.main.android.core.account;

import android.text.TextUtils;

import com.bralerix.main.android.R;
import com.bralerix.main.android.common.ToastHelper;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.core.callback.ItemCallback;
import com.bralerix.main.android.databean.NetInfoResponse;
import com.bralerix.main.android.databean.UserInfoBean;
import com.bralerix.main.android.util.StringUtils;

public class BindPhonePresenter implements ItemCallback {

    private static final int REQUEST_BIND = 220;

    private BindPhoneModel model;

    private BindPhoneView view;

    public BindPhonePresenter(BindPhoneView view) {
        this.view = view;
    }

    /**
     * Checks run in order and stop at the first failure: length under 11, then phone format, then
     * an empty code, then a code shorter than 6. For example, a 10-digit account shows
     * phone_not_eleven and the code is never checked. The view must return non-null strings, since
     * length() is called directly.
     */
    public void submit() {
        if (view == null) return;

        String account = view.getInputAccount();
        String code = view.getInputCode();
        if (account.length() < 11) {
            view.showError(R.string.phone_not_eleven);
        } else if (!StringUtils.isValidPhoneNumber(account)) {
            view.showError(R.string.phone_stytax_err);
        } else if (TextUtils.isEmpty(code)) {
            view.showError(R.string.code_empty);
        } else if (code.length() < 6) {
            view.showError(R.string.code_not_six);
        } else {
            // The model is built on the first valid submit and reused afterwards, so repeated
            // submits share one subscription manager.
            if (model == null) {
                model = new BindPhoneModel(this);
            }
            ToastHelper.showDelayed(R.string.loading);
            model.bindPhone(REQUEST_BIND, account, code);
        }
    }

    @Override
    public void onItemChanged(int requestCode, Object response) {
        switch (requestCode) {
            case REQUEST_BIND:
                ToastHelper.showLoading();
                handleBindResponse((NetInfoResponse) response);
                break;
        }
    }

    private void handleBindResponse(NetInfoResponse response) {
        if (view == null) return;

        // err_code 0 counts as success; 20001 and 20004 map to their own string resources.
        switch (response.err_code) {
            case 0:
                UserInfoBean user = UserSession.getInstance().getUser();
                // The number is read from the view again when the response arrives, not from the
                // submitted request.
                user.setPhone(view.getInputAccount());
                UserSession.getInstance().setUser(user, false);

                view.showBindSucc();

                break;
            case 20001:
                view.showError(R.string.verify_code_error);
                break;
            case 20004:
                view.showError(R.string.phone_has_bind);
                break;
            // Any other err_code shows the server's msg text as a toast.
            default:
                ToastHelper.showToast(response.msg);
        }
    }

    @Override
    public void onItemRemoved(int requestCode) {
        if (view == null) return;

        switch (requestCode) {
            case REQUEST_BIND:
                ToastHelper.showLoading();
                view.showBindFailed();
                break;
        }
    }

    public void release() {
        view = null;
        if (model != null) {
            model.release();
            model = null;
        }
    }
}
