/*
 * Relays between the reset-password view and its model: user actions from the view (step clicks,
 * text changes, verification-code checks and sends, list choices, back presses) go unchanged to
 * mModel, and results such as which screen to show, button enabled states, verify text, lists and
 * error resource ids go unchanged to mView. The presenter keeps no state beyond the mView and
 * mModel references from BasePresenter. setView must run before any method that calls mView, and
 * initModel before any method that calls mModel, since neither reference is null-checked.
 */
package com.bralerix.main.android.module.resetpassword;

import android.app.Activity;

import com.bralerix.main.android.databean.ChooseBean;
import com.bralerix.main.android.databean.UserBean;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.presenter.BasePresenter;
import com.bralerix.main.android.util.CacheUtil;

import java.util.List;

public class ResetPasswordPresenter extends BasePresenter<ResetPasswordContract.View, ResetPasswordContract.Model> implements ResetPasswordContract.Presenter {

    @Override
    public void setView(ResetPasswordContract.View view) {
        mView = view;
    }

    @Override
    public void initModel() {
        // The model gets this presenter and a cache looked up through CacheUtil with
        // PiaoApplication's context. Each call builds a new model and replaces any earlier one,
        // dropping whatever state that model held.
        mModel = new ResetPasswordModel(this, CacheUtil.get(PiaoApplication.getContext()));
    }

    @Override
    public void requestInitData() {

    }

    @Override
    public void onClickFirstStep(int currentItemIndex) {
        mModel.onClickFirstStep(currentItemIndex);
    }

    @Override
    public void onClickResetStep(Activity activity, int editId) {
        // The Activity is passed through and not stored here.
        mModel.onClickResetStep(activity, editId);
    }

    @Override
    public void showResetLogin() {
        mView.showResetLogin();
    }

    @Override
    public void showChangeLogin() {
        mView.showChangeLogin();
    }

    @Override
    public void showChangeLoginSet() {
        mView.showChangeLoginSet();
    }

    @Override
    public void onChangeLoginContentChange(String oldPass, String newPass) {
        mModel.onChangeLoginContentChange(oldPass, newPass);
    }

    @Override
    public void onChangeLoginUploadChange(String oldPass, String newPass, String repeatPass) {
        mModel.onChangeLoginUploadChange(oldPass, newPass, repeatPass);
    }

    @Override
    public void onChangeLoginPhoneDisableChange(String simpleReason) {
        mModel.onChangeLoginPhoneDisableChange(simpleReason);
    }

    @Override
    public void changeLoginSetNextStaet(boolean enabled) {
        mView.changeLoginSetNextStaet(enabled);
    }

    @Override
    public void changeLoginSetUploadState(boolean enabled) {
        mView.changeLoginSetUploadState(enabled);
    }

    @Override
    public void changeLoginPhoneDisableNextState(boolean enabled) {
        mView.changeLoginPhoneDisableNextState(enabled);
    }

    @Override
    public void showVerifyText(String verifyText) {
        mView.showVerifyText(verifyText);
    }

    @Override
    public void changeEnableVerifyState(boolean enabled) {
        mView.changeEnableVerifyState(enabled);
    }

    @Override
    public void checkVerifyCode(String code, String phone) {
        mModel.checkVerifyCode(code, phone);
    }

    @Override
    public void sendVerifyCode(String url) {
        mModel.sendVerifyCode(url);
    }

    @Override
    public void showVerify() {
        mView.showVerify();
    }

    @Override
    public void onClickChangeLoginNext() {
        mModel.onClickChangeLoginNext();
    }

    @Override
    public void onClickChangeLoginUpload() {
        mModel.onClickChangeLoginUpload();
    }

    @Override
    public void onClickPhoneDisable() {
        mModel.onClickPhoneDisable();
    }

    @Override
    public void onClickPhoneDisableNext() {
        mModel.onClickPhoneDisableNext();
    }

    @Override
    public void showPhoneDisable() {
        mView.showPhoneDisable();
    }

    @Override
    public void setVerifyButtonState(int time) {
        // The time value goes to the view as received, with no conversion or range check here.
        mView.setVerifyButtonState(time);
    }

    /**
     * The list is passed by reference, so the view and model see the same List object.
     */
    @Override
    public void showProblemList(List<ChooseBean> dataList) {
        mView.showProblemList(dataList);
    }

    @Override
    public void onProblemChoose(int ItemIndex) {
        mModel.onProblemChoose(ItemIndex);
    }

    @Override
    public void showFollowUserList(List<UserBean> dataList) {
        mView.showFollowUserList(dataList);
    }

    @Override
    public void onFollowUserChoose(int ItemIndex) {
        mModel.onFollowUserChoose(ItemIndex);
    }

    @Override
    public void onMoneyChoose(int editIndex) {
        mModel.onMoneyChoose(editIndex);
    }

    @Override
    public void showPassSet(String content) {
        mView.showPassSet(content);
    }

    @Override
    public void onClickThirdSet(Activity activity) {
        mModel.onClickThirdSet(activity);
    }

    @Override
    public void showResetMoney() {
        mView.showResetMoney();
    }

    @Override
    public void onSecretChange(String content) {
        mModel.onSecretChange(content);
    }

    @Override
    public void changeSecretCurrentIndex(int ketIndex) {
        mView.changeSecretCurrentIndex(ketIndex);
    }

    @Override
    public void showForgetMoneyPass() {
        mView.showForgetMoneyPass();
    }

    @Override
    public void showFirstStep() {
        mView.showFirstStep();
    }

    /**
     * The model decides whether the back press is handled; the presenter returns its boolean
     * unchanged.
     */
    @Override
    public boolean onBackPress() {
        return mModel.onBackPress();
    }

    @Override
    public void showErrorMessage(int stringResId) {
        // Errors are sent as string resource ids, so the view looks up the text.
        mView.showErrorMessage(stringResId);
    }
}
