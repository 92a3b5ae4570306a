/*
 * Callbacks the phone registration presenter uses to read form input and to report validation
 * failures, an existing account and completion.
 */
package com.bralerix.main.android.core.register;

public interface RegisterView {
    void showToast(int id);

    void getPageName();

    //获取性别信息
    int getRegisterType();

    //获取用户输入的昵称
    String getBirthday();

    // 获取用户的所选的出生年月日
    long getBirthdayMillis();

    void onInvalidType();

    void onTooYoung();

    void onTooOld();

    void onAccountExists();

}
