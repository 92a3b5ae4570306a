/*
 * Relays calls between the find-password view and its model: user actions such as sending or
 * checking a code, choosing list items, picking an area, clicking the bottom or refresh and
 * pressing back go to mModel, while results such as list data, button states, error messages and
 * step changes go back to mView. The presenter keeps no state of its own beyond those two
 * references. setView and initModel must have run before any forwarding method, since those
 * dereference mView or mModel without a null check.
 */
package com.bralerix.main.android.module.findpassword;

import android.text.TextUtils;

import com.bralerix.main.android.databean.UserBean;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.presenter.BasePresenter;
import com.bralerix.main.android.util.CacheUtil;

import java.util.List;

public class FindPasswordPresenter extends BasePresenter<FindPasswordContract.View,
        FindPasswordContract.Model>
        implements FindPasswordContract.Presenter {

    @Override
    public void requestInitData() {

    }

    @Override
    public void sendVerifyCode() {
        mModel.sendVerifyCode();
    }

    @Override
    public void checkVerifyCode(String code) {
        mModel.getChooseList();
    }

    @Override
    public void showVerify() {

    }

    @Override
    public void showVerifyText(String text) {

    }

    @Override
    public void changeEnableVerifyState(boolean isEnable) {

    }

    @Override
    public void changeNextButtonState(String account) {
        // TextUtils.isEmpty is true for null or zero length, so any non-empty account, even one
        // made only of spaces, enables the next button.
        if(TextUtils.isEmpty(account)){
            mView.changeNextBtnState(false);
        }else{
            mView.changeNextBtnState(true);
        }
    }

    @Override
    public void setView(FindPasswordContract.View view) {
        mView = view;
    }

    @Override
    public void initModel() {
        // The model is built with this presenter, which it can call back through the Presenter
        // interface, and with a cache fetched using the application context rather than an
        // activity context.
        mModel = new FindPasswordModel(this,CacheUtil.get(PiaoApplication.getContext()));
    }

    /**
     * This overload hands the choose list to the view; the no-argument showSecondStep further down
     * only asks the view to switch steps.
     */
    @Override
    public void showSecondStep(List<String> dataList) {
        mView.showChooseListData(dataList);
    }

    @Override
    public void chooseSelection(int postion) {
        mModel.chooseSelection(postion);
    }

    @Override
    public void showChooseListData(List<String> dataList) {

    }

    @Override
    public void showUserListData(List<UserBean> userBeanList) {
        mView.showUserListData(userBeanList);
    }

    @Override
    public void refreshChooseList() {

    }

    @Override
    public void changeChooseButtonState(boolean isEnable) {
        mView.changeChooseButtonState(isEnable);
    }

    @Override
    public void changeSelection(int position) {
        mModel.changeSelection(position);
    }

    @Override
    public void showSendMail() {
        mModel.showSendMail();
    }

    @Override
    public void changeShowSendMail(boolean isShow) {
        mView.changeShowSendMail(isShow);
    }

    @Override
    public void showErrorMessage(int msg) {
        mView.showErrorMessage(msg);
    }

    @Override
    public void onClickBottom(String phone) {
        mModel.onClickBottom(phone);
    }

    @Override
    public boolean onBackPressed() {
        // The boolean comes from the model unchanged, so whether a back press is consumed is
        // decided entirely there.
        return mModel.onBackPressed();
    }

    @Override
    public void problemFinish() {
        mView.problemFinish();
    }

    @Override
    public void onClickRefresh() {
        mModel.onClickRefresh();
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
    public void chooseAreaIndex(int position) {
        mModel.chooseAreaIndex(position);
    }

    @Override
    public void changeAreaShow(String num, String area) {
        mView.changeAreaShow(num,area);
    }

    @Override
    public void showSecondStep() {
        mView.showSecondStep();
    }

    @Override
    public void clearBallotChoose() {
        mView.clearBallotChoose();
    }

    @Override
    public void onAccountChange(String account){
        mModel.onAccountChange(account);
    }
}
