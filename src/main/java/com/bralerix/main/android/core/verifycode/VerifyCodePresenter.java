/*
 * Drives the verification-code button: on click it checks the typed phone number, optionally
 * validates it with the server, requests an SMS, and then runs a 60-second countdown during which
 * further clicks are ignored. SmsSendModel and MobileValidateModel report back through the
 * ItemCallback methods, keyed by request id 200 for the SMS and 222 for the check. The last
 * successful send time is saved in AppPrefs, so a newly built presenter resumes whatever countdown
 * remains. release cancels the timer and pending sends and detaches the view.
 */
package com.bralerix.main.android.core.verifycode;

import android.view.View;

import com.bralerix.main.android.R;
import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.common.ToastHelper;
import com.bralerix.main.android.core.callback.ItemCallback;
import com.bralerix.main.android.databean.UserCountResponse;
import com.bralerix.main.android.util.RxUtil;
import com.bralerix.main.android.util.StringUtils;
import com.bralerix.main.android.util.cache.AppPrefs;

import rx.Subscriber;
import rx.Subscription;

public class VerifyCodePresenter implements ClickBinder, ItemCallback {
    /**
     * Holds the countdown subscriptions, so release stops the timer together with the presenter.
     */
    private RxEventManager subscriptions = new RxEventManager();
    private VerifyCodeView2 view;
    private SmsSendModel smsModel;
    private MobileValidateModel mobileModel;

    /**
     * The running countdown, kept apart so that starting a new countdown can cancel the old one
     * first.
     */
    private Subscription countDownSub;
    /**
     * True while a countdown runs; the click handler returns early while it is set.
     */
    private boolean counting;
    /**
     * When true, a click first validates the number (request 222) and sends the SMS only if the
     * server accepts it.
     */
    private boolean checkBeforeSend;

    public VerifyCodePresenter(VerifyCodeView2 view, boolean checkBeforeSend) {
        this.view = view;
        this.checkBeforeSend = checkBeforeSend;
        smsModel = new SmsSendModel(this);
        // 加载持久化记录
        long oldSendTime = AppPrefs.getVerifySendTime();
        if (oldSendTime > 0) {
            // Seconds left of the 60-second window, using integer division: a send 15,999 ms ago
            // gives 60 - 15 = 45.
            int val = (int)(60 - (System.currentTimeMillis() - oldSendTime) / 1000);
            if (val > 0) {
                // A stored time in the future makes val exceed 60, so the countdown is capped at a
                // full 60.
                if (val <= 60) {
                    startCountDown(val);
                } else {
                    startCountDown(60);
                }
            } else {
                // The window has passed, so the stored time is cleared and the button starts idle.
                AppPrefs.setVerifySendTime(0);
            }
        }
    }

    @Override
    public void bind(View viewGroup) {
        viewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (VerifyCodePresenter.this.view != null && smsModel != null) {
                    // Clicks during a countdown are ignored, which allows one send per window.
                    if (counting)
                        return;
                    String inputPhoneStr = VerifyCodePresenter.this.view.getInputAccount();
                    if (isPhoneInvalid(inputPhoneStr)) {
                        return;
                    }
                    ToastHelper.showDelayed(R.string.sending);
                    setCounting(false);
                    // Created lazily on the first click; it is used only when checkBeforeSend is
                    // true.
                    if (mobileModel == null) {
                        mobileModel = new MobileValidateModel(VerifyCodePresenter.this);
                    }
                    if (checkBeforeSend) {
                        mobileModel.validateMobile(222, inputPhoneStr);
                    } else {
                        // Without the check, the SMS goes straight out with the fixed +86 country
                        // code.
                        smsModel.sendSms(200, inputPhoneStr, "+86");
                    }
                }
            }
        });
    }

    /**
     * Returns true and shows an error when the number is not 11 characters long or fails
     * StringUtils.isValidPhoneNumber; phoneStr must not be null because length() is read first.
     */
    public boolean isPhoneInvalid(String phoneStr) {
        if (phoneStr.length() != 11) {
            view.showError(R.string.phone_not_eleven);
            return true;
        } else if (!StringUtils.isValidPhoneNumber(phoneStr)) {
            view.showError(R.string.phone_stytax_err);
            return true;
        }
        return false;
    }

    @Override
    public void onItemChanged(int id, Object obj) {
        switch (id) {
            case 200:
                if (obj instanceof UserCountResponse) {
                    UserCountResponse res = (UserCountResponse) obj;
                    // err_code 0 records the send time and starts a 60-second countdown; 20001
                    // shows a too-frequent message; any other code shows a generic server error.
                    switch (res.err_code) {
                        case 0:
                            ToastHelper.showMessage(R.string.send_success, false);
                            // Persisting the send time is what lets the constructor restore the
                            // countdown later.
                            AppPrefs.setVerifySendTime(System.currentTimeMillis());
                            startCountDown(60);
                            break;
                        case 20001:
                            ToastHelper.showToast(R.string.exe_too_much);
                            break;
                        default:
                            ToastHelper.showServerError();
                            break;
                    }
                }
                break;
            case 222:
                if (view != null && obj instanceof UserCountResponse) {
                    UserCountResponse res = (UserCountResponse) obj;
                    // On a successful check the SMS goes to the number now in the input, which is
                    // read again rather than taken from the click.
                    if (res.isNetSuccess()) {
                        if (res.isActionSuccess()) {
                            smsModel.sendSms(200, view.getInputAccount(), "+86");
                        } else {
                            ToastHelper.showLoading();
                            view.showError(R.string.phone_has_bind);
                        }
                    } else {
                        ToastHelper.showServerError();
                    }
                }
                break;
        }
    }

    @Override
    public void onItemRemoved(int requestId) {
        switch (requestId) {
            case 200:
                setCounting(true);
                break;
        }
    }

    /**
     * 设置倒计时的时间
     *
     * @param startVal 开始时间
     */
    private void startCountDown(int startVal) {
        subscribeCountDown(startVal);
        counting = true;
        if (view != null) {
            view.enableNextShow();
            view.changeSendingState(counting);
        }
    }


    private void subscribeCountDown(final int startVal) {
        if (countDownSub != null)
            countDownSub.unsubscribe();
        // onNext casts each emitted value to Integer, so RxUtil.countDown must emit Integers;
        // completion and error both end the countdown in the same way.
        countDownSub = RxUtil.countDown(startVal).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {
                if (view != null) {
                    view.onCountDownFinish();
                    setCounting(true);
                    counting = false;
                    view.changeSendingState(counting);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (view != null) {
                    view.onCountDownFinish();
                    setCounting(true);
                    counting = false;
                    view.changeSendingState(counting);
                }
            }

            @Override
            public void onNext(Object val) {
                showCountDown((Integer) val);
            }

            public void showCountDown(Integer val) {
                if (view != null) {
                    view.displayCountDown(val);
                }
            }
        });
        subscriptions.addSubscription(countDownSub);
    }

    private void setCounting(boolean isCounting) {
    }

    /**
     * Clearing view first makes the null checks in pending callbacks skip all UI work.
     */
    public void release() {
        view = null;
        if (smsModel != null) {
            smsModel.release();
            smsModel = null;
        }
        if (subscriptions != null) {
            subscriptions.unsubscribeAll();
            subscriptions = null;
        }
    }
}
