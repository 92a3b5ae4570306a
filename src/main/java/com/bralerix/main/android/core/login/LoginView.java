/*
 * Screen contract the login presenter reads input from and reports outcomes to.
 */
package com.bralerix.main.android.core.login;

public interface LoginView {
    String getPhone();

    String getCode();

    void showError(int resId);

    void onVerifyRequired();

    void onLoginSuccess();
}
