/*
 * Relays user actions from the view to ChangeBindPhoneModel and the model's display requests back
 * to the view, holding no state beyond those two references. setView and initModel must both run
 * before any relay, since every method dereferences mView or mModel. Initial loading goes through
 * initData, which reaches ChangeBindPhoneModel.initData.
 */
package com.bralerix.main.android.module.changeBindPhone;

import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.presenter.BasePresenter;
import com.bralerix.main.android.util.CacheUtil;

import java.util.List;

public class ChangeBindPhonePresenter extends BasePresenter<ChangeBindPhoneContract.View, ChangeBindPhoneContract.Model> implements ChangeBindPhoneContract.Presenter {
    @Override
    public void setView(ChangeBindPhoneContract.View view) {
        mView = view;
    }

    @Override
    public void initModel() {
        // The model gets this presenter for callbacks and an application-wide cache from
        // CacheUtil.
        mModel = new ChangeBindPhoneModel(this, CacheUtil.get(PiaoApplication.getContext()));
    }

    @Override
    public void requestInitData() {

    }

    @Override
    public void onChangeClick() {
        mModel.onChangeClick();
    }

    @Override
    public boolean onBackPressed() {
        // True means the model consumed the back press by closing the area list.
        return mModel.onBackPressed();
    }

    @Override
    public void showCurrent() {
        mView.showCurrent();
    }

    @Override
    public void showVerify() {
        mView.showVerify();
    }

    @Override
    public void showNew() {
        mView.showNew();
    }

    @Override
    public void showOldVerifyText(String timeString) {
        mView.showOldVerifyText(timeString);
    }

    @Override
    public void showNewVerifyText(String timeString) {
        mView.showNewVerifyText(timeString);
    }

    @Override
    public void onClickVerifySend() {
        mModel.onClickVerifySend();
    }

    @Override
    public void onClickOldVerifyNext(String code) {
        mModel.onClickOldVerifyNext(code);
    }

    @Override
    public void checkVerifyState(String inputOld, String inputNew) {
        mModel.checkVerifyState(inputOld, inputNew);
    }

    @Override
    public void changeOldNextBtnState(boolean isCan) {
        mView.changeOldNextBtnState(isCan);
    }

    @Override
    public void changeNewNextBtnState(boolean isCan) {
        mView.changeNewNextBtnState(isCan);
    }

    @Override
    public void onClickUpload() {
        mModel.onClickUpload();
    }

    @Override
    public void showBlur() {
        mView.showBlur();
    }

    @Override
    public void showAreaList(List<String> areaList) {
        mView.showAreaList(areaList);
    }

    @Override
    public void changeAreaShow(String data, String area) {
        // data is the area's number entry and area its name, both taken from the same
        // PhoneConstant index by the model.
        mView.changeAreaShow(data, area);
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
    public void chooseAreaIndex(int position) {
        mModel.chooseAreaIndex(position);
    }

    @Override
    public void clickCancelArea() {
        mModel.clickCancelArea();
    }

    @Override
    public void showOldPhone(String string) {
        mView.showOldPhone(string);
    }

    @Override
    public void initData() {
        mModel.initData();
    }

    @Override
    public void setVerifyButtonState(int mCurrentStep, int buttonState) {
        // buttonState is the model's 0 to 3 sum: +1 for a non-empty number, +2 once a code was
        // sent; mCurrentStep tells the view which step's button to update.
        mView.setVerifyButtonState(mCurrentStep, buttonState);
    }

    @Override
    public void showErrorMessage(int messageRes) {
        mView.showErrorMessage(messageRes);
    }

    @Override
    public void onAccountChange(String inputString) {
        // Every keystroke of the new number goes to the model, which checks it against the chosen
        // area's digit limit and stores it.
        mModel.onAccountChange(inputString);
    }
}
