/*
 * Sits between the edit screen's view and EditPersonalInfoModel, forwarding view events to the
 * model and turning the model's callbacks into view calls. initView creates the model and
 * attachView stores the view, so both must run before any forwarding or callback method is used.
 * Several pairings follow what is called rather than the names: save() opens the photo option
 * list, showSexChooser opens the sex list, loadData fills the screen from the session, and
 * isChanged closes an open option list.
 */
package com.bralerix.main.android.module.editpersonalinfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.bralerix.main.android.core.BasePresenter;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.util.AppComponentProvider;

import java.util.List;

public class EditPersonalInfoPresenter extends BasePresenter<EditPersonalInfoContract.View,
        EditPersonalInfoContract.Model> implements EditPersonalInfoContract.Presenter {

    @Override
    public void attachView(EditPersonalInfoContract.View view) {
        this.view = view;
    }

    @Override
    public void initView() {
        // Creates the model with this presenter as its callback target and a store obtained from
        // the application context.
        model = new EditPersonalInfoModel(this, AppComponentProvider.getStore(PiaoApplication.getContext()));
    }

    @Override
    public void refreshState() {

    }

    @Override
    public void onInputChanged(String name, String info) {
        // Validates and submits the nickname and note; calls made during a running save only
        // update the stored text.
        model.saveInfo(name, info);
    }

    @Override
    public void showSexChooser() {
        model.loadAreas();
    }

    @Override
    public void save() {
        model.showSexPicker();
    }

    @Override
    public void pickBirthday(Activity activity) {
        model.chooseBirthday(activity);
    }

    @Override
    public void bindPhone(Activity activity) {
        model.changePhone(activity);
    }

    @Override
    public void setNickname(String name) {

    }

    @Override
    public void onBirthdaySelected(long millis) {
        view.showBirthday(millis);
    }

    @Override
    public void setAreaText(String text) {

    }

    @Override
    public void onAreasLoaded(List<String> items) {
        view.showAreaList(items);
    }

    @Override
    public void onLoadStart() {
        // Called by the model whenever it closes the shared option list.
        view.hideAreaList();
    }

    @Override
    public void onLoadEnd() {
        view.hideLoading();
    }

    @Override
    public void onLoadDone() {
        view.showEmpty();
    }

    @Override
    public void onLoadError() {
        // Resets the model's dialog state, which also hides the option list.
        model.loadUserInfo();
    }

    @Override
    public void onFinish() {
        view.showLoading();

    }

    @Override
    public void setBirthdayEditable(boolean isEditable) {
        view.setBirthdayEnabled(isEditable);
    }

    @Override
    public void onAreaItemSelected(Activity activity, int selectedIndex) {
        model.onAreaItemSelected(activity, selectedIndex);
    }

    @Override
    public boolean isChanged() {
       // Returns true after closing an open option list, and false when none was open.
       return model.isEditing();
    }

    @Override
    public void loadData() {
        model.hideAreaPicker();
    }

    @Override
    public void release() {
        // Reached after a successful save in the model.
        view.exitPage();
    }

    @Override
    public void onUserInfoLoaded(String headPicUrl, String nickname, String thirdParty, int sex,
                                 long birthday, String phoneNumber, String location, String customInfo) {
        view.showUserInfo(headPicUrl, nickname, thirdParty, sex, birthday, phoneNumber, location, customInfo);
    }

    @Override
    public void onSexSelected(int sex) {
        view.showSex(sex);
    }

    @Override
    public void onSexError(int error) {
        view.showErrorTip(error);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        model.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void uploadAvatar(Bitmap image) {
        // Only displays the picked picture; the model uploads it when saving.
        view.showHeadIcon(image);
    }

    @Override
    public void onNicknameInput(String nickname) {
        model.onNicknameChanged(nickname);
    }

    @Override
    public void onTitleChanged(String name) {
        view.showNickname(name);
    }

    @Override
    public void onAreaSelected(String province, String city, String district) {
        model.onDistrictSelected(province, city, district);
    }
}
