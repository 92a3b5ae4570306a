/*
 * Backs the personal-info edit screen by keeping the nickname, sex, birthday, note, area and newly
 * picked head picture being edited. It reports every change through the inherited `model`
 * reference, whose calls match the presenter's callbacks. The sex choices and the photo choices
 * share one option list, so dialogType records which one is open and onAreaItemSelected reads it
 * to interpret a tapped index. hideAreaPicker loads the values from UserSession and must run
 * before saveInfo, so that originalNickname and birthday hold the stored values. A save checks the
 * nickname when it changed, uploads the head picture when one was picked, then sends the user
 * update, with isSubmitting blocking a second save while requests are in flight.
 */
package com.bralerix.main.android.module.editpersonalinfo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bralerix.main.android.R;
import com.bralerix.main.android.activity.BindPhoneActivity;
import com.bralerix.main.android.base.BaseModel;
import com.bralerix.main.android.base.KeyValueStore;
import com.bralerix.main.android.base.SimpleSubscriber;
import com.bralerix.main.android.common.OssManager;
import com.bralerix.main.android.common.ToastHelper;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.config.AppConstants;
import com.bralerix.main.android.customview.timeselector.TimeSelector;
import com.bralerix.main.android.databean.NetInfoResponse;
import com.bralerix.main.android.databean.ThirdInfoBean;
import com.bralerix.main.android.databean.UserDicBean;
import com.bralerix.main.android.databean.UserInfoBean;
import com.bralerix.main.android.databean.ValidateNickNameResponse;
import com.bralerix.main.android.databean.rxbean.RxEvent;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.module.imagechoose.ImageChooseActivity;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.ResponseSubscriber;
import com.bralerix.main.android.network.UserService;
import com.bralerix.main.android.network.ValidationService;
import com.bralerix.main.android.util.ActivityLauncher;
import com.bralerix.main.android.util.AppConfig;
import com.bralerix.main.android.util.BitmapCapture;
import com.bralerix.main.android.util.FileUtil;
import com.bralerix.main.android.util.RxUtil;
import com.bralerix.main.android.util.StringUtils;
import com.bralerix.main.android.util.time.TimeFormatUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class EditPersonalInfoModel extends BaseModel<EditPersonalInfoContract.Presenter> implements EditPersonalInfoContract.Model {
    private static final String TAG = "EditPersonalInfoModel";
    private static boolean DEBUG = AppConfig.DEBUG;
    private static final String DATE_PATTERN = "yyyy-MM-dd";
    private List<String> sexOptions;
    private List<String> photoOptions;
    /**
     * Records nicknames the server reported as already registered, each mapped to false.
     */
    private HashMap<String, Boolean> nicknameCheckCache = new HashMap<>();
    private static final int REQUEST_IMAGE = 1001;
    /**
     * Tells which list is open: 0 none, 1 sex options, 2 photo options, matching the DIALOG_
     * constants. onAreaItemSelected and isEditing branch on it.
     */
    private int dialogType = 0;
    /**
     * Holds the value returned by OssManager.uploadFile; on upload success it is passed to
     * editUser as the new head picture URL.
     */
    private String uploadTask;
    /**
     * Picture taken from handleActivityResult; while non-null, submitInfo uploads it before the
     * user update, and photo option 2 saves a capture.
     */
    private Bitmap headBitmap;
    private String savedImagePath;
    private String nickname;
    private int sex;
    /**
     * Birthday in epoch millis, where 0 means none and makes chooseBirthday open at its default
     * date; editUser compares it with the stored value to choose the endpoint.
     */
    private long birthday;
    private String note;
    private String phoneNumber;
    /**
     * Nickname as loaded by fillUserInfo; saveInfo skips the server availability check when the
     * entered name equals it.
     */
    private String originalNickname;
    private String province;
    private String city;
    private String district;
    /**
     * Set by a valid saveInfo and cleared by the failure branches and completion of the later
     * steps; while true, saveInfo only records its arguments.
     */
    private boolean isSubmitting;
    private static final int DIALOG_NONE = 0, DIALOG_SEX = 1, DIALOG_PHOTO = 2;
    private static final int PHOTO_TAKE = 0, PHOTO_GALLERY = 1, PHOTO_SAVE = 2, PHOTO_CANCEL = 3;
    private static final int SEX_MALE = 0, SEX_FEMALE = 1;

    public EditPersonalInfoModel(EditPersonalInfoContract.Presenter presenter, KeyValueStore store) {
        super(presenter, store);
    }

    @Override
    public void loadUserInfo() {
        // Closes any open option list by clearing dialogType and asking for the list to be hidden.
        dialogType = 0;
        model.onLoadStart();
    }

    @Override
    public void loadAreas() {
        // Built once and reused; the order female, male, cancel is what the DIALOG_SEX branch of
        // onAreaItemSelected assumes.
        if (sexOptions == null) {
            Resources res = PiaoApplication.getContext().getResources();
            sexOptions = new ArrayList<>();
            sexOptions.add(res.getString(R.string.female));
            sexOptions.add(res.getString(R.string.male));
            sexOptions.add(res.getString(R.string.cancel));
        }
        // Marks the shared list as showing sex options, so the next tapped index is read as a sex
        // choice.
        dialogType = 1;
        model.onAreasLoaded(sexOptions);
    }

    @Override
    public void showSexPicker() {
        // Built once; the order take photo, gallery, save, cancel matches indexes 0 to 3 in the
        // DIALOG_PHOTO branch.
        if (photoOptions == null) {
            Resources res = PiaoApplication.getContext().getResources();
            photoOptions = new ArrayList<>();
            photoOptions.add(res.getString(R.string.photo));
            photoOptions.add(res.getString(R.string.gallery));
            photoOptions.add(res.getString(R.string.save_photo));
            photoOptions.add(res.getString(R.string.cancel));
        }
        dialogType = 2;
        model.onAreasLoaded(photoOptions);
    }

    @Override
    public void chooseBirthday(Activity activity) {
        UserDicBean userDicBean = UserSession.getInstance().getUserDic();
        // The birthday may be changed only once: with no user dictionary, or once
        // update_birthday_count is above 0, the picker is not shown. editUser raises that count
        // after a successful birthday change.
        if (userDicBean == null || userDicBean.update_birthday_count > 0) {
            return;
        }
        // An unset birthday (0) opens the picker at a fixed default date; otherwise it opens at
        // the current value.
        String initTime = birthday == 0L ? "1993-06-15 00:00:00" : TimeFormatUtils.formatTime(birthday, "yyyy-MM-dd HH:mm");
        // The selectable range runs from 1900-01-01 up to the current minute, in the same pattern
        // the handler parses.
        TimeSelector timeSelector = new TimeSelector(activity, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time, String parseTime) {
                // Parses the picker result back to millis; the value is only kept here and reaches
                // the server through editUser.
                birthday = TimeFormatUtils.parseTimeMillis(parseTime, "yyyy-MM-dd HH:mm");
                model.onBirthdaySelected(birthday);
            }
        }, "1900-01-01 00:00", TimeFormatUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"), initTime);
        timeSelector.setOnTimeSelctorStateListener(new TimeSelector.OnTimeSelctorStateListener() {
            @Override
            public void onShow() {

            }

            @Override
            public void onDismiss() {

            }

            @Override
            public void onBackPress() {
                // Back press closes the picker without changing birthday.
                timeSelector.dismiss();
            }
        });
        // Limits the picker to year, month and day.
        timeSelector.setMode(TimeSelector.MODE.YMD);
        timeSelector.show();
    }

    @Override
    public void changePhone(Activity activity) {
        UserInfoBean userInfoBean = UserSession.getInstance().getUser();
        // Only a user without a phone number is sent to bind one; request code 240 is matched in
        // handleActivityResult, which reloads the info afterwards.
        if (userInfoBean != null && TextUtils.isEmpty(userInfoBean.getPhone())) {
            Intent intent = new Intent(activity, BindPhoneActivity.class);
            activity.startActivityForResult(intent, 240);
        }
    }

    @Override
    public void saveInfo(String name, String info) {
        // Stored before any check, so even a rejected or ignored call updates the values that a
        // pending editUser later reads.
        nickname = name;
        note = info;
        if (!isSubmitting) {
            if (TextUtils.isEmpty(name)) {
                model.onSexError(R.string.nickname_not_null);
                return;
            }

            // Length is measured in bytes against multiples of CHINESE_CHAR_BYTES: a name must
            // span at least two and at most seven of those units, the same upper limit
            // fillUserInfo and onNicknameChanged use.
            if (StringUtils.isByteLengthBelow(name, AppConstants.CHINESE_CHAR_BYTES * 2)) {
                model.onSexError(R.string.nickname_to_short);
                return;
            }
            if (StringUtils.isStringTooLong(name, AppConstants.CHINESE_CHAR_BYTES * 7)) {
                model.onSexError(R.string.nickname_to_long);
                return;
            }
            // Set before any request so a second tap cannot start another save.
            isSubmitting = true;
            ToastHelper.showDelayed(R.string.uploading);
            // An unchanged nickname needs no availability check and goes straight to submitInfo.
            if (TextUtils.equals(originalNickname, name)) {
                submitInfo();
                return;
            } else {
                validateNickName(name);
            }
        }
    }

    @Override
    public void onAreaItemSelected(final Activity activity, int index) {
        // The index means different things depending on which list dialogType says is open; with
        // no list open the tap is ignored.
        switch (dialogType) {
            case DIALOG_SEX:
                // Index 0 is the female entry and gives sex 1 (SEX_FEMALE), index 1 the male entry
                // gives 0 (SEX_MALE); cancel (2) keeps sex unchanged but still reports it and
                // closes the list.
                switch (index) {
                    case 2:
                        break;
                    case 0:
                        sex = 1;
                        break;
                    case 1:
                        sex = 0;
                        break;
                }
                model.onSexSelected(sex);
                resetDialog();
                break;
            case DIALOG_PHOTO:
                switch (index) {
                    // Both picture entries open ImageChooseActivity with NEED_BITMAP under
                    // REQUEST_IMAGE, and only the take-photo entry adds IS_PHOTO. The chosen
                    // bitmap comes back through UserSession.cover in handleActivityResult.
                    case 0:
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("IS_PHOTO", true);
                        bundle.putBoolean("NEED_BITMAP", true);
                        ActivityLauncher.startActivityForResultWithExtras(activity, ImageChooseActivity.class,
                                REQUEST_IMAGE, bundle);
                        break;
                    case 1:
                        Bundle bundle1 = new Bundle();
                        bundle1.putBoolean("NEED_BITMAP", true);
                        ActivityLauncher.startActivityForResultWithExtras(activity, ImageChooseActivity.class, REQUEST_IMAGE, bundle1);
                        break;
                    case 2:
                        ToastHelper.showDelayed(R.string.saving);
                        // Saving needs a picked head picture. The Observable has no scheduler set
                        // here, so the capture runs inside subscribe on the calling thread.
                        if (headBitmap != null) {
                            Observable.create(new Observable.OnSubscribe<Object>() {
                                @Override
                                public void call(Subscriber<? super Object> subscriber) {
                                    // The target path is made unique with the current time in
                                    // millis.
                                    savedImagePath = "/1piao/image" + File.separator + System.currentTimeMillis();
                                    BitmapCapture.capture(PiaoApplication.getContext(), savedImagePath);
                                    subscriber.onNext(new Object());
                                    subscriber.onCompleted();
                                }
                            }).subscribe(new SimpleSubscriber<Object>() {
                                @Override
                                public void onCompleted() {

                                }

                                // On error the list stays open; only the success path closes it.
                                @Override
                                public void onError(Throwable e) {
                                    ToastHelper.showLoading();
                                    ToastHelper.showToast(R.string.save_problem);
                                }

                                @Override
                                public void onNext(Object o) {
                                    ToastHelper.showLoading();
                                    ToastHelper.showMessage(R.string.save_success, false);
                                    resetDialog();
                                }
                            });

                        }
                        break;
                    case 3:
                        resetDialog();
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isEditing() {
        boolean isEditing = false;
        // A non-zero dialogType means an option list is open: it is closed and true is returned.
        // With no list open nothing changes and false is returned.
        if (dialogType != 0) {
            resetDialog();
            isEditing = true;
        }
        return isEditing;
    }

    @Override
    public void hideAreaPicker() {
        // Loads the screen from UserSession, then applies the same once-only birthday rule as
        // chooseBirthday: the birthday is editable only when the dictionary exists and its update
        // count is 0 or less.
        fillUserInfo();
        UserDicBean userDicBean = UserSession.getInstance().getUserDic();
        if (userDicBean == null) {
            model.setBirthdayEditable(false);
        } else {
            model.setBirthdayEditable(userDicBean.update_birthday_count <= 0);
        }
    }

    private void fillUserInfo() {
        UserInfoBean userInfo = UserSession.getInstance().getUser();
        // getUser() is dereferenced without a null check, so the session must hold a user here.
        nickname = userInfo.getNickname();
        // A stored nickname beyond the seven-unit byte limit is shown as empty, so the user must
        // enter a new one, and originalNickname becomes empty too.
        if (StringUtils.isStringTooLong(nickname, AppConstants.CHINESE_CHAR_BYTES * 7)) {
            nickname = "";
        }
        originalNickname = nickname;
        sex = userInfo.getSex();
        birthday = userInfo.getBirthday();
        province = userInfo.getProvince();
        city = userInfo.getCity();
        district = userInfo.getDistrict();
        // Third-party accounts are joined with '/' in list order. Codes 0, 1 and 2 map to fixed
        // labels, and any other code adds no label but still gets a separator; for example, codes
        // 0 then 2 give the first and third labels joined as A/C.
        String platforms = "";
        List<ThirdInfoBean> thirdInfoBeans = UserSession.getInstance().getThirdInfos();
        if (thirdInfoBeans != null) {
            for (int i = 0; i < thirdInfoBeans.size(); i++) {
                ThirdInfoBean thirdInfoBean = thirdInfoBeans.get(i);
                if (i != 0) {
                    platforms += "/";
                }
                switch (thirdInfoBean.third) {
                    case 0:
                        platforms += "微信";
                        break;
                    case 1:
                        platforms += "微博";
                        break;
                    case 2:
                        platforms += "QQ";
                        break;
                }
            }
        }
        // A null province, city or district contributes empty text here.
        model.onUserInfoLoaded(userInfo.getHeadpicurl(), nickname,
                platforms, userInfo.getSex(),
                birthday, StringUtils.maskMiddle(userInfo.getPhone()),
                (province == null ? "" : province) + (city == null ? "" : city)
                        + (district == null ? "" : district), userInfo.getNote2());
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not OK are ignored. Request 240 is the phone binding started by
        // changePhone and reloads the user; any other OK code is treated as the image chooser,
        // whose bitmap is handed over in the static UserSession.cover.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 240) {
                fillUserInfo();
            } else {
                if (UserSession.cover != null) {
                    headBitmap = UserSession.cover;
                    // Cleared after being taken, so a later result does not pick up the same
                    // picture again.
                    UserSession.cover = null;
                    // The picture is only shown here; the upload happens at save time in
                    // submitInfo.
                    model.uploadAvatar(headBitmap);
                    resetDialog();
                }
            }
        }
    }

    @Override
    public void onNicknameChanged(String nickname) {
        // Over-long input is rejected by pushing the last accepted nickname back to the view and
        // showing the too-long tip; the field keeps its previous value.
        if (StringUtils.isStringTooLong(nickname, AppConstants.CHINESE_CHAR_BYTES * 7)) {
            model.onTitleChanged(this.nickname);
            model.onSexError(R.string.nickname_to_long);
            return;
        }
        this.nickname = nickname;
    }

    @Override
    public void onInfoTextChanged(String text) {

    }

    @Override
    public void onDistrictSelected(String province, String city, String district) {
        // Only stored here; editUser sends these values and writes them into the session user on
        // success.
        this.province = province;
        this.city = city;
        this.district = district;
    }

    /**
     * Hides the shared list and clears dialogType, so later taps are ignored until a list is
     * opened again.
     */
    private void resetDialog() {
        model.onLoadStart();
        dialogType = 0;
    }

    private void validateNickName(final String nickname) {
        RxUtil.subscribe(ApiClient.getAppRetrofit().create(ValidationService.class).validateNickname(nickname),
                new ResponseSubscriber<ValidateNickNameResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    protected void onSuccess(ValidateNickNameResponse response) {
                        if (DEBUG) {
                            Log.e(TAG, "validateNickName onHandleNext");
                        }
                        // err_code 0 with a user count of exactly 1 means the name is taken, so
                        // the save stops and isSubmitting is cleared. Any other count continues to
                        // submitInfo, and a non-zero err_code shows a server error.
                        switch (response.err_code) {
                            case 0:
                                if (response.getInfo().getUserCount() == 1) {
                                    ToastHelper.showLoading();
                                    model.onSexError(R.string.nickname_num_has_registered);
                                    nicknameCheckCache.put(nickname, false);
                                    isSubmitting = false;
                                    return;
                                }
                                submitInfo();
                                break;
                            default:
                                ToastHelper.showServerError();
                                isSubmitting = false;
                                break;
                        }
                    }

                    @Override
                    protected void onFailure(Throwable error) {
                        if (DEBUG) {
                            Log.e(TAG, "validateNickName onError: " + error.getMessage());
                        }
                        isSubmitting = false;
                        ToastHelper.showLoading();
                    }
                });
    }

    private void submitInfo() {
        // Without a newly picked picture, editUser(null) keeps the current head picture URL.
        if (headBitmap == null) {
            editUser(null);
        } else {
            uploadHeadPic();
        }
    }

    private void uploadHeadPic() {
        if (headBitmap != null) {
            // The upload takes a file path, so the bitmap is first written to a file with a
            // timestamped name.
            String path = FileUtil.saveBitmap(headBitmap, "head" + "---" + "1piao" + System.currentTimeMillis() + ".png");
            uploadTask = OssManager.getInstance().uploadFile(path, new OSSCompletedCallback() {
                @Override
                public void onSuccess(OSSRequest request, OSSResult result) {
                    // Both callbacks cast to the put-object types and delegate to the private
                    // helpers below.
                    this.handleSuccess((PutObjectRequest) request, (PutObjectResult) result);
                }

                @Override
                public void onFailure(OSSRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    this.handleFailure((PutObjectRequest) request, clientExcepion, serviceException);
                }

                private void handleSuccess(PutObjectRequest request, PutObjectResult result) {
                    editUser(uploadTask);
                }

                // An upload failure shows a server error and ends the save without calling
                // editUser.
                private void handleFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    ToastHelper.showLoading();
                    ToastHelper.showServerError();
                    isSubmitting = false;
                }
            });
        }
    }

    private void editUser(String headPicUrl) {
        final UserInfoBean userInfo = UserSession.getInstance().getUser();
        if (userInfo != null) {
            // A null URL means no new picture, so the stored one is sent again.
            if (headPicUrl == null) {
                headPicUrl = userInfo.getHeadpicurl();
            }

            UserService subject = ApiClient.getBaseRetrofit().create(UserService.class);
            // The birthday is sent only when it differs from the stored millis, using
            // updateUserWithBirthday with a yyyy-MM-dd date; otherwise updateUserInfo is used. For
            // example, an unchanged birthday never goes through the birthday endpoint.
            boolean willChangeBirthday = birthday != userInfo.getBirthday();
            Observable<NetInfoResponse> ob;
            if (willChangeBirthday) {
                ob = subject.updateUserWithBirthday(UserSession.uid, nickname, userInfo.getPhone(), userInfo.getCredentials(),
                        sex, userInfo.getExperience(), headPicUrl,
                        TimeFormatUtils.formatTime(birthday, "yyyy-MM-dd"), userInfo.getCredentialstype(),
                        userInfo.getTradepass(), province, city, district, note, UserSession.token);
            } else {
                ob = subject.updateUserInfo(UserSession.uid, nickname, userInfo.getPhone(), userInfo.getCredentials(),
                        sex, userInfo.getExperience(), headPicUrl, userInfo.getCredentialstype(),
                        userInfo.getTradepass(), province, city, district, note, UserSession.token);
            }
            final boolean finalWillChangeBirthday = willChangeBirthday;
            final String finalPicUrl = headPicUrl;
            // The subscription is held in subscriptions, the same object that posts the RxEvent
            // below.
            subscriptions.add(RxUtil.subscribe(ob, new ResponseSubscriber<NetInfoResponse>(10) {
                @Override
                public void onCompleted() {
                    // Clears isSubmitting when the request stream completes; onFailure does the
                    // same on error.
                    isSubmitting = false;
                }

                @Override
                protected void onSuccess(NetInfoResponse response) {
                    if (DEBUG) {
                        Log.e(TAG, "editUser onHandleNext:");
                    }
                    ToastHelper.showLoading();
                    // On success the edited values are copied into the session user, so the
                    // session matches the server without a reload.
                    if (response.isNetSuccess()) {
                        userInfo.setHeadpicurl(finalPicUrl);
                        userInfo.setSex(sex);
                        userInfo.setNickname(nickname);
                        userInfo.setNote2(note);
                        userInfo.setProvince(province);
                        userInfo.setCity(city);
                        userInfo.setDistrict(district);
                        userInfo.setBirthday(birthday);
                        // A successful birthday change raises update_birthday_count, which makes
                        // chooseBirthday and hideAreaPicker block further birthday edits; the user
                        // is then persisted.
                        if (finalWillChangeBirthday) {
                            UserDicBean userDicBean = userInfo.getUserDicBean();
                            if (userDicBean != null) {
                                userDicBean.update_birthday_count++;
                                model.setBirthdayEditable(false);
                            }
                            UserSession.getInstance().persistUser();
                        }
                        UserSession.getInstance().setUser(userInfo, false);

                        // Posts an RxEvent with code 1110, then calls release, which the presenter
                        // turns into leaving the page.
                        RxEvent rxEvent = new RxEvent();
                        rxEvent.code = 1110;
                        subscriptions.post("RxEvent", rxEvent);
                        model.release();
                    } else if (response.err_code == 20002) {
                        ToastHelper.showToast(R.string.birthday_change_one_hint);
                    } else {
                        ToastHelper.showServerError();
                    }
                }

                @Override
                protected void onFailure(Throwable error) {
                    if (DEBUG) {
                        Log.e(TAG, "editUser onHandleError:" + error.getMessage());
                    }
                    isSubmitting = false;
                }
            }));
        }
    }
}
