/*
 * Runs the binding flow. The user picks an area code, enters a phone number of exactly the length
 * set for that area, and asks for a code. The number is then checked with validateMobile, an SMS
 * is sent if it is free, and a 60-second countdown drives the verify button. After that the
 * nickname is validated, and bindThirdUser binds the account and then logs in with
 * thirdLoginVerify. mAreaChooseIndex selects the entry in the parallel PhoneConstant arrays, so
 * choosing an area changes both the length check and the code sent with the SMS. contentState
 * caches past answers by phone number or nickname, and verifyState tracks pending number checks so
 * repeated taps do not send duplicate requests.
 */
package com.bralerix.main.android.module.bindphone;

import android.text.TextUtils;
import android.widget.EditText;

import com.bralerix.main.android.R;
import com.bralerix.main.android.base.BaseModel;
import com.bralerix.main.android.base.ICache;
import com.bralerix.main.android.base.SelfSubScriber;
import com.bralerix.main.android.constant.Constant;
import com.bralerix.main.android.constant.PhoneConstant;
import com.bralerix.main.android.controller.PhoneNumController;
import com.bralerix.main.android.databean.LoginBean;
import com.bralerix.main.android.databean.UserCountBean;
import com.bralerix.main.android.databean.ValidateNickNameBean;
import com.bralerix.main.android.manager.DataManager;
import com.bralerix.main.android.manager.ToastManager;
import com.bralerix.main.android.netapi.BaseNetApi;
import com.bralerix.main.android.netapi.LoginNetApi;
import com.bralerix.main.android.netapi.NetSubscriber;
import com.bralerix.main.android.netapi.ValidateApi;
import com.bralerix.main.android.push.PushServiceController;
import com.bralerix.main.android.util.LogUtils;
import com.bralerix.main.android.util.ObservableFactory;
import com.bralerix.main.android.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscription;

public class BindPhoneModel extends BaseModel<BindPhonePresenter> implements BindPhoneContract.Model {
    private static final String TAG = "BindPhoneModel";
    /**
     * Index into PhoneConstant.AREA_LIST, NUMBER_LIST and DIGHT together. It starts at 0, so the
     * first area applies until the user chooses another.
     */
    private int mAreaChooseIndex = 0;
    /**
     * The countdown's subscription. It is removed from mRxManager early when the number turns out
     * to be registered.
     */
    private Subscription mSendRepeatSubscription;
    private PhoneNumController mPhoneNumController;
    private String mThirdId;
    /**
     * Becomes true when the first countdown ends. From then on it adds 2 to the verify button
     * state.
     */
    private boolean mHasSendVerify;
    /**
     * The last phone text passed to changeBindButtonState. When the countdown ends, it decides
     * between state 2 and state 3.
     */
    private String mPhone;
    private boolean mIsShowingArea;
    /**
     * While true, checkVerifyBtnState leaves the button alone, so edits to the number do not
     * override the countdown display.
     */
    private boolean mIsCountDown;
    /**
     * A userCount from validateMobile equal to this means the number is already registered.
     */
    private static final int REGISTER = 1;
    private static final int NOT_REGISTER = 0;
    /**
     * The nickname. initData sets it, each accepted checkNickBtnState value replaces it, and the
     * bind request sends it.
     */
    private String mUserName;

    /**
     * Holds phone numbers and nicknames as keys in one map. For a phone, true means registered and
     * false means checked and free. A nickname is stored with false once the server reports it
     * taken.
     */
    private HashMap<String, Boolean> contentState = new HashMap<>();
    /**
     * A key is present while a validateMobile call for that number is still pending. It is removed
     * on completion or error, so the number can be checked again afterwards.
     */
    private HashMap<String, Subscription> verifyState = new HashMap<>();

    public BindPhoneModel(BindPhonePresenter presenter, ICache cache) {
        super(presenter, cache);
    }

    @Override
    public void showAreaChoose() {
        // Each entry joins AREA_LIST[i] and NUMBER_LIST[i] with a space. The list position equals
        // the index that chooseAreaIndex later receives.
        List<String> areaStrings = new ArrayList<>();
        for (int i = 0; i < PhoneConstant.AREA_LIST.length; i++) {
            areaStrings.add(PhoneConstant.AREA_LIST[i] + " " + PhoneConstant.NUMBER_LIST[i]);
        }
        mPresenter.showAreaList(areaStrings);
        // Set so that a back press while the list is open closes the list instead of leaving the
        // screen.
        mIsShowingArea = true;
    }

    @Override
    public void chooseAreaIndex(int index) {
        mAreaChooseIndex = index;
        mIsShowingArea = false;
        closeAreaChoose();
    }

    @Override
    public void clickCancelArea() {

    }

    private void closeAreaChoose() {
        mPresenter.closeAreaChoose();

        // mAreaChooseIndex starts at 0 and is set only from chooseAreaIndex, so the label is
        // refreshed unless a negative index was chosen.
        if (mAreaChooseIndex > -1) {
            mPresenter.changeAreaShow(PhoneConstant.NUMBER_LIST[mAreaChooseIndex], PhoneConstant.AREA_LIST[mAreaChooseIndex]);
        }
    }

    @Override
    public void initData(String mUserName) {
        this.mUserName = mUserName;
    }

    @Override
    public void sendVerifyCode(String phoneNum) {
        // A number of the wrong length or one already known as registered stops here with an
        // error. No countdown starts and no request is made.
        if (isNumIlleagal(phoneNum)) {
            mPresenter.showErrorMessage(R.string.phone_num_not_right);
        } else {
            if (contentState.containsKey(phoneNum) && contentState.get(phoneNum)) {
                mPresenter.showErrorMessage(R.string.phone_num_has_registered);
            } else {
                // The countdown starts and the button is disabled before the registration answer
                // arrives. A "registered" answer cancels the countdown and enables the button
                // again.
                mIsCountDown = true;
                mSendRepeatSubscription = ObservableFactory.getCountDown(60).subscribe(new SelfSubScriber<Integer>() {
                    @Override
                    public void onCompleted() {
                        mPresenter.showVerify();
                        mIsCountDown = false;
                        mHasSendVerify = true;
                        // When the countdown ends the state is 2 (code sent, number empty) or 3
                        // (code sent, number present), the same values checkVerifyBtnState would
                        // give.
                        if(TextUtils.isEmpty(mPhone)){
                            mPresenter.setVerifyButtonState(2);
                        } else {
                            mPresenter.setVerifyButtonState(3);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mPresenter.showVerify();
                        mIsCountDown = false;
                    }

                    @Override
                    public void onNext(Integer second) {
                        mPresenter.showVerifyText(second + "");
                    }
                });
                mRxManager.add(mSendRepeatSubscription);
                mPresenter.changeEnableVerifyState(false);
                // If a check for this number is still pending, no second check is sent. The
                // countdown still restarts.
                if (!verifyState.containsKey(phoneNum)) {
                    doSendVerifyCode(phoneNum);
                }
            }
        }
    }

    @Override
    public void bindThirdUser(final String userName, String phoneNum, String thirdId, final String thirdName) {
        // Kept for thirdLogin, which runs after the bind succeeds and needs the same id.
        mThirdId = thirdId;
        LoginNetApi loginNetApi = BaseNetApi.getRetrofit().create(LoginNetApi.class);
        // The request carries mUserName, the nickname accepted earlier, alongside the phone number
        // and the third-party id and name.
        Observable<UserCountBean> observable = loginNetApi.thirdLoginBind(mUserName, phoneNum, thirdId, thirdName);
        ObservableFactory.doNetAccess(observable, new NetSubscriber<UserCountBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            protected void onHandleError(Throwable e) {
                LogUtils.e("bindThirdUser", "onError");
            }

            @Override
            protected void onHandleNext(UserCountBean registerBean) {
                LogUtils.e("bindThirdUser", "onNext");
                // Login follows only when both the network and the action succeeded. Any other
                // result shows the server error.
                if (registerBean.isNetSuccess() && registerBean.isActionSuccess()) {
                    thirdLogin(thirdName);
                } else {
                    mPresenter.showErrorMessage(R.string.server_error);
                }
            }
        });
    }

    @Override
    public void changeBindButtonState(String phoneNum, String verify) {
        // Runs on each edit. The verify button is recomputed from the number, and the bind button
        // is enabled only when both the number and the code are non-empty.
        mPhone = phoneNum;
        checkVerifyBtnState(phoneNum);
        if (!TextUtils.isEmpty(phoneNum) && !TextUtils.isEmpty(verify)) {
            mPresenter.changeBindButtonState(true);
        } else {
            mPresenter.changeBindButtonState(false);
        }
    }

    private void doSendVerifyCode(String phoneNum) {
        checkPhoneRegisterState(phoneNum);//手机号是否注册
    }

    /**
     * Example: with no countdown, a number typed and no code sent yet gives 0 + 1 = 1. A cleared
     * number after a code was sent gives 0 + 2 = 2.
     */
    private void checkVerifyBtnState(String phoneNum) {
        if(!mIsCountDown){
            int state = 0;//不可用
            if (!TextUtils.isEmpty(phoneNum)) {//输入手机号，状态+1
                state++;
            }
            if (mHasSendVerify) {//有在请求，状态+2
                state += 2;
            }
            mPresenter.setVerifyButtonState(state);
        }
    }

    /**
     * Asks the server whether the number is registered. It does nothing for a number of the wrong
     * length, for a number already cached as registered (apart from showing the error), or for a
     * number whose check is still pending.
     */
    public void checkPhoneRegisterState(final String phoneNum) {
        if (!isNumIlleagal(phoneNum)) {
            if (contentState.containsKey(phoneNum) && contentState.get(phoneNum)) {
                mPresenter.showErrorMessage(R.string.phone_num_has_registered);
            } else if (!verifyState.containsKey(phoneNum)) {
                ValidateApi validateApi = BaseNetApi.getRetrofit().create(ValidateApi.class);
                Observable<UserCountBean> observable = validateApi.validateMobile(phoneNum);
                Subscription validate = ObservableFactory.doNetAccess(observable, new NetSubscriber<UserCountBean>() {
                    @Override
                    public void onCompleted() {
                        removeVerifyState(phoneNum);
                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        LogUtils.e(TAG, "手机号 onError: " + e.getMessage());
                        removeVerifyState(phoneNum);
                    }

                    @Override
                    protected void onHandleNext(UserCountBean validateUserCountBean) {
                        LogUtils.e(TAG, "手机号 onNext: usercount:" + validateUserCountBean.getInfo().getUserCount() + " msg:" + validateUserCountBean.msg);
                        // Only a count of exactly 1 counts as registered. Any other count is
                        // treated as free, and the SMS is sent.
                        if (validateUserCountBean.getInfo().getUserCount() == REGISTER) {
                            contentState.put(phoneNum, true);
                            mPresenter.showErrorMessage(R.string.phone_num_has_registered);
                            // Undoes the countdown that sendVerifyCode started. The verify button
                            // is enabled again, and its state is rebuilt from the number and
                            // mHasSendVerify.
                            mRxManager.remove(mSendRepeatSubscription);
                            mIsCountDown = false;
                            finishSendVerifyCode(phoneNum);
                            checkVerifyBtnState(phoneNum);
                        } else {
                            contentState.put(phoneNum, false);
                            // The SMS goes out only after the number has been confirmed free.
                            getVerifyCode(phoneNum);
                        }
                    }
                });

                // Recorded so that further taps on this number skip the request until onCompleted
                // or onHandleError clears the entry.
                putVerifyState(phoneNum, validate);
            }
        }
    }

    private void getVerifyCode(final String phoneNum) {
        ValidateApi validateApi = BaseNetApi.getRetrofit().create(ValidateApi.class);
        // The area code comes from the current mAreaChooseIndex, so a choice made after the length
        // check still changes the code sent.
        ObservableFactory.doNetAccess(validateApi.sendSms(phoneNum, getArea()), new NetSubscriber<UserCountBean>() {
            @Override
            protected void onHandleError(Throwable e) {
                LogUtils.e(TAG, "sendSms onError: " + e.getMessage());
            }

            @Override
            public void onCompleted() {

            }

            @Override
            protected void onHandleNext(UserCountBean userCountBean) {
                LogUtils.e(TAG, "sendSms onNext: ");
                if (userCountBean.isNetSuccess()) {
                    ToastManager.showOK(R.string.send_success, false);
                } else {
                    mPresenter.showErrorMessage(R.string.server_error);
                }
            }
        });
    }

    private String getArea() {
        return PhoneConstant.NUMBER_LIST[mAreaChooseIndex];
    }

    /**
     * Stops the countdown and makes the verify button usable again.
     */
    private void finishSendVerifyCode(String phoneNum) {
        mRxManager.remove(mSendRepeatSubscription);
        mPresenter.changeEnableVerifyState(true);
    }

    private void putVerifyState(String phoneNum, Subscription subscription) {
        verifyState.put(phoneNum, subscription);
        mRxManager.add(subscription);
    }

    /**
     * Unsubscribes through mRxManager and drops the key, which allows a new check of the same
     * number.
     */
    private void removeVerifyState(String phoneNum) {
        if (verifyState.containsKey(phoneNum)) {
            Subscription subscription = verifyState.get(phoneNum);
            mRxManager.remove(subscription);
            verifyState.remove(phoneNum);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Only an open area list consumes the press. Otherwise false lets the caller handle back
        // normally.
        if (mIsShowingArea) {
            mIsShowingArea = false;
            closeAreaChoose();
            return true;
        }

        return false;
    }

    @Override
    public void checkNickBtnState(EditText etAccount, String account) {
        // The limit is seven times Constant.CHINESE_BYTE_LENGTH, as measured by
        // StringUtils.isStringTooLong. A value that is too long is rejected: the field is reset to
        // the previous mUserName, which stays unchanged.
        if (StringUtils.isStringTooLong(account, Constant.CHINESE_BYTE_LENGTH * 7)) {
            mPresenter.showErrorMessage2(R.string.nickname_to_long);
            mPresenter.setNick(mUserName);
            return;
        }
        mUserName = account;
        if (TextUtils.isEmpty(account)) {
            mPresenter.setNickBtnState(false);
        } else {
            mPresenter.setNickBtnState(true);
        }
    }

    @Override
    public void onClickNickNext(EditText etNick) {
        // Runs only when the field has text. It checks mUserName, the last value that
        // checkNickBtnState accepted. Any key for it in contentState, true or false, blocks a new
        // request.
        if (!TextUtils.isEmpty(etNick.getText())) {
            if (contentState.containsKey(mUserName)) {
                mPresenter.showErrorMessage2(R.string.nickname_num_has_registered);
            } else {
                checkNickName(mUserName);
            }
        }
    }

    private void checkNickName(final String nickName) {
        ValidateApi validateApi = BaseNetApi.getRetrofit().create(ValidateApi.class);
        ObservableFactory.doNetAccess(validateApi.validateNickName(nickName),
                new NetSubscriber<ValidateNickNameBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        LogUtils.e(TAG, "手机号 onError: " + e.getMessage());
                    }

                    @Override
                    protected void onHandleNext(ValidateNickNameBean validateNickNameBean) {
                        LogUtils.e(TAG, "昵称 onNext: usercount:" + validateNickNameBean.getInfo().getUserCount() + " msg:" + validateNickNameBean.msg);
                        // An err_code of 0 with a userCount of 1 means the nickname is taken. An
                        // err_code of 0 with any other count moves the view on through
                        // changeShowNickState(false). A non-zero err_code shows the server error.
                        switch (validateNickNameBean.err_code) {
                            case 0:
                                if (validateNickNameBean.getInfo().getUserCount() == 1) {
                                    mPresenter.showErrorMessage2(R.string.nickname_num_has_registered);
                                    contentState.put(nickName, false);
                                } else {
                                    mPresenter.changeShowNickState(false);
                                }
                                break;
                            default:
                                mPresenter.showErrorMessage(R.string.server_error);
                                break;
                        }


                    }
                });
    }

    /**
     * Logs in with the third-party name and the mThirdId stored by bindThirdUser. On err_code 0 it
     * stores the user info, binds push to the returned uid and reports success, in that order.
     */
    private void thirdLogin(String thirdName) {
        LoginNetApi loginNetApi = BaseNetApi.getRetrofit().create(LoginNetApi.class);
        Observable<LoginBean> observable = loginNetApi.thirdLoginVerify(thirdName, mThirdId);
        ObservableFactory.doNetAccess(observable, new NetSubscriber<LoginBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            protected void onHandleError(Throwable e) {
                LogUtils.e("thirdLogin", "onError " + e.getMessage());
            }

            @Override
            protected void onHandleNext(LoginBean loginBean) {
                LogUtils.e("thirdLogin", "onNext ");
                if (loginBean.err_code == 0) {
                    DataManager.getInstance().setUserInfoBean(loginBean.getInfo(), true);
                    /** 绑定推送账号 */
                    PushServiceController.getInstance().bindAccount(loginBean.getInfo().getUid());
                    //绑定手机成功
                    mPresenter.onThirdLoginSuccess();
                } else {
                    ToastManager.showNetError();
                }
            }
        });
    }

    /**
     * The length must match DIGHT for the current area exactly. If the entry were 11, both 10 and
     * 12 characters would count as illegal.
     */
    private boolean isNumIlleagal(String phoneNum) {
        return phoneNum.length() != PhoneConstant.DIGHT[mAreaChooseIndex];
    }

    @Override
    public void onAccountChange(String string) {
        // The controller is created once. Its maximum is reset on every change because the chosen
        // area, and so the allowed digit count, may have changed since the last call.
        if (mPhoneNumController == null) {
            mPhoneNumController = new PhoneNumController(new PhoneNumController.OnInputListener() {
                @Override
                public void onInputOverLimit() {
                    mPresenter.showErrorMessage(R.string.phone_num_too_long);
                }
            });
        }
        mPhoneNumController.setCurrentMaxNum(PhoneConstant.DIGHT[mAreaChooseIndex]);
        mPhoneNumController.onTextChanged(string);
    }
}
