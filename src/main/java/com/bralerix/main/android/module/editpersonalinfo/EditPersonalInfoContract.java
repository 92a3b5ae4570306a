/*
 * Defines the three roles of the edit-profile screen as nested interfaces. View draws what it is
 * given. Presenter takes UI events and Model results and decides what View shows. Model loads and
 * saves the profile data. Presenter is typed over View and Model, and Model is releasable against
 * Presenter, which ties the three together.
 */
package com.bralerix.main.android.module.editpersonalinfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.bralerix.main.android.base.MvpView;
import com.bralerix.main.android.base.Releasable;
import com.bralerix.main.android.core.MvpPresenter;

import java.util.List;

public interface EditPersonalInfoContract {

    interface View extends MvpView<Presenter> {

        /**
         * The sex value follows the activity's mapping: 0 is male, 1 is female, and anything else
         * is unknown.
         */
        void showUserInfo(String headUrl, String nickname, String bindAccount, int sex, long bir, String phone, String area, String intro);

        /**
         * The list order defines the positions that come back later through onAreaItemSelected.
         */
        void showAreaList(List<String> areaList);

        void hideAreaList();

        void showLoading();

        void hideLoading();

        void showEmpty();

        void showSex(int sex);

        void showHeadIcon(Bitmap bitmap);

        void showNickname(String nickname);

        /**
         * Takes a string resource id, not text, because the activity passes it straight to
         * setText(int).
         */
        void showErrorTip(int error);

        void showMessage(String message);

        void showBirthday(long birthday);

        void setBirthdayEnabled(boolean enabled);

        void exitPage();

    }

    interface Presenter extends MvpPresenter<View, Model> {

        void loadData();

        void release();

        void onNicknameInput(String nickname);

        void onInputChanged(String nickname, String intro);

        void setNickname(String nickname);

        void setAreaText(String area);

        void onAreaItemSelected(Activity activity, int position);

        /**
         * Receives the province, city and district strings exactly as the district dialog
         * delivered them.
         */
        void onAreaSelected(String provinceId, String cityId, String districtId);

        void onAreasLoaded(List<String> areas);

        void uploadAvatar(Bitmap bitmap);

        void setBirthdayEditable(boolean editable);

        void onBirthdaySelected(long birthday);

        void pickBirthday(Activity activity);

        void showSexChooser();

        void onSexSelected(int sex);

        void onSexError(int errorRes);

        void bindPhone(Activity activity);

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onTitleChanged(String title);

        void onUserInfoLoaded(String headUrl, String nickname, String bindAccount, int sex, long bir, String phone, String area, String intro);

        void save();

        void onLoadStart();

        void onLoadEnd();

        void onLoadDone();

        void onLoadError();

        void onFinish();

        /**
         * A true result makes the activity ignore the back press, so the page then stays open.
         */
        boolean isChanged();
    }

    interface Model extends Releasable<Presenter> {

        void loadUserInfo();

        void loadAreas();

        void onAreaItemSelected(Activity activity, int position);

        void onDistrictSelected(String provinceId, String cityId, String districtId);

        void onNicknameChanged(String nickname);

        void handleActivityResult(int requestCode, int resultCode, Intent data);

        void showSexPicker();

        void chooseBirthday(Activity activity);

        void changePhone(Activity activity);

        void onInfoTextChanged(String info);

        void saveInfo(String nickname, String intro);

        /**
         * Reports whether the profile is currently being edited.
         */
        boolean isEditing();

        void hideAreaPicker();
    }

}
