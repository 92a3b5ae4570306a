package com.bralerix.main.android.databean;

import com.bralerix.main.android.quicklinks.QuickItemInfo;

/**
 * A user of the alphabetical user list; sortLetters (from QuickItemInfo) is the upper-case first
 * pinyin letter of userName, or "#", so PinyinComparator can sort it.
 */
public class UserListBean extends QuickItemInfo {

    public String userName;
    public int followNum;
}
