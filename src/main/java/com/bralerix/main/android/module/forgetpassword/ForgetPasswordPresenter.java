/*
 * Passes user actions from the forgotten-password view on to ForgetPasswordModel, and passes the
 * model's results back to the view. It keeps no state beyond the two references. setView and
 * initModel must both run first, since every other method dereferences mView or mModel. The only
 * decision made here is whether the upload button is enabled.
 */
package com.bralerix.main.android.module.forgetpassword;

import android.text.TextUtils;

import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.presenter.BasePresenter;
import com.bralerix.main.android.util.CacheUtil;

import java.util.List;

public class ForgetPasswordPresenter extends BasePresenter<ForgetPasswordContract.View,ForgetPasswordContract.Model> implements ForgetPasswordContract.Presenter{
    @Override
    public void setView(ForgetPasswordContract.View view) {
        mView = view;
    }

    @Override
    public void destory() {

    }

    @Override
    public void initModel() {
        // The model receives this presenter for its callbacks, plus the application cache.
        mModel = new ForgetPasswordModel(this, CacheUtil.get(PiaoApplication.getContext()));

    }

    @Override
    public void requestInitData() {
    }


    @Override
    public void sendVerifyCode(String account) {
        mModel.sendVerifyCode(account);
    }

    @Override
    public void checkVerifyCode(String account, String verify) {
        mModel.checkVerifyCode(account,verify);
    }

    @Override
    public void uploadNewPassword(String num, String pass) {
        mModel.uploadNewPassword(num,pass);
    }

    @Override
    public void showVerify(){
        // Restores the send-code label and re-enables the button; the model calls this when its
        // countdown completes or fails.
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
    public void changeNextButtonState(String account, String verify){
        mModel.changeNextButtonState(account,verify);
    }

    @Override
    public void changeUploadButtonState(String num, String pass) {
        // Only checks that both fields are non-empty; the matching, length and content rules are
        // applied later in the model's uploadNewPassword.
        if(!TextUtils.isEmpty(num)&&!TextUtils.isEmpty(pass)){
            mView.changeUploadBtnState(true);
        }else{
            mView.changeUploadBtnState(false);
        }
    }

    @Override
    public void showErrorMessage(int errorMsg){
        mView.showErrorMessage(errorMsg);
    }

    @Override
    public void showErrorMessageStep2(int errorMsg){
        mView.showErrorMessageStep2(errorMsg);
    }

    @Override
    public void showFirstStep() {
        mView.showFirstStep();
    }

    @Override
    public void showSecondStep() {
        mView.showSecondStep();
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
    public void showAreaList(List<String> list) {
        mView.showAreaList(list);
    }

    @Override
    public void chooseAreaIndex(int index) {
        mModel.chooseAreaIndex(index);
    }

    @Override
    public void changeAreaShow(String number, String area) {
        mView.changeAreaShow(number,area);
    }

    @Override
    public void onPassChangeSuccess() {
        mView.onPassChangeSuccess();
    }

    @Override
    public void setVerifyButtonState(int button) {
        // The int is the model's 0–3 status: 1 for a non-empty number plus 2 once a code has been
        // sent.
        mView.setVerifyButtonState(button);
    }

    @Override
    public void changeNextBtnState(boolean state) {
        mView.changeNextBtnState(state);
    }

    @Override
    public boolean onBackPressed() {
        // True means the model consumed the press by closing the area list or going back a step.
        return mModel.onBackPressed();
    }

    @Override
    public void onAccountChange(String account) {
        mModel.onAccountChange(account);
    }
}
