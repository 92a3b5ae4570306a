/*
 * Screen contract the bind-phone presenter reads input from and reports errors and the outcome to.
 */
package com.bralerix.main.android.core.account;

public interface BindPhoneView {

    String getInputAccount();

    String getInputCode();

    void showError(int errorRes);

    void showBindSucc();

    void showBindFailed();
}
