/*
 * Validates the phone registration form on a button click and, if the input passes, asks
 * MobileRegisterModel to register with request code 211. The view supplies the inputs and receives
 * each validation failure. The model calls back through ItemCallback, and a successful
 * LoginResponse is stored in UserSession and bound for push before the view is notified.
 * createModel must run before a click reaches the model, and setUploading(true) is needed or valid
 * input sends nothing. release detaches the view so that late responses are ignored.
 */
package com.bralerix.main.android.core.register;

import android.view.View;

import com.bralerix.main.android.R;
import com.bralerix.main.android.common.ToastHelper;
import com.bralerix.main.android.config.AppConstants;
import com.bralerix.main.android.core.callback.ItemCallback;
import com.bralerix.main.android.databean.LoginResponse;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.push.PushManager;
import com.bralerix.main.android.util.StringUtils;

public class MobileRegisterPresenter implements ItemCallback {

    /**
     * Gate set through setUploading; while it is false, a fully valid click shows nothing and
     * sends no request.
     */
    private boolean uploadEnabled;
    private RegisterView view;
    private MobileRegisterModel model;

    public MobileRegisterPresenter(RegisterView view) {
        this.view = view;
    }


    public void createModel(String id, String pwd) {
        this.model = new MobileRegisterModel(this, id, pwd);
    }

    /**
     * Checks run in a fixed order and stop at the first failure: register type 2, then text from
     * getBirthday shorter than twice CHINESE_CHAR_BYTES bytes, then longer than seven times that,
     * then a birthday of 0 milliseconds, meaning none was chosen.
     */
    public void bindRegisterButton(View button) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (view != null) {
                    int register = view.getRegisterType();
                    if (register == 2) {
                        view.onInvalidType();
                    } else {
                        String nickname = view.getBirthday();
                        if (StringUtils.isByteLengthBelow(nickname, AppConstants.CHINESE_CHAR_BYTES * 2)) {
                            view.onTooYoung();
                        } else if (StringUtils.isStringTooLong(nickname, AppConstants.CHINESE_CHAR_BYTES * 7)) {
                            view.onTooOld();
                        } else {
                            long birthdayMillis = view.getBirthdayMillis();
                            if(birthdayMillis == 0l){
                                view.showToast(R.string.birthday_not_choose);
                            }else{
                                if(uploadEnabled){
                                    ToastHelper.showDelayed(R.string.uploading);
                                    // The register type value is passed as the gender argument,
                                    // and 211 is the code matched in onItemChanged.
                                    model.registerByMobile(211, nickname, register,birthdayMillis);
                                }
                            }
                        }
                    }
                }
            }
        });
    }


    /**
     * Accepts both 211 and 213; any other code, or an object that is not a LoginResponse, is
     * ignored.
     */
    @Override
    public void onItemChanged(int code, Object obj) {
        switch (code) {
            case 211:
            case 213:
                if (obj instanceof LoginResponse) {
                    LoginResponse response = (LoginResponse) obj;
                    handleResponse(response);
                }
                break;
        }
    }

    /**
     * Failure codes from the model cause no action here.
     */
    @Override
    public void onItemRemoved(int code) {

    }

    /**
     * err_code 0 with info stores the user and third-party infos and binds push. Code 0 without
     * info, or any code other than 20001 and 20003, shows a server error.
     */
    private void handleResponse(LoginResponse response) {
        if (view != null) {
            switch (response.err_code) {
                case 0:
                    if (response.getInfo() != null) {
                        ToastHelper.showMessage(R.string.register_success, false);
                        UserSession.getInstance().setUser(response.getInfo().getUser(), true);
                        UserSession.getInstance().setThirdInfos(response.getInfo().getThirds());
                        PushManager.bindUser(response);
                        view.getPageName();
                    } else {
                        ToastHelper.showServerError();
                    }
                    break;
                case 20001:
                case 20003:
                    ToastHelper.showLoading();
                    view.onAccountExists();
                    break;
                default:
                    ToastHelper.showServerError();
                    break;
            }
        }
    }

    public void setUploading(boolean isUploading) {
        this.uploadEnabled = isUploading;
    }

    public void release() {
        this.view = null;
        if (model != null) {
            model.release();
            model = null;
        }
    }
}
