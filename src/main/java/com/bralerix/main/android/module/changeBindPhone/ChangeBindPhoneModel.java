/*
 * Drives a three-step flow for changing the bound phone: show the masked current number, verify
 * the old number by SMS code, then enter and verify a new number. mCurrentStep decides which
 * number, text and button each shared handler works on. Sending a code starts a 60-tick countdown.
 * For the old number the SMS goes out at once. For the new number a registration check runs first,
 * and its results are cached in contentState while in-flight requests are tracked in verifyState.
 * initData must run before onChangeClick, because it loads the old number and district that later
 * requests use.
 */
package com.bralerix.main.android.module.changeBindPhone;

import android.text.TextUtils;

import com.bralerix.main.android.R;
import com.bralerix.main.android.base.BaseModel;
import com.bralerix.main.android.base.ICache;
import com.bralerix.main.android.base.SelfSubScriber;
import com.bralerix.main.android.constant.PhoneConstant;
import com.bralerix.main.android.controller.PhoneNumController;
import com.bralerix.main.android.databean.UserCountBean;
import com.bralerix.main.android.manager.DataManager;
import com.bralerix.main.android.manager.ToastManager;
import com.bralerix.main.android.netapi.BaseNetApi;
import com.bralerix.main.android.netapi.LoginNetApi;
import com.bralerix.main.android.netapi.NetSubscriber;
import com.bralerix.main.android.netapi.ValidateApi;
import com.bralerix.main.android.util.LogUtils;
import com.bralerix.main.android.util.ObservableFactory;
import com.bralerix.main.android.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;

public class ChangeBindPhoneModel extends BaseModel<ChangeBindPhoneContract.Presenter> implements ChangeBindPhoneContract.Model {
    private static final String TAG = "ChangeBindPhoneModel";

    /**
     * Step values passed to the view through setVerifyButtonState; any step other than
     * SHOW_OLD_VERIFY is treated as the new-number step by the branching methods.
     */
    public static final int SHOW_CURRENT = 0;
    public static final int SHOW_OLD_VERIFY = 1;
    public static final int SHOW_NEW = 2;

    private int mCurrentStep = SHOW_CURRENT;
    private boolean mIsCountDown;
    private boolean mHasSendVerify;
    private Subscription mSendRepeatSubscription;
    private PhoneNumController mPhoneNumController;
    /**
     * Index into the parallel PhoneConstant arrays AREA_LIST, NUMBER_LIST and DIGHT; 0 selects the
     * first entry until the user picks another area.
     */
    private int mAreaChooseIndex = 0;
    private boolean mIsShowingArea;

    private String mOldPhone;
    private String mNewPhone;
    private String mOldDistrict;

    /**
     * Cache of registration results per phone number: true means registered, false means free.
     * Entries are only added and never removed here.
     */
    private HashMap<String, Boolean> contentState = new HashMap<>();
    //正在进行的号码注册校验请求
    private HashMap<String, Subscription> verifyState = new HashMap<>();

    public ChangeBindPhoneModel(ChangeBindPhoneContract.Presenter presenter, ICache iCache) {
        super(presenter, iCache);
    }

    @Override
    public void onChangeClick() {
        mCurrentStep = SHOW_OLD_VERIFY;
        mPresenter.showVerify();
        this.checkVerifyBtnState(mOldPhone);
    }

    @Override
    public boolean onBackPressed() {
        if (mIsShowingArea) {
            mIsShowingArea = false;
            mPresenter.closeAreaChoose();
            return true;
        }
        return false;
    }

    @Override
    public void onClickVerifySend() {
        mIsCountDown = true;
        // The subscription is kept so that later steps can cancel the countdown early, for example
        // when the step changes or the number is already registered.
        mSendRepeatSubscription = ObservableFactory.getCountDown(60).subscribe(new SelfSubScriber<Integer>() {
            @Override
            public void onCompleted() {
                mIsCountDown = false;
                if (mCurrentStep == SHOW_OLD_VERIFY) {
                    checkVerifyBtnState(mOldPhone);
                } else {
                    checkVerifyBtnState(mNewPhone);
                }
            }

            @Override
            public void onError(Throwable e) {
                mIsCountDown = false;
                if (mCurrentStep == SHOW_OLD_VERIFY) {
                    checkVerifyBtnState(mOldPhone);
                } else {
                    checkVerifyBtnState(mNewPhone);
                }
            }

            @Override
            public void onNext(Integer integer) {
                if (mCurrentStep == SHOW_OLD_VERIFY) {
                    mPresenter.showOldVerifyText("" + integer);
                } else {
                    mPresenter.showNewVerifyText("" + integer);
                }
            }
        });
        mRxManager.add(mSendRepeatSubscription);

        // Old number: send the SMS directly. New number: first check registration, and send only
        // if the number is free.
        if (mCurrentStep == SHOW_OLD_VERIFY) {
            this.checkVerifyBtnState(mOldPhone);
            getVerifyCode(mOldPhone);
        } else {
            this.checkVerifyBtnState(mNewPhone);
            checkPhoneRegisterState(mNewPhone);
        }
    }

    @Override
    public void onClickOldVerifyNext(String account) {
        checkVerifyCode(mOldPhone, account);
    }

    @Override
    public void checkVerifyState(String inputOld, String inputNew) {
        if (mCurrentStep == SHOW_OLD_VERIFY) {
            if (TextUtils.isEmpty(inputOld)) {
                mPresenter.changeOldNextBtnState(false);
            } else {
                mPresenter.changeOldNextBtnState(true);
            }
        } else {
            if (TextUtils.isEmpty(inputNew)) {
                mPresenter.changeNewNextBtnState(false);
            } else {
                mPresenter.changeNewNextBtnState(true);
            }
        }
    }

    @Override
    public void onClickUpload() {

    }

    @Override
    public void showAreaChoose() {
        List<String> areaList = new ArrayList<>();
        for (int i = 0; i < PhoneConstant.AREA_LIST.length; i++) {
            areaList.add(PhoneConstant.AREA_LIST[i] + " " + PhoneConstant.NUMBER_LIST[i]);
        }
        mPresenter.showAreaList(areaList);
        mIsShowingArea = true;
    }

    @Override
    public void chooseAreaIndex(int position) {
        mAreaChooseIndex = position;
        this.closeAreaChoose();
    }

    @Override
    public void clickCancelArea() {
        mIsShowingArea = false;
        mPresenter.closeAreaChoose();
    }

    @Override
    public void onAccountChange(String inputString) {
        if (mPhoneNumController == null) {
            mPhoneNumController = new PhoneNumController(new PhoneNumController.OnInputListener() {
                @Override
                public void onInputOverLimit() {
                    mPresenter.showErrorMessage(R.string.phone_num_too_long);
                }
            });
        }
        mPhoneNumController.setCurrentMaxNum(PhoneConstant.DIGHT[mAreaChooseIndex]);
        mPhoneNumController.onTextChanged(inputString);
        // The raw input is stored as the new number regardless of whether the controller reported
        // it as too long.
        mNewPhone = inputString;
    }

    @Override
    public void initData() {
        mOldPhone = DataManager.getInstance().getUserInfoBean().getPhone();
        mOldDistrict = DataManager.getInstance().getUserInfoBean().getNote1();
        // Only the masked form from StringUtils.getSecretAccount reaches the view; the raw number
        // stays in mOldPhone.
        mPresenter.showOldPhone(StringUtils.getSecretAccount(mOldPhone));
    }

    /**
     * Encodes button state as bit sum: +1 if the account is non-empty, +2 if a code was sent. For
     * a typed number with a code already sent, 1 + 2 = 3; for an empty number with nothing sent,
     * 0. Nothing is pushed while a countdown runs.
     */
    private void checkVerifyBtnState(String account) {
        if (!mIsCountDown) {
            int verifyCode = 0;
            if (!TextUtils.isEmpty(account)) {
                verifyCode = 1;
            }
            if (mHasSendVerify) {
                verifyCode = verifyCode + 2;
            }
            mPresenter.setVerifyButtonState(mCurrentStep, verifyCode);
        }
    }

    /**
     * After closing the list, shows the code and area name for the chosen index.
     */
    private void closeAreaChoose() {
        mIsShowingArea = false;
        mPresenter.closeAreaChoose();
        if (mAreaChooseIndex > -1) {
            mPresenter.changeAreaShow(PhoneConstant.NUMBER_LIST[mAreaChooseIndex], PhoneConstant.AREA_LIST[mAreaChooseIndex]);
        }
    }

    /**
     * Checks the SMS code for the given phone. A phone cached as registered in contentState is
     * rejected before any request.
     */
    public void checkVerifyCode(final String phone, String code) {
        if (contentState.containsKey(phone) && contentState.get(phone)) {
            mPresenter.showErrorMessage(R.string.phone_num_has_registered);
        } else {
            LoginNetApi loginNetApi = BaseNetApi.getRetrofit().create(LoginNetApi.class);
            mRxManager.add(ObservableFactory.doNetAccess(loginNetApi.validateSms(phone, code),
                    new NetSubscriber<UserCountBean>() {
                        @Override
                        protected void onHandleError(Throwable e) {
                            LogUtils.e(TAG, "手机号 onError: " + e.getMessage());
                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        protected void onHandleNext(UserCountBean countBean) {
                            if (countBean.isNetSuccess()) {
                                if (countBean.isActionSuccess()) {
                                    // On success in the old step, moves to SHOW_NEW and clears the
                                    // sent flag and countdown, so the new step's button starts
                                    // from a fresh state.
                                    if (mCurrentStep == SHOW_OLD_VERIFY) {
                                        mPresenter.showNew();
                                        mCurrentStep = SHOW_NEW;
                                        mHasSendVerify = false;
                                        mRxManager.remove(mSendRepeatSubscription);
                                        mIsCountDown = false;
                                        checkVerifyBtnState(mNewPhone);
                                    }
                                } else {
                                    mPresenter.showErrorMessage(R.string.verify_code_error);
                                }
                            } else {
                                // A failed response with err_code 12 is reported as a wrong code;
                                // any other failure shows the generic network error.
                                if (countBean.err_code == 12) {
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
     * Runs at most one registration request per phone at a time. A cached "registered" result
     * short-circuits with an error, while a cached "free" result still triggers a new request.
     */
    public void checkPhoneRegisterState(final String phone) {
        //有缓存，已被注册是true，未被注册是false
        if (contentState.containsKey(phone) && contentState.get(phone)) {
            mPresenter.showErrorMessage(R.string.phone_num_has_registered);
            return;
        }

        //该号码的校验请求进行中
        if (verifyState.containsKey(phone)) {
            return;
        }

        ValidateApi validateApi = BaseNetApi.getRetrofit().create(ValidateApi.class);
        Subscription subscription = ObservableFactory.doNetAccess(validateApi.validateMobile(phone), new NetSubscriber<UserCountBean>() {
            @Override
            protected void onHandleError(Throwable e) {
                LogUtils.e(TAG, "手机号 onError: " + e.getMessage());
                removeVerifyState(phone);
            }

            @Override
            public void onCompleted() {
                removeVerifyState(phone);
            }

            @Override
            protected void onHandleNext(UserCountBean userCountBean) {
                LogUtils.e(TAG, "手机号 onNext: " + "usercount:" + userCountBean.getInfo().getUserCount() + " msg:" + userCountBean.msg);
                // A user count of 1 is treated as registered: the countdown is cancelled, the
                // button is refreshed and no SMS is sent. Any other count caches the number as
                // free and requests the SMS.
                if (userCountBean.getInfo().getUserCount() == 1) {
                    //已被注册
                    contentState.put(phone, true);
                    mPresenter.showErrorMessage(R.string.phone_num_has_registered);
                    mRxManager.remove(mSendRepeatSubscription);
                    mIsCountDown = false;
                    checkVerifyBtnState();
                    finishSendVerifyCode(phone);
                } else {
                    //没被注册
                    contentState.put(phone, false);
                    getVerifyCode(phone);
                }
            }
        });
        // Recorded after the request is built, and cleared on error or completion, so a later send
        // click for the same number can query again.
        putVerifyState(phone, subscription);
    }

    /**
     * Refreshes the button from whichever number belongs to the current step.
     */
    private void checkVerifyBtnState() {
        if (mCurrentStep == SHOW_OLD_VERIFY) {
            checkVerifyBtnState(mOldPhone);
        } else {
            checkVerifyBtnState(mNewPhone);
        }
    }

    private void finishSendVerifyCode(String phone) {
        this.mRxManager.remove(mSendRepeatSubscription);
    }

    /**
     * Also adds the subscription to mRxManager, from which removeVerifyState later takes it out.
     */
    private void putVerifyState(String phone, Subscription subscription) {
        verifyState.put(phone, subscription);
        mRxManager.add(subscription);
    }

    private void removeVerifyState(String phone) {
        if (verifyState.containsKey(phone)) {
            Subscription subscription = verifyState.get(phone);
            mRxManager.remove(subscription);
            verifyState.remove(phone);
        }
    }

    /**
     * The sent flag is set only on a successful response. It changes the
     * button state only after the countdown ends.
     */
    private void getVerifyCode(String phone) {
        // The district sent is always mOldDistrict from initData, for both the old and the new
        // number.
        ValidateApi validateApi = BaseNetApi.getRetrofit().create(ValidateApi.class);
        mRxManager.add(ObservableFactory.doNetAccess(validateApi.sendSms(phone, mOldDistrict), new NetSubscriber<UserCountBean>() {
            @Override
            protected void onHandleError(Throwable e) {
                LogUtils.e(TAG, "sendSms onError: " + e.getMessage());
            }

            @Override
            public void onCompleted() {

            }

            @Override
            protected void onHandleNext(UserCountBean bean) {
                LogUtils.e(TAG, "sendSms onNext: ");
                if (bean.isNetSuccess()) {
                    mHasSendVerify = true;
                    ToastManager.showOK(R.string.send_success, false);
                } else {
                    ToastManager.showNetError();
                }
            }
        }));
    }
}
