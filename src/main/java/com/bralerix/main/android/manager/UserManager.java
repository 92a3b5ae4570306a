package com.bralerix.main.android.manager;

import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.databean.UserInfoBean;

/**
 * The session under the names of the older screens. uid, token and userId are UserSession's own
 * fields, so both names always read the same values.
 */
public class UserManager extends UserSession {

    /**
     * List key of the newest-ballots list.
     */
    public static final int NEWEST_LIST = 1;

    private static final UserManager instance = new UserManager();

    private UserManager() {
    }

    public static UserManager getInstance() {
        return instance;
    }

    public boolean isCurrentUser(String otherUid) {
        return isCurrentUid(otherUid);
    }

    /**
     * The uid as a number; 0 while logged out.
     */
    public int getUserId() {
        try {
            return uid == null ? 0 : Integer.parseInt(uid);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void saveUserInfo(UserInfoBean user, boolean login) {
        setUser(user, login);
    }
}
