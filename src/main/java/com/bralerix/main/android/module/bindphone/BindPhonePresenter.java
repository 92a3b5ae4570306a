/*
 * Connects the binding screen's View to its BindPhoneModel and holds no flow state itself. Methods
 * triggered by the View, such as sendVerifyCode, chooseAreaIndex or onClickNickNext, pass straight
 * to mModel. Methods the model calls, such as showVerifyText, setVerifyButtonState or
 * onThirdLoginSuccess, pass straight to mView. mModel is created in initModel, and mView is stored
 * by setView. Both must be set before the matching forwarding methods run.
 */
package com.bralerix.main.android.module.bindphone;

import android.widget.EditText;

import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.presenter.BasePresenter;
import com.bralerix.main.android.util.CacheUtil;

import java.util.List;

public class BindPhonePresenter extends BasePresenter<BindPhoneContract.View, BindPhoneContract.Model>
        implements BindPhoneContract.Presenter {
    /**
     * A reference to the view kept by this class and set only in setView. Every view-bound call
     * goes through it.
     */
    private BindPhoneContract.View mView;

    @Override
    public void setView(BindPhoneContract.View view) {
        mView = view;
    }

    @Override
    public void initData(String mUserName) {
        mModel.initData(mUserName);
    }

    @Override
    public void changePhoneNumber() {
        // The only screen step that switches without going through the model.
        mView.showSecondStep();
    }

    @Override
    public void checkVerifyCode() {

    }

    @Override
    public void sendVerifyCode(String phoneNum) {
        mModel.sendVerifyCode(phoneNum);
    }

    @Override
    public void showVerify() {
        // Called by the model when the countdown completes or fails. It restores the send text and
        // re-enables the verify button in one step.
        mView.showSendVerifyText();
        mView.changeEnableVerifyState(true);
    }

    @Override
    public void showVerifyText(String second) {
        mView.showVerifyText(second);
    }

    @Override
    public void changeEnableVerifyState(boolean showState) {
        mView.changeEnableVerifyState(showState);
    }

    @Override
    public void changeBindButtonState(String phoneNum, String verify) {
        mModel.changeBindButtonState(phoneNum, verify);
    }

    @Override
    public void onThirdLoginSuccess() {
        mView.onThirdLoginSuccess();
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
    public void chooseAreaIndex(int index) {
        mModel.chooseAreaIndex(index);
    }

    @Override
    public void changeAreaShow(String areaNum,String areaName) {
        mView.changeAreaShow(areaNum,areaName);
    }

    @Override
    public void showErrorMessage(int resourceId) {
        mView.showErrorMessage(resourceId);
    }

    @Override
    public void bindThirdUser(String userName,String phoneNum,String thirdId,String thirdName){
        mModel.bindThirdUser(userName,phoneNum,thirdId,thirdName);
    }

    @Override
    public boolean onBackPressed() {
        // Passes on the model's answer, which is true only when an open area list was closed.
        return mModel.onBackPressed();
    }

    @Override
    public void setVerifyButtonState(int state) {
        mView.setVerifyButtonState(state);
    }

    @Override
    public void checkNickBtnState(EditText etAccount, String account) {
        mModel.checkNickBtnState(etAccount,account);
    }

    @Override
    public void setNickBtnState(boolean b) {
        mView.setNickBtnState(b);
    }

    @Override
    public void onClickNickNext(EditText etNick) {
        mModel.onClickNickNext(etNick);
    }

    @Override
    public void changeBindButtonState(boolean isEnable) {
        mView.changeBindButtonState(isEnable);
    }

    @Override
    public void setNick(String userName) {
        mView.setNick(userName);
    }

    @Override
    public void showErrorMessage2(int userName_long) {
        mView.showErrorMessage2(userName_long);
    }

    @Override
    public void changeShowNickState(boolean isOrigin) {
        mView.changeShowNickState(isOrigin);
    }

    @Override
    public void onAccountChange(String string) {
        mModel.onAccountChange(string);
    }

    @Override
    public void requestInitData() {

    }

    @Override
    public void initModel() {
        // The model gets this presenter for callbacks and a cache built from the application
        // context, so it does not depend on a particular screen.
        mModel = new BindPhoneModel(this, CacheUtil.get(PiaoApplication.getContext()));
    }
}
