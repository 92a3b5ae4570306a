package com.bralerix.main.android.core.verifycode;

/**
 * Screen contract used by VerifyCodePresenter: it reads the typed account and code, and shows the
 * countdown, errors by string resource id, and the sending state.
 */
public interface VerifyCodeView2 {

    /**
     * @return input account
     */
    String getInputAccount();

    /**
     * @return input verification code
     */
    String getInputCode();

    /**
     * display countdown value
     * @param val countdown value
     */
    void displayCountDown(int val);

    /**
     * when countdown is finished
     */
    void onCountDownFinish();

    /**
     * when show a error message
     */
    void showError(int id);

    /**
     * enable next step btn
     */
    void enableNextShow();

    /**
     * change the sending state
     */
    void changeSendingState(boolean sending);

    /**
     * if support change account
     */
    void setAccountEditable(boolean editable);

    /**
     * show try again
     */
    void showRetry();

}
