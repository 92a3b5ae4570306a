/*
 * Drives a two-step phone registration. The first step checks the number's length for the chosen
 * area and asks the server whether it is registered. If it is free, it sends an SMS code under a
 * resend countdown and then verifies the code. The second step checks nickname and password
 * locally, checks the nickname on the server, registers and then logs in. Every outcome goes back
 * through the presenter to the view, and contentState and verifyState cache server answers and
 * in-flight checks so repeated input does not repeat requests.
 */
package com.bralerix.main.android.module.register;

import android.text.TextUtils;

import com.bralerix.main.android.R;
import com.bralerix.main.android.base.BaseModel;
import com.bralerix.main.android.base.ICache;
import com.bralerix.main.android.base.SelfSubScriber;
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
import com.bralerix.main.android.util.MD5Util;
import com.bralerix.main.android.util.ObservableFactory;
import com.bralerix.main.android.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscription;

public class RegisterModel extends BaseModel<RegisterPresenter> implements RegisterContract.Model {

    private static final String TAG = ("RegisterModel");
    private static final int REGISTER = 1;
    private static final int NOT_REGISTER = 0;
    private Subscription mSendRepeatSubscription;
    /**
     * True while the resend countdown runs; checkVerifyBtnState does nothing meanwhile, so the
     * countdown text on the button is not overwritten.
     */
    private boolean mIsCountDown;
    private String mPhone;
    private String mCode;
    /**
     * Index into PhoneConstant.DIGHT, NUMBER_LIST and AREA_LIST; it defaults to the first area and
     * must stay within the bounds of all three, since each is indexed by it directly.
     */
    private int mAreaChooseIndex = 0;
    /**
     * 1 for the phone and code step, 2 for the nickname and password step; it becomes 2 only after
     * a verified code and goes back to 1 in onBackPressed.
     */
    private int mCurrentStep = 1;
    /**
     * Shared cache keyed by both phone numbers and nicknames: for a phone, true means registered
     * and false means the server reported it free; a nickname is stored as false when the server
     * reports it taken.
     */
    private HashMap<String, Boolean> contentState = new HashMap<>();
    /**
     * Maps a phone to its pending validateMobile subscription; an entry means a check is in
     * flight, and it is removed on completion or error so the number can be checked again.
     */
    private HashMap<String, Subscription> verifyState = new HashMap<>();
    private static final int PHONE = 1;
    private static final int USER_INFO = 2;
    private PhoneNumController mPhoneNumController;
    private boolean mIsPhoneOk;
    private boolean mIsNickNameOk;
    private String mNickName;
    private String mPassword;
    private boolean mIsShowingArea;
    /**
     * Set only after a net-successful SMS send; it adds 2 to the verify button state code.
     */
    private boolean mHasSendVerify;
    private boolean mIsRequestingVerify;

    public RegisterModel(RegisterPresenter registerPresenter, ICache cache) {
        super(registerPresenter, cache);
    }

    @Override
    public void sendVerifyCode(String phone) {
        // The countdown starts before the server confirms the number is free; if the check then
        // finds it registered, checkPhoneRegisterState drops the countdown subscription and resets
        // the button.
        if (isNumIlleagal(phone)) {
            mPresenter.showErrorMessage(R.string.phone_num_not_right);
        } else if (contentState.containsKey(phone) && contentState.get(phone)) {
            mPresenter.showErrorMessage(R.string.phone_num_has_registered);
        } else {
            // Each emitted integer becomes the button text through showVerifyText; on completion
            // the button is re-enabled and set to 3 when mPhone holds a number, otherwise 2,
            // matching checkVerifyBtnState's code with an SMS already sent.
            Observable<Integer> countDownObservable = ObservableFactory.getCountDown(60);

            mSendRepeatSubscription = countDownObservable.subscribe(new SelfSubScriber<Integer>() {
                @Override
                public void onCompleted() {
                    mPresenter.showVerify();
                    mIsCountDown = false;
                    if (TextUtils.isEmpty(mPhone)){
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
                public void onNext(Integer integer) {
                    mPresenter.showVerifyText("" + integer);
                }

            });
            mIsCountDown = true;
            mRxManager.add(mSendRepeatSubscription);
            // Disables the verify button for the countdown; showVerify re-enables it when the
            // countdown completes or fails.
            mPresenter.changeEnableVerifyState(false);
            // Skips the request while a validation for this number is still in flight, so a second
            // press during it only restarts the countdown.
            if (!verifyState.containsKey(phone)) {
                doSendVerifyCode(phone);
            }
        }
    }

    /**
     * Sending is a chain: checkPhoneRegisterState first confirms the number is unregistered, and
     * only then calls getVerifyCode.
     */
    private void doSendVerifyCode(String phone) {

        checkPhoneRegisterState(phone);
    }

    /**
     * Requests the SMS with the current area code; only a net-successful response sets
     * mHasSendVerify, any other response shows a server error, and transport errors are only
     * logged.
     */
    private void getVerifyCode(String phone) {
        ValidateApi validateApi = BaseNetApi.getRetrofit().create(ValidateApi.class);
        Observable<UserCountBean> userCountBeanObservable = validateApi.sendSms(phone, getArea());
        mRxManager.add(ObservableFactory.doNetAccess(userCountBeanObservable, new NetSubscriber<UserCountBean>() {

            @Override
            public void onCompleted() {

            }

            @Override
            protected void onHandleError(Throwable e) {
                LogUtils.e(TAG, "sendSms onError: " + e.getMessage());
            }

            @Override
            protected void onHandleNext(UserCountBean userCountBean) {
                LogUtils.e(TAG, "sendSms onNext: ");
                if (userCountBean.isNetSuccess()) {
                    mHasSendVerify = true;
                    ToastManager.showOK(R.string.send_success, false);
                } else {
                    mPresenter.showErrorMessage(R.string.server_error);
                }
            }
        }));
    }

    private void finishSendVerifyCode(String phone) {
        mRxManager.remove(mSendRepeatSubscription);
    }

    @Override
    public void checkVerifyCode(String phone, String code) {

        if (isNumIlleagal(phone)) {
            mPresenter.showErrorMessage(R.string.phone_num_not_right);
        } else if (contentState.containsKey(phone) && contentState.get(phone)) {
            mPresenter.showErrorMessage(R.string.phone_num_has_registered);
        } else {
            LoginNetApi loginNetApi = BaseNetApi.getRetrofit().create(LoginNetApi.class);
            Observable<UserCountBean> netData = loginNetApi.validateSms(phone, code);
            mRxManager.add(ObservableFactory.doNetAccess(netData, new NetSubscriber<UserCountBean>() {

                @Override
                protected void onHandleError(Throwable e) {
                    LogUtils.e(TAG, "手机号 onError: " + e.getMessage());
                }

                @Override
                public void onCompleted() {
                }

                @Override
                protected void onHandleNext(UserCountBean userCountBean) {
                    // Only a response that is both net-successful and action-successful moves to
                    // step 2; a failed action or server err_code 12 is reported as a wrong code,
                    // and anything else as a network error.
                    if (userCountBean.isNetSuccess()) {
                        if (userCountBean.isActionSuccess()) {
                            mPresenter.showSecondStep();
                            mCurrentStep = 2;
                        } else {
                            mPresenter.showErrorMessage(R.string.verify_code_error);
                        }
                    } else {
                        if(userCountBean.err_code==12) {
                            mPresenter.showErrorMessage(R.string.verify_code_error);
                        } else {
                            ToastManager.showNetError();
                        }
                    }
                }
            }));
        }
    }

    /**
     * Pairs each AREA_LIST entry with the NUMBER_LIST entry at the same index, so NUMBER_LIST must
     * be at least as long; mIsShowingArea lets onBackPressed close the list.
     */
    @Override
    public void showAreaChoose() {
        List<String> areaList = new ArrayList<>();
        for (int i = 0; i < PhoneConstant.AREA_LIST.length; i++) {
            String areaStr = PhoneConstant.AREA_LIST[i] + " " + PhoneConstant.NUMBER_LIST[i];
            areaList.add(areaStr);
        }

        mPresenter.showAreaList(areaList);
        mIsShowingArea = true;
    }

    @Override
    public void chooseAreaIndex(int position) {
        // The index is stored before closeAreaChoose runs, so the displayed area and later length
        // checks use the new choice.
        mAreaChooseIndex = position;
        mIsShowingArea = false;
        closeAreaChoose();
    }

    @Override
    public void clickCancelArea() {
        mIsShowingArea = false;
        // Cancel closes the list without calling changeAreaShow, leaving the previous area shown
        // and mAreaChooseIndex unchanged.
        mPresenter.closeAreaChoose();
    }

    @Override
    public void checkPhoneRegisterState(String phone) {
        // Nothing is requested for a wrong-length number, for a number cached as registered (which
        // only shows the error), or for one already being checked.
        if (!isNumIlleagal(phone)) {
            if (contentState.containsKey(phone) && contentState.get(phone)) {
                mPresenter.showErrorMessage(R.string.phone_num_has_registered);
            } else {
                if (!verifyState.containsKey(phone)) {
                    ValidateApi validateApi = BaseNetApi.getRetrofit().create(ValidateApi.class);
                    Observable<UserCountBean> validateObservable = validateApi.validateMobile(phone);
                    Subscription validate = ObservableFactory.doNetAccess(validateObservable, new NetSubscriber<UserCountBean>() {
                        @Override
                        public void onCompleted() {
                            // Both completion and error clear the verifyState entry, so a later
                            // call can retry the check.
                            removeVerifyState(phone);
                        }

                        @Override
                        protected void onHandleError(Throwable e) {
                            LogUtils.e(TAG, "手机号 onError: " + e.getMessage());
                            removeVerifyState(phone);

                        }

                        @Override
                        protected void onHandleNext(UserCountBean validateUserCountBean) {
                            LogUtils.e(TAG, "手机号 onNext: " + "usercount:" + validateUserCountBean.getInfo().getUserCount() + " msg:" + validateUserCountBean.msg);
                            int userCount = validateUserCountBean.getInfo().getUserCount();
                            // A userCount of 1 means taken: the number is cached as true, the
                            // countdown is stopped and the verify button is refreshed from mPhone.
                            // Any other count caches false, which changeButtonState needs before
                            // it enables Next, and requests the SMS.
                            if (userCount == 1) {
                                //该手机号查到了已经注册过的账号
                                contentState.put(phone, true);
                                mPresenter.showErrorMessage(R.string.phone_num_has_registered);
                                mRxManager.remove(mSendRepeatSubscription);
                                mIsCountDown = false;
                                checkVerifyBtnState(mPhone);
                                finishSendVerifyCode(phone);
                            } else {
                                contentState.put(phone, false);
                                getVerifyCode(phone);
                            }
                        }
                    });
                    putVerifyState(phone, validate);
                }
            }
        }

    }

    @Override
    public void checkNickNameState(String nickName) {
    }

    /**
     * Reached only from uploadRegisterInfo after every password rule passes.
     */
    private void checkNickName(String nickName) {
        ValidateApi validateApi = BaseNetApi.getRetrofit().create(ValidateApi.class);
        Observable<ValidateNickNameBean> nickNameObservable = validateApi.validateNickName(nickName);
        mRxManager.add(ObservableFactory.doNetAccess(nickNameObservable, new NetSubscriber<ValidateNickNameBean>() {

            @Override
            public void onCompleted() {

            }

            @Override
            protected void onHandleError(Throwable e) {
                LogUtils.e(TAG, "手机号 onError: " + e.getMessage());
            }

            @Override
            protected void onHandleNext(ValidateNickNameBean validateNickNameBean) {
                LogUtils.e(TAG, "昵称 onNext: " + "usercount:" + validateNickNameBean.getInfo().getUserCount() + " msg:" + validateNickNameBean.msg);
                switch (validateNickNameBean.err_code) {
                    case 0:
                        int userCount = validateNickNameBean.getInfo().getUserCount();
                        // A taken nickname is cached, so the next upload with it is rejected
                        // without a request; any other count sets mIsNickNameOk and starts
                        // register().
                        if (userCount == 1) {
                            mPresenter.showErrorMessage2(R.string.nickname_num_has_registered);
                            contentState.put(nickName, false);
                        } else {
                            mIsNickNameOk = true;
                            register();
                        }
                        break;
                    default:
                        mPresenter.showErrorMessage(R.string.server_error);
                }

            }
        }));
    }

    private void register() {

        LoginNetApi loginNetApi = BaseNetApi.getRetrofit().create(LoginNetApi.class);
        // Uses the values stored by uploadRegisterInfo; the password is sent as its MD5 hash
        // together with the area code, and a net-successful reply continues to login() with the
        // same phone and hash.
        Observable<UserCountBean> register = loginNetApi.register(mNickName, MD5Util.MD5(mPassword), mPhone, getArea());
        mRxManager.add(ObservableFactory.doNetAccess(register, new NetSubscriber<UserCountBean>() {

            @Override
            public void onCompleted() {

            }

            @Override
            protected void onHandleError(Throwable e) {
                LogUtils.e(TAG, "注册 onError: " + e.getMessage());

            }

            @Override
            protected void onHandleNext(UserCountBean registerBean) {
                LogUtils.e(TAG, "注册 onNext");
                if (registerBean.isNetSuccess()) {
                    login();
                } else {
                    mPresenter.showErrorMessage(R.string.server_error);
                }
            }

        }));

    }

    @Override
    public void onAccountChange(String account) {
        // The controller is created once and reused.
        if (mPhoneNumController == null) {
            mPhoneNumController = new PhoneNumController(new PhoneNumController.OnInputListener() {
                @Override
                public void onInputOverLimit() {
                    mPresenter.showErrorMessage(R.string.phone_num_too_long);
                }
            });
        }
        // The digit limit is reset from the current area on each change, so after switching area
        // the new limit applies at the next keystroke.
        mPhoneNumController.setCurrentMaxNum(PhoneConstant.DIGHT[mAreaChooseIndex]);
        mPhoneNumController.onTextChanged(account);
    }

    private void login() {
        LoginNetApi loginNetApi = BaseNetApi.getRetrofit().create(LoginNetApi.class);
        Observable<LoginBean> loginObservable = loginNetApi.login(mPhone, MD5Util.MD5(mPassword));
        mRxManager.add(ObservableFactory.doNetAccess(loginObservable, new NetSubscriber<LoginBean>() {

            @Override
            public void onCompleted() {

            }

            @Override
            protected void onHandleError(Throwable e) {

            }

            @Override
            protected void onHandleNext(LoginBean loginBean) {
                // err_code 0 stores the returned user info in DataManager, binds the push account
                // to the returned uid and then reports success; 5 shows the password error; other
                // codes show a server error.
                switch (loginBean.err_code) {
                    case 0:
                        DataManager.getInstance().setUserInfoBean(loginBean.getInfo(), true);
                        PushServiceController.getInstance().bindAccount(loginBean.getInfo().getUid());
                        mPresenter.registerSuccess();
                        break;
                    case 5:
                        //密码错误
                        mPresenter.showErrorMessage(R.string.secret_error);
                        break;
                    default:
                        mPresenter.showErrorMessage(R.string.server_error);
                }
            }
        }));

    }

    /**
     * Keeps the subscription both in verifyState, which blocks duplicate checks, and in
     * mRxManager.
     */
    private void putVerifyState(String key, Subscription subscription) {
        verifyState.put(key, subscription);
        mRxManager.add(subscription);
    }

    private void removeVerifyState(String key) {
        if (verifyState.containsKey(key)) {
            Subscription subscription = verifyState.get(key);
            mRxManager.remove(subscription);
            verifyState.remove(key);
        }
    }

    @Override
    public void uploadRegisterInfo(String nickName, String newPass, String repPass, String phone) {
        mNickName = nickName;
        mPassword = newPass;
        // register and login later read the phone from mPhone, so it is overwritten here with the
        // argument.
        mPhone = phone;
        if (contentState.containsKey(mNickName)) {
            mPresenter.showErrorMessage2(R.string.nickname_num_has_registered);
            return;
        }
        char[] charArray = mNickName.toCharArray();
        // The length is counted in chars: a 14-char nickname passes and a 15-char one fails.
        if (charArray.length > 14) {
            mPresenter.showErrorMessage2(R.string.nickname_to_long);
            return;
        }

        if (StringUtils.isChinese(newPass)) {
            mPresenter.showErrorMessage2(R.string.pass_not_cn);
        } else if (newPass.length() < 8) {
            mPresenter.showErrorMessage2(R.string.pass_not_long);
        } else if (!TextUtils.equals(newPass, repPass)) {
            mPresenter.showErrorMessage2(R.string.pass_not_same);
        } else {
            if (StringUtils.hasAlphaBet(newPass) && StringUtils.hasNumeric(newPass)) {
                mIsNickNameOk = false;
                checkNickName(nickName);
            } else {
                mPresenter.showErrorMessage2(R.string.pass_num_and_alpha);
            }
        }
    }

    @Override
    public void changeButtonState(String account, String verifyCode) {
        // Stores the inputs and refreshes the verify button first, whatever the Next button
        // outcome.
        mPhone = account;
        mCode = verifyCode;
        checkVerifyBtnState(account);
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(verifyCode)) {
            mPresenter.changeNextBtnState(false);
        } else {
            // Next is enabled only when both fields are non-empty and contentState maps this exact
            // number to false, meaning the server reported it unregistered; an unchecked or
            // registered number keeps Next disabled.
            if (!contentState.containsKey(account)) {
                mPresenter.changeNextBtnState(false);
                return;
            } else {
                //为true则表示已经注册过了
                if (contentState.get(account)) {
                    mPresenter.changeNextBtnState(false);
                    return;
                }

            }
            mPresenter.changeNextBtnState(true);
        }
    }

    /**
     * Builds the verify button code as a sum: 1 when a phone is entered plus 2 once an SMS was
     * sent, giving 0 to 3; for example, a typed number after a successful send gives 3.
     */
    private void checkVerifyBtnState(String account) {
        if (!mIsCountDown) {
            int verifyBtnShow = 0;
            if (!TextUtils.isEmpty(account)) {
                verifyBtnShow = PHONE;
            }
            if (mHasSendVerify) {
                verifyBtnShow += 2;
            }
            mPresenter.setVerifyButtonState(verifyBtnShow);
        }
    }

    @Override
    public boolean onBackPressed() {
        boolean isBackPressed = false;
        if (mIsShowingArea) {
            mIsShowingArea = false;
            closeAreaChoose();
            isBackPressed = true;
        } else if(mCurrentStep == 2) {
            mPresenter.showFisrtStep();
            mCurrentStep = 1;
            isBackPressed = true;
        }
        return isBackPressed;
    }

    private void closeAreaChoose() {
        // Also updates the shown area code and name from mAreaChooseIndex, so closing by back
        // applies the current index as well.
        mPresenter.closeAreaChoose();
        if (mAreaChooseIndex > -1) {
            mPresenter.changeAreaShow(PhoneConstant.NUMBER_LIST[mAreaChooseIndex], PhoneConstant.AREA_LIST[mAreaChooseIndex]);
        }
    }

    private boolean isNumIlleagal(String phone) {
        // Compares only the length with the area's digit count, not the characters; phone must be
        // non-null, since length() is called on it.
        return phone.length() != PhoneConstant.DIGHT[mAreaChooseIndex];
    }

    private String getArea() {
        // The area code sent with the SMS and register requests.
        return PhoneConstant.NUMBER_LIST[mAreaChooseIndex];
    }
}
