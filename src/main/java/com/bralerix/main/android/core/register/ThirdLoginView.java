/*
 * View side of third-party login: it supplies the page name and receives the outcomes.
 */
package com.bralerix.main.android.core.register;

public interface ThirdLoginView {

    String getPageName();

    void onTooShort();

    void onTooLong();

    void onAccountExists();

    void onLoginSuccess();

}
