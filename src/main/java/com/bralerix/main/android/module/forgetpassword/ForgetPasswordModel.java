/*
 * Drives a two-step password reset by phone. Step one checks the number's length for the chosen
 * area and asks the server whether the number has an account. If it does, an SMS code is sent, and
 * a later call validates that code. Step two checks the new password locally and uploads its MD5
 * hash for the last phone number seen. Per-number maps remember which numbers were found
 * unregistered and which lookups are still in flight, and a 60-second countdown blocks repeat
 * sends. The area index chosen in the picker sets both the expected number length and the area
 * code sent with the SMS request.
 */
package com.bralerix.main.android.module.forgetpassword;

import android.text.TextUtils;

import com.bralerix.main.android.R;
import com.bralerix.main.android.base.BaseModel;
import com.bralerix.main.android.base.ICache;
import com.bralerix.main.android.base.SelfSubScriber;
import com.bralerix.main.android.constant.PhoneConstant;
import com.bralerix.main.android.controller.PhoneNumController;
import com.bralerix.main.android.databean.UserCountBean;
import com.bralerix.main.android.manager.ToastManager;
import com.bralerix.main.android.netapi.BaseNetApi;
import com.bralerix.main.android.netapi.LoginNetApi;
import com.bralerix.main.android.netapi.NetSubscriber;
import com.bralerix.main.android.netapi.SecretApi;
import com.bralerix.main.android.netapi.ValidateApi;
import com.bralerix.main.android.util.LogUtils;
import com.bralerix.main.android.util.MD5Util;
import com.bralerix.main.android.util.ObservableFactory;
import com.bralerix.main.android.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscription;

public class ForgetPasswordModel extends BaseModel<ForgetPasswordPresenter> implements ForgetPasswordContract.Model {
    private static final String TAG = "ForgetPasswordModel";

    private static final int NOT_REGISTER = 0;
    private static final int REGISTER = 1;
    private final static int PHONE = 1;
    private final static int PASS = 1 << 1;
    /**
     * Index into PhoneConstant's parallel arrays (AREA_LIST, NUMBER_LIST, DIGHT); it starts at 0,
     * so a default area is in force before the picker is ever used.
     */
    private int mAreaChooseIndex = 0;
    /**
     * True while the area list is open, so onBackPressed closes it before doing anything else.
     */
    private boolean mIsShowingArea;
    /**
     * Either 1 or 2; onBackPressed uses 2 to step back to the first screen instead of leaving.
     */
    private int mCurrentStep = 1;
    private String uid;
    private String token;
    private PhoneNumController mPhoneNumController;
    /**
     * Set after a successful SMS send; checkVerifyBtnState adds 2 to the button status once it is
     * true.
     */
    private boolean mHasSendVerify;
    /**
     * True while the 60-second countdown runs; checkVerifyBtnState leaves the button alone then,
     * so the countdown text is not overwritten.
     */
    private boolean mIsCountDown;
    private Subscription mSendRepeatSubscription;
    /**
     * Number -> true if the registration lookup found a user count other than 1, false if it found
     * exactly 1. Numbers not yet looked up are absent, which keeps the Next button disabled.
     */
    private HashMap<String, Boolean> contentState = new HashMap<>();
    /**
     * Number the password upload is sent for; set by checkVerifyCode and changeNextButtonState, so
     * it follows the last input seen.
     */
    private String mPhone;
    /**
     * Number -> registration lookup still in flight; a second lookup for the same number is
     * skipped until the first completes or fails.
     */
    private HashMap<String, Subscription> verifyState = new HashMap<>();

    public ForgetPasswordModel(ForgetPasswordPresenter presenter, ICache cache) {
        super(presenter, cache);
    }

    //发送验证码
    @Override
    public void sendVerifyCode(String account) {
        if (isNumIlleagal(account)) {
            mPresenter.showErrorMessage(R.string.phone_num_not_right);
            return;
        }
        // A number already known to be unregistered is refused without a request or countdown;
        // get() cannot return null here because containsKey is checked first and only Boolean
        // literals are stored.
        if (contentState.containsKey(account) && contentState.get(account)) {
            mPresenter.showErrorMessage(R.string.phone_num_not_registered);
        } else {
            //60s倒计时
            mIsCountDown = true;
            // The countdown starts before the server has confirmed the number; if the lookup later
            // finds it unregistered, checkPhoneRegisterState removes this subscription and resets
            // the button.
            mSendRepeatSubscription = ObservableFactory.getCountDown(60).subscribe(new SelfSubScriber<Integer>() {
                @Override
                public void onCompleted() {
                    // When the countdown ends, state 2 or 3 is picked by whether a number is
                    // present, matching checkVerifyBtnState with a sent code assumed.
                    mPresenter.showVerify();
                    mIsCountDown = false;
                    if (TextUtils.isEmpty(mPhone)) {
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
                public void onNext(Integer i) {
                    mPresenter.showVerifyText(i + "");
                }
            });
            mRxManager.add(mSendRepeatSubscription);
            mPresenter.changeEnableVerifyState(false);
            // If a lookup for this number is already in flight, only the countdown restarts and no
            // second request goes out.
            if (!verifyState.containsKey(account)) {
                doSendVerifyCode(account);
            }
        }
    }

    private void doSendVerifyCode(final String account) {
        checkPhoneRegisterState(account);

    }

    //发送短信验证码
    private void getVerifyCode(String account) {
            ValidateApi validateApi = BaseNetApi.getRetrofit().create(ValidateApi.class);
            // The dialing code for the current picker index is sent along with the number.
            Observable<UserCountBean> observable = validateApi.sendSms(account,getArea());
            ObservableFactory.doNetAccess(observable, new NetSubscriber<UserCountBean>() {
                @Override
                protected void onHandleError(Throwable e) {
                    LogUtils.e(TAG, "sendSms onError: "+e.getMessage());
                }

                @Override
                public void onCompleted() {

                }

                @Override
                protected void onHandleNext(UserCountBean userCountBean) {
                    LogUtils.e(TAG, "sendSms onNext: ");
                    // Only a net-level success marks the code as sent; otherwise a server error is
                    // shown and the countdown keeps running.
                    if (userCountBean.isNetSuccess()) {
                        mHasSendVerify = true;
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

    private void finishSendVerifyCode(String account) {
        mRxManager.remove(mSendRepeatSubscription);
    }

    /**
     * Registers the lookup with mRxManager as well, so it is cleared along with the other managed
     * subscriptions.
     */
    private void putVerifyState(String account, Subscription subscription) {
        verifyState.put(account, subscription);
        mRxManager.add(subscription);
    }

    /**
     * Called from both completion and error of the lookup, so a later sendVerifyCode can look the
     * same number up again.
     */
    private void removeVerifyState(String account) {
        if (verifyState.containsKey(account)) {
            Subscription subscription = verifyState.get(account);
            mRxManager.remove(subscription);
            verifyState.remove(account);
        }
    }

    //校验短信验证码
    @Override
    public void checkVerifyCode(String account, String sms) {
        // mPhone is stored before the checks, so it changes even when the number is then rejected.
        mPhone = account;
        if (isNumIlleagal(account)) {
            mPresenter.showErrorMessage(R.string.phone_num_not_right);
            return;
        }
        if (contentState.containsKey(account) && contentState.get(account)) {
            mPresenter.showErrorMessage(R.string.phone_num_not_registered);
        } else {
            LoginNetApi loginNetApi = BaseNetApi.getRetrofit().create(LoginNetApi.class);
            Observable<UserCountBean> observable = loginNetApi.validateSms(account,sms);
            mRxManager.add(ObservableFactory.doNetAccess(observable, new NetSubscriber<UserCountBean>() {

                @Override
                protected void onHandleError(Throwable e) {
                    LogUtils.e(TAG, "手机号 onError: "+e.getMessage());
                }

                @Override
                public void onCompleted() {

                }

                @Override
                protected void onHandleNext(UserCountBean userCountBean) {
                    // Net success with action failure means a wrong code; a net failure with
                    // err_code 12 is also shown as a wrong code, and any other net failure as a
                    // network error.
                    if(userCountBean.isNetSuccess()){
                        if(userCountBean.isActionSuccess()){
                            showSecondStep();
                        }else{
                            mPresenter.showErrorMessage(R.string.verify_code_error);
                        }
                    }else{
                        if(userCountBean.err_code == 12){
                            mPresenter.showErrorMessage(R.string.verify_code_error);
                        }else{
                            ToastManager.showNetError();
                        }
                    }
                }
            }));
        }
    }

    /**
     * Also the second half of sendVerifyCode: the SMS is requested only after the server reports
     * the number registered.
     */
    public void checkPhoneRegisterState(final String account) {
        // Unlike the public entry points, an invalid length returns here without showing a
        // message.
        if(isNumIlleagal(account)){
            return;
        }
        if (contentState.containsKey(account) && contentState.get(account)) {
            mPresenter.showErrorMessage(R.string.phone_num_not_registered);
        } else {
            if (!verifyState.containsKey(account)) {
                ValidateApi validateApi = BaseNetApi.getRetrofit().create(ValidateApi.class);
                Observable<UserCountBean> observable = validateApi.validateMobile(account);
                Subscription validate = ObservableFactory.doNetAccess(observable, new NetSubscriber<UserCountBean>() {

                    @Override
                    public void onCompleted() {
                        removeVerifyState(account);
                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        LogUtils.e(TAG, "手机号 onError: "+e.getMessage());
                        removeVerifyState(account);
                    }

                    @Override
                    protected void onHandleNext(UserCountBean validateUserCountBean) {
                        LogUtils.e(TAG, "手机号 onNext: "+"usercount:"+validateUserCountBean.getInfo().getUserCount()+" msg:"+validateUserCountBean.msg);
                        // Exactly one matching user counts as registered; 0 or any other count is
                        // treated as unregistered and cached as true in contentState.
                        if(validateUserCountBean.getInfo().getUserCount() == 1){
                            getVerifyCode(account);
                            contentState.put(account, false);
                        }else{
                            contentState.put(account, true);
                            mPresenter.showErrorMessage(R.string.phone_num_not_registered);
                            // Stopping the countdown and clearing mIsCountDown before
                            // checkVerifyBtnState lets it restore the button at once; e.g. a
                            // non-empty number with no code sent yet gives status 1.
                            mRxManager.remove(mSendRepeatSubscription);
                            mIsCountDown = false;
                            checkVerifyBtnState(account);
                            finishSendVerifyCode(account);
                        }
                    }
                });
                putVerifyState(account, validate);
            }
        }
    }

    private void checkVerifyBtnState(String account) {
        if(!mIsCountDown){
            // Status is 1 for a non-empty number plus 2 once a code has been sent, so 0 to 3; e.g.
            // an empty number with a code already sent gives 2.
            int status = 0;
            if(!TextUtils.isEmpty(account)){
                status = 1;
            }
            if(mHasSendVerify){
                status+=2 ;
            }
            mPresenter.setVerifyButtonState(status);
        }
    }

    private void showSecondStep() {
        mPresenter.showSecondStep();
        mCurrentStep = 2;
    }

    /**
     * Only the length is checked, against the digit count for the selected area; account must be
     * non-null.
     */
    private boolean isNumIlleagal(String account) {
        int need = PhoneConstant.DIGHT[mAreaChooseIndex];
        return account.length() != need;
    }

    @Override
    public void showAreaChoose() {
        // Each entry pairs an area name with its dialing code at the same index, so the index the
        // view returns maps straight back into the same arrays.
        List<String> areaList = new ArrayList<>();
        for(int i=0;i<PhoneConstant.AREA_LIST.length;i++){
            areaList.add(PhoneConstant.AREA_LIST[i]+" "+PhoneConstant.NUMBER_LIST[i]);
        }
        mPresenter.showAreaList(areaList);
        mIsShowingArea = true;
    }

    @Override
    public void chooseAreaIndex(int index) {
        // The index comes from the view and is not range-checked here; closeAreaChoose reads both
        // arrays at it to update the shown area.
        mAreaChooseIndex = index;
        mIsShowingArea = false;
        closeAreaChoose();
    }

    @Override
    public void clickCancelArea() {
        mIsShowingArea = false;
        mPresenter.closeAreaChoose();
    }

    @Override
    public void changeNextButtonState(String account, String verify) {
        mPhone = account;
        // Also refreshes the verify button, since typing can change whether the number is empty.
        checkVerifyBtnState(account);
        // Next is enabled only when both fields are filled and the number has been looked up and
        // found registered (cached false).
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(verify)) {
            mPresenter.changeNextBtnState(false);
        } else {
            if (!contentState.containsKey(account)) {
                mPresenter.changeNextBtnState(false);
            } else if (contentState.get(account)) {
                mPresenter.changeNextBtnState(false);
            } else {
                mPresenter.changeNextBtnState(true);
            }
        }
    }

    @Override
    public void uploadNewPassword(String num, String pass) {

        // Checks run in order and only the first failure is shown: both entries match, at least 8
        // characters, no Chinese, at least one letter and one digit; e.g. "abcdefgh" passes the
        // length check but fails the last one.
        if(!TextUtils.equals(num,pass)){
            mPresenter.showErrorMessageStep2(R.string.pass_not_same);
        }else if(num.length()<8){
                mPresenter.showErrorMessageStep2(R.string.pass_not_long);
        }else if(StringUtils.isChinese(num)){
            mPresenter.showErrorMessageStep2(R.string.pass_not_cn);
        }else if(!StringUtils.hasAlphaBet(num)||!StringUtils.hasNumeric(num)){
            mPresenter.showErrorMessageStep2(R.string.pass_num_and_alpha);
        } else{
            SecretApi secretApi = BaseNetApi.getRetrofit().create(SecretApi.class);
            // Sends the number kept in mPhone, not one passed in, and only the MD5 hash of the
            // password.
            Observable<UserCountBean> usercount = secretApi.pwdUpdateForget(mPhone,MD5Util.MD5(num));
            mRxManager.add(ObservableFactory.doNetAccess(usercount, new NetSubscriber<UserCountBean>() {
                @Override
                protected void onHandleError(Throwable e) {
                    LogUtils.e("pwdUpdateForget", "onHandleError");
                }

                @Override
                public void onCompleted() {

                }

                @Override
                protected void onHandleNext(UserCountBean userCountBean) {
                    if(userCountBean.isNetSuccess()){
                        if(userCountBean.isActionSuccess()){
                            mPresenter.onPassChangeSuccess();
                        }else{
                            ToastManager.showServerError();
                        }
                    }else{
                        ToastManager.showServerError();
                    }
                }
            }));
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns true when the back press was consumed, first by the open area list, then by the
        // step-2 screen; false lets the caller handle it.
        if (mIsShowingArea) {
            mIsShowingArea = false;
            closeAreaChoose();
            return true;
        } else if (mCurrentStep == 2) {
            mPresenter.showFirstStep();
            mCurrentStep = 1;
            return true;
        }
        return false;
    }

    private void closeAreaChoose() {
        mPresenter.closeAreaChoose();
        // Guards against a negative index; the picker index starts at 0.
        if (mAreaChooseIndex > -1) {
            mPresenter.changeAreaShow(PhoneConstant.NUMBER_LIST[mAreaChooseIndex], PhoneConstant.AREA_LIST[mAreaChooseIndex]);
        }
    }

    @Override
    public void onAccountChange(String account) {
        // The controller is built once; the max length is reset on every change, so a new area
        // choice takes effect on the next keystroke.
        if (mPhoneNumController == null) {
            mPhoneNumController = new PhoneNumController(new PhoneNumController.OnInputListener() {
                @Override
                public void onInputOverLimit() {
                    mPresenter.showErrorMessage(R.string.phone_num_too_long);
                }
            });
        }
        mPhoneNumController.setCurrentMaxNum(PhoneConstant.DIGHT[mAreaChooseIndex]);
        mPhoneNumController.onTextChanged(account);
    }

}
