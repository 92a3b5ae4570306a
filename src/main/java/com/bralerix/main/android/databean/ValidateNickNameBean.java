package com.bralerix.main.android.databean;

import com.bralerix.main.android.base.BaseDataBean;

/**
 * Legacy (netapi) reply of App_validateNickname.do; info.userCount 1 means the nickname is taken.
 */
public class ValidateNickNameBean extends BaseDataBean {

    private ValidateNickNameInfoBean info;

    public ValidateNickNameInfoBean getInfo() {
        return info;
    }
}
