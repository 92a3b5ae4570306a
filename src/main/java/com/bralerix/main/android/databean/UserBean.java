package com.bralerix.main.android.databean;

/**
 * A followed user offered as a choice when recovering an account: name and whether it is chosen.
 */
public class UserBean {

    public String name;
    public boolean isChoose;
}
