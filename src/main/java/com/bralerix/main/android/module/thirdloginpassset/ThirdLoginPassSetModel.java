/*
 * Holds the logic of the two-step screen: which step is shown, when the next and upload buttons
 * are enabled, and the countdown after a verify code request. Results are reported only through
 * the presenter, which passes them to the view. mCurrentStep is the one state kept, switched by
 * onClickNext and onBackPress.
 */
package com.bralerix.main.android.module.thirdloginpassset;

import android.text.TextUtils;

import com.bralerix.main.android.base.BaseModel;
import com.bralerix.main.android.base.ICache;
import com.bralerix.main.android.base.SelfSubScriber;
import com.bralerix.main.android.util.ObservableFactory;

import rx.Subscription;

public class ThirdLoginPassSetModel extends BaseModel<ThirdLoginPassSetContract.Presenter>
        implements ThirdLoginPassSetContract.Model{

    public static final int VERIFY = 0;
    public static final int SET = 1;

    /**
     * Starts at VERIFY; only onClickNext moves it to SET, and only onBackPress moves it back.
     */
    private int mCurrentStep = VERIFY;

    private Subscription mSendRepeatSubscription;

    public ThirdLoginPassSetModel(ThirdLoginPassSetContract.Presenter presenter, ICache cache) {
        super(presenter, cache);
    }

    @Override
    public void checkVerifyCode(String str, String code) {

    }

    @Override
    public void sendVerifyCode(String phone) {
        // Each emitted value is shown as the button text, and completion or error both re-enable
        // the button through showVerify.
        mSendRepeatSubscription = ObservableFactory.getCountDown(60).subscribe(new SelfSubScriber<Integer>() {
            @Override
            public void onCompleted() {
                mPresenter.showVerify();
            }

            @Override
            public void onError(Throwable e) {
                mPresenter.showVerify();
            }

            @Override
            public void onNext(Integer i) {
                mPresenter.showVerifyText("" + i);
            }
        });
        mRxManager.add(mSendRepeatSubscription);
        // Disabled right after subscribing; the button stays off until the countdown reaches
        // showVerify.
        mPresenter.changeEnableVerifyState(false);
    }

    @Override
    public void onVerifyContentChange(String phone, String code) {
        // TextUtils.isEmpty counts null and "" as empty, so phone "138" with code "" disables
        // next, while any pair of non-empty strings enables it.
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code)) {
            mPresenter.changeNextBtnState(true);
        } else {
            mPresenter.changeNextBtnState(false);
        }
    }

    @Override
    public void onPassContentChange(String newPass, String repeatPass) {
        if (!TextUtils.isEmpty(newPass) && !TextUtils.isEmpty(repeatPass)) {
            mPresenter.changeUploadBtnState(true);
        } else {
            mPresenter.changeUploadBtnState(false);
        }
    }

    @Override
    public void onClickNext() {
        // A second click while in SET does nothing, so showSet is called once per entry into SET.
        if (mCurrentStep == VERIFY) {
            mPresenter.showSet();
            mCurrentStep = SET;
        }
    }

    @Override
    public boolean onBackPress() {
        // Returns true only when it moved SET back to VERIFY; in VERIFY the caller handles the
        // press.
        if (mCurrentStep == SET) {
            mPresenter.showFirst();
            mCurrentStep = VERIFY;
            return true;
        }
        return false;
    }
}
