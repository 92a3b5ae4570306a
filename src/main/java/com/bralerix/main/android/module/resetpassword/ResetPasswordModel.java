/*
 * Runs a multi-screen reset flow as a step machine: changing the login password after SMS
 * verification, a path for a disabled bound phone (pick a problem, then a followed user), and
 * setting or recovering a six-digit payment secret. The view's callbacks come in through the
 * Presenter interface, update fields and mCurrentStep, and answer with show/set calls on
 * mPresenter. Network checks (mobile validation, SMS send, SMS validation, password update) run
 * through Retrofit APIs and ObservableFactory, and most subscriptions are registered with
 * mRxManager. Input callbacks must run before the Next/Upload clicks, because those clicks read
 * the values stored by the callbacks.
 */
package com.bralerix.main.android.module.resetpassword;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;

import com.bralerix.main.android.R;
import com.bralerix.main.android.base.BaseModel;
import com.bralerix.main.android.base.ICache;
import com.bralerix.main.android.base.SelfSubScriber;
import com.bralerix.main.android.databean.ChooseBean;
import com.bralerix.main.android.databean.UserBean;
import com.bralerix.main.android.databean.UserCountBean;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.manager.DataManager;
import com.bralerix.main.android.manager.ToastManager;
import com.bralerix.main.android.module.forgetpassword.ForgetPasswordActivity;
import com.bralerix.main.android.module.thirdloginpassset.ThirdLoginPassSetActivity;
import com.bralerix.main.android.netapi.BaseNetApi;
import com.bralerix.main.android.netapi.LoginNetApi;
import com.bralerix.main.android.netapi.NetSubscriber;
import com.bralerix.main.android.netapi.SecretApi;
import com.bralerix.main.android.netapi.ValidateApi;
import com.bralerix.main.android.util.ActivityUtil;
import com.bralerix.main.android.util.LogUtils;
import com.bralerix.main.android.util.MD5Util;
import com.bralerix.main.android.util.ObservableFactory;
import com.bralerix.main.android.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;

/**
 * All per-screen state lives in instance fields, so one instance has to serve the whole flow,
 * including back navigation.
 */
public class ResetPasswordModel extends BaseModel<ResetPasswordContract.Presenter> implements ResetPasswordContract.Model {
    public static final String TAG = "ResetPasswordModel";

    /**
     * RESET_GETMONEY/RESET_LOGIN are click codes for onClickFirstStep, and
     * RESET_LOGIN_CHANGE/RESET_LOGIN_FORGET are click codes for onClickResetStep; they are read in
     * separate switches, so the repeated values 0 and 1 never meet.
     */
    public static final int RESET_GETMONEY = 1;

    public static final int RESET_LOGIN = 0;

    public static final int RESET_LOGIN_CHANGE = 0;

    public static final int RESET_LOGIN_FORGET = 1;

    /**
     * Length at which onSecretChange treats a payment secret as complete and moves to the next
     * secret screen.
     */
    public static final int SECRET_LENGTH = 6;

    /**
     * The step constants are the values mCurrentStep takes: the login path uses 1 to 6, the money
     * path 20 to 23 and 31 to 33, and onBackPress maps most of them to an earlier step.
     */
    public static final int FIRST_STEP = 1;

    public static final int RESET_LOGIN_STEP = 2;

    public static final int RESET_LOGIN_CHANGE_VERFIY_STEP = 3;

    public static final int RESET_MONEY_STEP = 20;

    public static final int RESET_MONEY_SET_OLD_STEP = 21;

    public static final int RESET_MONEY_SET_NEW_STEP = 22;

    public static final int RESET_MONEY_SET_REPEAT_STEP = 23;

    public static final int RESET_LOGIN_CHANGE_PHONE_DISABLE_STEP = 4;

    public static final int RESET_LOGIN_CHANGE_INPUT_STEP = 4;

    public static final int RESET_LOGIN_CHANGE_PHONE_DISABLE_PROBLEM_STEP = 5;

    public static final int RESET_LOGIN_CHANGE_PHONE_DISABLE_USER_STEP = 6;

    public static final int RESET_MONEY_FORGET = 31;
    public static final int RESET_MONEY_FORGET_PROBLEM = 32;
    public static final int RESET_MONEY_FORGET_USER = 33;

    /**
     * Current screen of the flow; every click handler and onBackPress branches on it.
     */
    private int mCurrentStep = FIRST_STEP;

    /**
     * Per-phone result of validateMobile: true when the server reported a user count other than 1,
     * false when it reported exactly 1.
     */
    private HashMap<String, Boolean> contentState = new HashMap<>();

    /**
     * Validation request currently in flight per phone; its presence stops a second validateMobile
     * call for the same number.
     */
    private HashMap<String, Subscription> verifyState = new HashMap<>();

    /**
     * Latest phone and code text from onChangeLoginContentChange; the Next click and the end of
     * the countdown read them.
     */
    private String mChangeLoginPhone;

    private String mChangeLoginVerify;

    /**
     * True while the resend countdown runs; checkVerifyBtnState does nothing during it, so the
     * countdown text is not overwritten.
     */
    private boolean mIsCountDown;

    /**
     * Latest password inputs from onChangeLoginUploadChange, read by onClickChangeLoginUpload.
     */
    private String mNewPass;

    private String mOldPass;

    private String mRepeatass;

    private String mPhoneDisableOld;

    private String mOldSecret;

    private String mNewSecret;

    /**
     * Built once by initList; the isChoose flags are changed in place, so a selection stays after
     * the user moves between screens.
     */
    private List<ChooseBean> mChangeLoginProblemList;

    private List<UserBean> mChangeLoginUserList;

    /**
     * Set only after the server confirms an SMS send; it adds 2 to the button state in
     * checkVerifyBtnState.
     */
    private boolean mHasSendVerify;

    /**
     * Countdown subscription, kept so a failed registration check can drop it from mRxManager.
     */
    private Subscription mSendRepeatSubscription;

    public ResetPasswordModel(ResetPasswordContract.Presenter presenter, ICache iCache) {
        super(presenter, iCache);
    }

    /**
     * 第一个界面点击:重置登录/重置提现
     *
     * @param type
     */
    @Override
    public void onClickFirstStep(int type) {
        // Any other type is ignored and leaves mCurrentStep unchanged.
        switch (type) {
            case RESET_LOGIN:
                mPresenter.showResetLogin();
                mCurrentStep = RESET_LOGIN_STEP;
                break;
            case RESET_GETMONEY:
                mPresenter.showResetMoney();
                mCurrentStep = RESET_MONEY_STEP;
                break;
        }
    }

    /**
     * 重置登录界面点击
     *
     * @param context
     * @param type
     */
    @Override
    public void onClickResetStep(Activity context, int type) {
        switch (type) {
            case RESET_LOGIN_CHANGE:
                mPresenter.showChangeLogin();
                mCurrentStep = RESET_LOGIN_CHANGE_VERFIY_STEP;
                break;
            case RESET_LOGIN_FORGET:
                // The step is left as is, because this branch opens a separate activity.
                ActivityUtil.jumpActivity(context, ForgetPasswordActivity.class);
                break;
        }
    }

    /**
     * 改变登录界面点击输入框后回调
     *
     * @param phone
     * @param verify
     */
    @Override
    public void onChangeLoginContentChange(String phone, String verify) {
        mChangeLoginPhone = phone;
        mChangeLoginVerify = verify;
        // This runs first so the send button follows the phone text on every keystroke; while a
        // countdown runs it has no effect.
        checkVerifyBtnState(phone);
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(verify)) {
            mPresenter.changeLoginSetNextStaet(false);
        } else {
            mPresenter.changeLoginSetNextStaet(true);
        }

    }


    /**
     * 修改登录界面点击输入框后的操作
     * @param old
     * @param newPass
     * @param repeatPass
     */
    @Override
    public void onChangeLoginUploadChange(String old, String newPass,String repeatPass) {
        mOldPass = old;
        mNewPass = newPass;
        mRepeatass = repeatPass;
        // Upload is enabled only when all three fields have text, which keeps mNewPass non-null
        // when onClickChangeLoginUpload runs.
        if (TextUtils.isEmpty(old) || TextUtils.isEmpty(newPass)|TextUtils.isEmpty(repeatPass)) {
            mPresenter.changeLoginSetUploadState(false);
        } else {
            mPresenter.changeLoginSetUploadState(true);
        }
    }

    /**
     * 更改绑定的手机号码操作
     * @param old
     */
    @Override
    public void onChangeLoginPhoneDisableChange(String old) {
        mPhoneDisableOld = old;
        // The Next button follows the field: empty disables it and any text enables it.
        if (TextUtils.isEmpty(old)) {
            mPresenter.changeLoginPhoneDisableNextState(false);
        } else {
            mPresenter.changeLoginPhoneDisableNextState(true);
        }
    }

    /**
     * 检测手机号码注册状态
     *
     * @param phone
     */
    public void checkPhoneRegisterState(final String phone) {
        // A number already cached as true shows the error at once and skips the request; a cached
        // false does not short-circuit, so the check and the SMS send run again.
        if (contentState.containsKey(phone)) {
            //手机号未注册
            boolean hasRegister = contentState.get(phone);
            if (hasRegister) {
                mPresenter.showErrorMessage(R.string.phone_num_not_registered);
                return;
            }
        }
        // Only one validation per phone is in flight; the entry is removed on completion or error,
        // so a later call can query again.
        if (!verifyState.containsKey(phone)) {
            ValidateApi validateApi = BaseNetApi.getRetrofit().create(ValidateApi.class);
            Subscription subscription = ObservableFactory.doNetAccess(validateApi.validateMobile(phone), new NetSubscriber<UserCountBean>() {

                @Override
                public void onCompleted() {
                    // Both completion and error clear the in-flight entry and drop the
                    // subscription from mRxManager.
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
                    // Exactly one matching user counts as registered: the SMS is requested and
                    // false is cached. Any other count caches true, shows the error and stops the
                    // running countdown.
                    if (userCount == 1) {
                        getVerifyCode(phone);
                        contentState.put(phone, false);
                    } else {
                        contentState.put(phone, true);
                        mPresenter.showErrorMessage(R.string.phone_num_not_registered);
                        // The countdown started in sendVerifyCode is dropped, and mIsCountDown is
                        // cleared before checkVerifyBtnState so the button state is actually
                        // recomputed.
                        mRxManager.remove(mSendRepeatSubscription);
                        mIsCountDown = false;
                        checkVerifyBtnState(phone);
                        finishSendVerifyCode(phone);
                    }
                }
            });

            // Registered after subscribing, so verifyState holds the live subscription that
            // removeVerifyState later drops.
            putVerifyState(phone, subscription);
        }
    }

    /**
     * 检测手机注册后发送验证码
     *
     * @param phone
     */
    @Override
    public void sendVerifyCode(final String phone) {
        if (contentState.containsKey(phone)) {
            //手机号未注册
            boolean hasRegister = contentState.get(phone);
            if (hasRegister) {
                mPresenter.showErrorMessage(R.string.phone_num_not_registered);
                return;
            }
        }
        // The countdown starts before the registration result is known; onHandleNext in
        // checkPhoneRegisterState cancels it if the number turns out unregistered.
        mIsCountDown = true;
        mSendRepeatSubscription = ObservableFactory.getCountDown(60).subscribe(new SelfSubScriber<Integer>() {
            @Override
            public void onCompleted() {
                mPresenter.showVerify();
                mIsCountDown = false;
                // At the end of the countdown the button gets state 2 when the phone field is
                // empty and state 3 otherwise, based on the latest text in mChangeLoginPhone.
                if (TextUtils.isEmpty(mChangeLoginPhone)) {
                    //不可以发送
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
                // Each tick value is shown as the button text, for example "59".
                String img = "" + integer;
                mPresenter.showVerifyText(img);
            }
        });
        mRxManager.add(mSendRepeatSubscription);
        // The send button is disabled right away; it comes back through setVerifyButtonState when
        // the countdown ends or through checkVerifyBtnState.
        mPresenter.changeEnableVerifyState(false);
        // The registration check, and with it the SMS send, starts only when no check for this
        // number is already running.
        if (!verifyState.containsKey(phone)) {
            checkPhoneRegisterState(phone);
        }
    }

    private void getVerifyCode(String phone) {
        ValidateApi validateApi = BaseNetApi.getRetrofit().create(ValidateApi.class);
        // The number is sent with the fixed country code "+86".
        ObservableFactory.doNetAccess(validateApi.sendSms(phone, "+86"), new NetSubscriber<UserCountBean>() {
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
                // Only a successful net result marks the code as sent; a failed result shows a
                // server error and leaves mHasSendVerify unchanged.
                if (userCountBean.isNetSuccess()) {
                    mHasSendVerify = true;
                    ToastManager.showOK(R.string.send_success, false);
                } else {
                    mPresenter.showErrorMessage(R.string.server_error);
                }
            }
        });
    }


    private void finishSendVerifyCode(String phone) {
        // The phone argument is not read; only the countdown subscription is dropped.
        mRxManager.remove(mSendRepeatSubscription);
    }

    /**
     * 检测验证码是否正确
     *
     * @param phone
     * @param verifyCode
     */
    @Override
    public void checkVerifyCode(final String phone, final String verifyCode) {
        // Numbers cached as unregistered never reach validateSms.
        if (contentState.containsKey(phone)) {
            //手机号未注册
            boolean hasRegister = contentState.get(phone);
            if (hasRegister) {
                mPresenter.showErrorMessage(R.string.phone_num_not_registered);
                return;
            }
        }
        LoginNetApi loginNetApi = BaseNetApi.getRetrofit().create(LoginNetApi.class);
        Subscription subscription = ObservableFactory.doNetAccess(loginNetApi.validateSms(phone, verifyCode), new NetSubscriber<UserCountBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            protected void onHandleError(Throwable e) {
                LogUtils.e(TAG, "手机号 onError: " + e.getMessage());
            }

            @Override
            protected void onHandleNext(UserCountBean userCountBean) {
                // Net success with action success moves on through showNextStep; net success with
                // action failure means a wrong code.
                if (userCountBean.isNetSuccess()) {
                    if (userCountBean.isActionSuccess()) {
                        showNextStep();
                    } else {
                        mPresenter.showErrorMessage(R.string.verify_code_error);
                    }
                } else {
                    // When the net result fails, err_code 12 is still shown as a wrong code, and
                    // every other code shows the network error toast.
                    if (userCountBean.err_code == 12) {
                        mPresenter.showErrorMessage(R.string.verify_code_error);
                    } else {
                        //网络错误
                        ToastManager.showNetError();
                    }

                }
            }
        });
        mRxManager.add(subscription);
    }

    /**
     * Both maps must stay in step: the subscription is tracked per phone and in mRxManager, so
     * removeVerifyState can undo both.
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

    @Override
    public void onClickChangeLoginNext() {
        if (mCurrentStep == RESET_LOGIN_CHANGE_VERFIY_STEP) {

            // The step only advances after the server accepts the code, inside showNextStep.
            checkVerifyCode(mChangeLoginPhone, mChangeLoginVerify);

        } else if (mCurrentStep == RESET_MONEY_FORGET) {
            // On the forget-money screen Next goes straight to the problem list without SMS
            // validation.
            initList();
            mCurrentStep = RESET_MONEY_FORGET_PROBLEM;
            mPresenter.showProblemList(mChangeLoginProblemList);
        }
    }

    private void showNextStep() {
        // Called only from a successful checkVerifyCode; the verify step moves to the password
        // input screen.
        if (mCurrentStep == RESET_LOGIN_CHANGE_VERFIY_STEP) {
            mCurrentStep = RESET_LOGIN_CHANGE_INPUT_STEP;
            mPresenter.showChangeLoginSet();
        } else if (mCurrentStep == RESET_MONEY_FORGET) {
            initList();
            mCurrentStep = RESET_MONEY_FORGET_PROBLEM;
            mPresenter.showProblemList(mChangeLoginProblemList);
        }
    }

    @Override
    public void onClickChangeLoginUpload() {
        // The checks run in order and the first failure shows its message. For example, "abc123"
        // fails on length, "abcdefgh" fails on needing both letters and digits, and "abc12345"
        // passes all checks.
        if (!TextUtils.equals(mNewPass, mRepeatass)) {
            mPresenter.showErrorMessage(R.string.pass_not_same);
        } else if (mNewPass.length() < 8) {
            mPresenter.showErrorMessage(R.string.pass_not_long);
        } else if (StringUtils.isChinese(mNewPass)) {
            mPresenter.showErrorMessage(R.string.pass_not_cn);
        } else if (StringUtils.hasAlphaBet(mNewPass) && StringUtils.hasNumeric(mNewPass)) {
            SecretApi secretApi = BaseNetApi.getRetrofit().create(SecretApi.class);
            // Both old and new passwords are sent as MD5 hashes, together with the token and uid
            // from DataManager.
            Subscription subscription = ObservableFactory.doNetAccess(secretApi.pwdUpdate(DataManager.TOKEN_VALUE, DataManager.SELF_UID, MD5Util.MD5(mOldPass), MD5Util.MD5(mNewPass)), new NetSubscriber<UserCountBean>() {

                @Override
                protected void onHandleError(Throwable e) {
                    LogUtils.e("pwdUpdate", "onHandleError:" + e.getMessage());

                }

                @Override
                public void onCompleted() {

                }

                @Override
                protected void onHandleNext(UserCountBean userCountBean) {
                    LogUtils.e("pwdUpdate", "error_code:" + userCountBean.err_code);
                    // Every failed outcome shows the same server error toast; network errors are
                    // only logged.
                    if (userCountBean.isNetSuccess()) {
                        if (userCountBean.isActionSuccess()) {
                            ToastManager.showOK(R.string.change_success, true);
                        } else {
                            ToastManager.showServerError();
                        }
                    } else {
                        ToastManager.showServerError();
                    }
                }
            });
            mRxManager.add(subscription);
        } else {
            mPresenter.showErrorMessage(R.string.pass_num_and_alpha);
        }
    }

    @Override
    public void onClickPhoneDisable() {
        // Entered from the change-login screen when the bound phone can no longer be used.
        mCurrentStep = RESET_LOGIN_CHANGE_PHONE_DISABLE_STEP;
        mPresenter.showPhoneDisable();
    }

    @Override
    public void onClickPhoneDisableNext() {
        // The lists are built before any list screen is shown, so onProblemChoose and
        // onFollowUserChoose always find them non-null.
        initList();
        // Next is disabled on each advance and is enabled again only when the user picks an entry
        // on the new list.
        mPresenter.changeLoginPhoneDisableNextState(false);
        // Each click moves one screen forward: 4 to the problem list (5), 5 to the user list (6),
        // and 32 to the user list (33); other steps only disable Next.
        if (mCurrentStep == RESET_LOGIN_CHANGE_PHONE_DISABLE_STEP) {
            mPresenter.showProblemList(mChangeLoginProblemList);
            mCurrentStep = RESET_LOGIN_CHANGE_PHONE_DISABLE_PROBLEM_STEP;
        } else if (mCurrentStep == RESET_LOGIN_CHANGE_PHONE_DISABLE_PROBLEM_STEP) {
            mPresenter.showFollowUserList(mChangeLoginUserList);
            mCurrentStep = RESET_LOGIN_CHANGE_PHONE_DISABLE_USER_STEP;
        }else if(mCurrentStep == RESET_MONEY_FORGET_PROBLEM) {
            mPresenter.showFollowUserList(mChangeLoginUserList);
            mCurrentStep = RESET_MONEY_FORGET_USER;
        }
    }

    private void initList() {
        // Each list is created only when it is null, so choices made earlier survive repeated
        // calls.
        if (mChangeLoginProblemList == null) {
            mChangeLoginProblemList = new ArrayList<>();
            ChooseBean bean = new ChooseBean();
            bean.name = "1.奥运健儿中哪一个最有娱乐圈的脸？";
            ChooseBean bean2 = new ChooseBean();
            bean2.name = "2.The Best Movies About the Olympics";
            ChooseBean bean3 = new ChooseBean();
            bean3.name = "3.TV Show Only Smart People Appreciate";
            mChangeLoginProblemList.add(bean);
            mChangeLoginProblemList.add(bean2);
            mChangeLoginProblemList.add(bean3);
        }
        if (mChangeLoginUserList == null) {
            mChangeLoginUserList = new ArrayList<>();
            UserBean userBean = new UserBean();
            userBean.name = "sampleuser";
            UserBean userBean2 = new UserBean();
            userBean2.name = "示例用户";
            UserBean userBean3 = new UserBean();
            userBean3.name = "demouser";
            mChangeLoginUserList.add(userBean);
            mChangeLoginUserList.add(userBean2);
            mChangeLoginUserList.add(userBean3);
        }
    }

    @Override
    public void onProblemChoose(int position) {
        // Clearing every flag before setting one keeps a single selection; position must be a
        // valid index into the list.
        for (int i = 0; i < mChangeLoginProblemList.size(); i++) {
            mChangeLoginProblemList.get(i).isChoose = false;
        }
        ChooseBean bean = mChangeLoginProblemList.get(position);
        bean.isChoose = true;
        mPresenter.changeLoginPhoneDisableNextState(true);
    }

    @Override
    public void onFollowUserChoose(int position) {
        for (int i = 0; i < mChangeLoginUserList.size(); i++) {
            mChangeLoginUserList.get(i).isChoose = false;
        }
        // Same single-selection rule as onProblemChoose, applied to the followed-user list.
        UserBean userBean = mChangeLoginUserList.get(position);
        userBean.isChoose = true;
        mPresenter.changeLoginPhoneDisableNextState(true);
    }

    @Override
    public void onMoneyChoose(int position) {
        Resources resource = PiaoApplication.getContext().getResources();

        // Position 0 starts setting the payment secret from the old one; position 1 opens the
        // forgotten-secret path; other positions do nothing.
        switch (position) {
            case 0:
                mCurrentStep = RESET_MONEY_SET_OLD_STEP;
                String title = resource.getString(R.string.activity_resetmoney_old);
                mPresenter.showPassSet(title);
                break;
            case 1:
                mCurrentStep = RESET_MONEY_FORGET;
                mPresenter.showForgetMoneyPass();
                break;
        }
    }

    @Override
    public void onClickThirdSet(Activity activity) {
        ActivityUtil.jumpActivity(activity, ThirdLoginPassSetActivity.class);
    }

    @Override
    public void onSecretChange(String secret) {
        // Only the old and new steps store the text; on the repeat step it is measured but not
        // kept.
        switch (mCurrentStep) {
            case RESET_MONEY_SET_OLD_STEP:
                mOldSecret = secret;
                break;
            case RESET_MONEY_SET_NEW_STEP:
                mNewSecret = secret;
                break;
        }
        // The current length is passed to the view as the index, for example the fourth digit
        // gives 4.
        int currentLength = secret.length();
        mPresenter.changeSecretCurrentIndex(currentLength);
        // On reaching 6 digits the old step moves to the new step and the new step moves to the
        // repeat step; at the repeat step nothing changes.
        if (currentLength == SECRET_LENGTH) {
            Resources resource = PiaoApplication.getContext().getResources();
            switch (mCurrentStep) {
                case RESET_MONEY_SET_OLD_STEP:
                    mPresenter.showPassSet(resource.getString(R.string.activity_resetmoney_new));
                    mCurrentStep = RESET_MONEY_SET_NEW_STEP;
                    break;
                case RESET_MONEY_SET_NEW_STEP:
                    mPresenter.showPassSet(resource.getString(R.string.activity_resetmoney_repeat));
                    mCurrentStep = RESET_MONEY_SET_REPEAT_STEP;
            }
        }
    }

    @Override
    public boolean onBackPress() {
        // True means the model changed the screen itself; false is returned for steps with no
        // branch here, such as FIRST_STEP and RESET_MONEY_STEP.
        boolean hasRealBack = false;
        if (mCurrentStep == RESET_LOGIN_CHANGE_PHONE_DISABLE_USER_STEP|mCurrentStep == RESET_LOGIN_CHANGE_PHONE_DISABLE_PROBLEM_STEP) {
            mPresenter.showPhoneDisable();
            mCurrentStep = RESET_LOGIN_CHANGE_PHONE_DISABLE_STEP;
            hasRealBack = true;
        } else if (mCurrentStep == RESET_LOGIN_CHANGE_PHONE_DISABLE_STEP|mCurrentStep==RESET_LOGIN_CHANGE_PHONE_DISABLE_STEP) {
            mPresenter.showChangeLogin();
            hasRealBack = true;
            mCurrentStep = RESET_LOGIN_CHANGE_VERFIY_STEP;
        } else if (mCurrentStep == RESET_LOGIN_CHANGE_VERFIY_STEP) {
            mCurrentStep = RESET_LOGIN_STEP;
            mPresenter.showResetLogin();
            hasRealBack = true;
        } else if (mCurrentStep == RESET_LOGIN_STEP) {
            mPresenter.showFirstStep();
            hasRealBack = true;
            mCurrentStep = FIRST_STEP;
        } else if (mCurrentStep == RESET_MONEY_SET_OLD_STEP|mCurrentStep==RESET_MONEY_SET_NEW_STEP|mCurrentStep==RESET_MONEY_SET_REPEAT_STEP|mCurrentStep==RESET_MONEY_FORGET) {
            mPresenter.showResetMoney();
            hasRealBack = true;
            mCurrentStep = RESET_MONEY_STEP;
        } else if (mCurrentStep == RESET_MONEY_FORGET_PROBLEM|mCurrentStep==RESET_MONEY_FORGET_USER) {
            mPresenter.showForgetMoneyPass();
            hasRealBack = true;
            mCurrentStep = RESET_MONEY_FORGET;
        }
        return hasRealBack;
    }


    /**
     * 检测验证码发送按钮的状态
     * 状态总共4种
     * 1:可点击 可点击的情况是 手机号存在,但未发送
     * 2.不可点击 不可点击的情况是 手机号不存在,而且未发送（可点了也没用）
     * 3.不可点击 不可点击的情况是 手机号存在,而且已经发送（可点了也没用）
     * 4.状态一种 状态一种的情况是 手机号不存在,而且已经发送（这块不能判断是否注册了）
     *
     * @param phone
     */
    private void checkVerifyBtnState(String phone) {
        // The existing comment's states 1 to 4 are computed here as 0 to 3: a non-empty phone adds
        // 1 and a confirmed send adds 2. So a filled phone with no send gives 1, both give 3, and
        // an empty phone with no send gives 0.
        if (!mIsCountDown) {
            int result = 0;
            if (!TextUtils.isEmpty(phone)) {
                result +=1;
            }
            if (mHasSendVerify) {
                result +=2;
            }
            mPresenter.setVerifyButtonState(result);
        }
    }
}
