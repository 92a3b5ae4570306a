/*
 * Holds the single UserDicBean nested under a UserDicInfo response's info field.
 */
package com.bralerix.main.android.databean.info;

import com.bralerix.main.android.databean.UserDicBean;

/**
 * 用户合成详情
 */
public class UserDicInnerInfo {
    public UserDicBean dictionary;
}
