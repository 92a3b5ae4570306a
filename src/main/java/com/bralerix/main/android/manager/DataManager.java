package com.bralerix.main.android.manager;

import android.graphics.Bitmap;

import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.databean.UserInfoBean;

/**
 * The session as the first-generation screens name it. SELF_UID and TOKEN_VALUE follow
 * UserSession's uid and token.
 */
public class DataManager {

    public static String SELF_UID;
    public static String TOKEN_VALUE;

    /**
     * Frame of a recorded video, handed from the detail screen to the player.
     */
    public static Bitmap videoBitmap;

    private static final DataManager instance = new DataManager();

    static {
        UserSession.addOnChangeListener(DataManager::sync);
        sync();
    }

    private DataManager() {
    }

    private static void sync() {
        SELF_UID = UserSession.uid;
        TOKEN_VALUE = UserSession.token;
    }

    public static DataManager getInstance() {
        return instance;
    }

    public UserInfoBean getUserInfoBean() {
        return UserSession.getInstance().getUser();
    }

    public void setUserInfoBean(UserInfoBean user, boolean login) {
        UserSession.getInstance().setUser(user, login);
    }
}
