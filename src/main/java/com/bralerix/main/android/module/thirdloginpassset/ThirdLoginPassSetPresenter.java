/*
 * Relays between the activity and ThirdLoginPassSetModel with no logic of its own. Calls arising
 * from user input go to mModel, and calls the model makes back go to mView. setView must have
 * stored the view before any model callback arrives. initModel creates the model with this
 * presenter and a cache obtained from the application context.
 */
package com.bralerix.main.android.module.thirdloginpassset;

import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.presenter.BasePresenter;
import com.bralerix.main.android.util.CacheUtil;

public class ThirdLoginPassSetPresenter
        extends BasePresenter<ThirdLoginPassSetContract.View, ThirdLoginPassSetContract.Model>
        implements ThirdLoginPassSetContract.Presenter {
    @Override
    public void setView(ThirdLoginPassSetContract.View view) {
        mView = view;
    }

    @Override
    public void initModel() {
        // The model keeps this presenter to call back into, so the display methods below rely on
        // mView already being set.
        mModel = new ThirdLoginPassSetModel(this, CacheUtil.get(PiaoApplication.getContext()));
    }

    @Override
    public void requestInitData() {

    }

    @Override
    public void showVerifyText(String content) {
        mView.showVerifyText(content);
    }

    @Override
    public void changeEnableVerifyState(boolean enable) {
        mView.changeEnableVerifyState(enable);
    }

    @Override
    public void checkVerifyCode(String str, String code) {
        mModel.checkVerifyCode(str, code);
    }

    @Override
    public void sendVerifyCode(String phone) {
        mModel.sendVerifyCode(phone);
    }

    @Override
    public void showVerify() {
        mView.showVerify();
    }

    @Override
    public void onVerifyContentChange(String phone, String code) {
        mModel.onVerifyContentChange(phone, code);
    }

    @Override
    public void changeNextBtnState(boolean enable) {
        mView.changeNextBtnState(enable);
    }

    @Override
    public void onPassContentChange(String newPass, String repeatPass) {
        mModel.onPassContentChange(newPass, repeatPass);
    }

    @Override
    public void changeUploadBtnState(boolean enable) {
        mView.changeUploadBtnState(enable);
    }

    @Override
    public void onClickNext() {
        mModel.onClickNext();
    }

    @Override
    public void showSet() {
        mView.showSet();
    }

    @Override
    public void showFirst() {
        mView.showFirst();
    }

    @Override
    public boolean onBackPress() {
        // Passes the model's result unchanged; true means the press was used to leave the password
        // step.
        return mModel.onBackPress();
    }
}
