/*
 * Message sink that a BasePresenter may receive; each message kind comes either as a String or as
 * an int in the Res variants.
 */
package com.bralerix.main.android.core.base;

public interface MessageDisplay {

    void showMessage(String message);

    void showMessageRes(int message);

    void clearMessage();

    void hideMessage();

    void showWarning(String message);

    void showWarningRes(int message);

    void showError(String message);

    void showErrorRes(int message);

    void showInfo(String message);

    void showInfoRes(int message);
}
