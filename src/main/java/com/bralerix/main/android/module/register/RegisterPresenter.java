/*
 * Relays between the register view and RegisterModel: user actions are forwarded to the model and
 * model results are pushed to the view. Only the upload button state and the verify button
 * re-enable are decided here. setView must run before any view callback, because mView starts as
 * null, and initModel must run before any call that is forwarded to mModel.
 */
package com.bralerix.main.android.module.register;

import android.text.TextUtils;

import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.presenter.BasePresenter;
import com.bralerix.main.android.util.CacheUtil;

import java.util.List;

public class RegisterPresenter extends BasePresenter<RegisterContract.View, RegisterContract.Model> implements RegisterContract.Presenter {


    /**
     * Set only by setView; every method that updates the view dereferences it.
     */
    private RegisterContract.View mView;

    @Override
    public void setView(RegisterContract.View view) {
        mView = view;
    }

    @Override
    public void checkVerifyCode(String phone, String code) {
        mModel.checkVerifyCode(phone, code);
    }

    @Override
    public void uploadRegisterInfo(String nickName, String newPassword, String repPassword, String phone) {
        mModel.uploadRegisterInfo(nickName, newPassword, repPassword, phone);
    }

    @Override
    public void initModel() {
        // The model receives this presenter for its callbacks and a cache obtained from CacheUtil
        // with the application context.
        mModel = new RegisterModel(this, CacheUtil.get(PiaoApplication.getContext()));
    }

    @Override
    public void requestInitData() {
    }

    @Override
    public void sendVerifyCode(String phone) {
        mModel.sendVerifyCode(phone);
    }

    @Override
    public void showVerify() {
        // Called when the countdown ends or fails: it restores the verify text and re-enables the
        // button that sendVerifyCode disabled.
        mView.showSendVerifyText();
        mView.changeEnableVerifyState(true);
    }

    @Override
    public void showVerifyText(String text) {
        mView.showVerifyText(text);
    }

    @Override
    public void changeEnableVerifyState(boolean state) {
        mView.changeEnableVerifyState(state);
    }

    @Override
    public void changeButtonState(String account, String verifyCode) {
        mModel.changeButtonState(account, verifyCode);
    }

    @Override
    public void changeUploadButtonState(String nickName, String newPassword, String repPassword) {
        // Decided here without the model: the upload button is enabled only when nickname,
        // password and repeat are all non-empty; their content rules are checked later in
        // RegisterModel.uploadRegisterInfo.
        if (TextUtils.isEmpty(nickName) || TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(repPassword)) {
            mView.changeUploadBtnState(false);
        } else {
            mView.changeUploadBtnState(true);
        }
    }

    @Override
    public void showFisrtStep() {
        mView.showFisrtStep();
    }

    @Override
    public void showSecondStep() {
        mView.showSecondStep();
    }

    @Override
    public void showErrorMessage(int msgResId) {
        mView.showErrorMessage(msgResId);
    }

    @Override
    public void showErrorMessage2(int msgResId) {
        mView.showErrorMessage2(msgResId);
    }

    @Override
    public void checkPhoneRegisterState(String phone) {
        mModel.checkPhoneRegisterState(phone);
    }

    @Override
    public void checkVeriftBtnState() {

    }

    @Override
    public void checkNickNameState(String nickName) {
        mModel.checkNickNameState(nickName);
    }


    @Override
    public void changeNextBtnState(boolean isEnable) {
        mView.changeNextBtnState(isEnable);
    }

    @Override
    public void setVerifyButtonState(int state) {
        // Passes the 0 to 3 code from the model through unchanged.
        mView.setVerifyButtonState(state);
    }


    @Override
    public void showAreaChoose() {
        mModel.showAreaChoose();
    }

    @Override
    public void closeAreaChoose() {
        mView.closeAreaChoose();
    }

    @Override
    public void clickCancelArea() {
        mModel.clickCancelArea();
    }

    @Override
    public void showAreaList(List<String> areaList) {
        mView.showAreaList(areaList);
    }

    @Override
    public void chooseAreaIndex(int position) {
        mModel.chooseAreaIndex(position);
    }

    @Override
    public void changeAreaShow(String num, String area) {
        mView.changeAreaShow(num, area);
    }

    @Override
    public void registerSuccess() {
        mView.registerSuccess();
    }

    @Override
    public void onRegisterSuccess() {
        mView.onRegisterSuccess();
    }

    @Override
    public void onAccountChange(String account) {
        mModel.onAccountChange(account);
    }

    @Override
    public boolean onBackPressed() {
        // Returns the model's answer: true when the press closed the area list or went back to
        // step 1, false so the caller can handle it.
        return mModel.onBackPressed();
    }
}
