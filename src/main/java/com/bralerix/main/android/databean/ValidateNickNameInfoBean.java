package com.bralerix.main.android.databean;

/**
 * info of App_validateNickname.do: userCount 1 means the nickname is taken.
 */
public class ValidateNickNameInfoBean {

    private int userCount;

    public int getUserCount() {
        return userCount;
    }
}
