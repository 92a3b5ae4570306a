package com.bralerix.main.android.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bralerix.main.android.databean.StarManBean;
import com.bralerix.main.android.databean.ThirdInfoBean;
import com.bralerix.main.android.databean.UserDicBean;
import com.bralerix.main.android.databean.UserInfoBean;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.push.PushServiceController;
import com.bralerix.main.android.push.rongyun.RongIMController;
import com.bralerix.main.android.util.JsonUtil;
import com.bralerix.main.android.util.Prefs;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The signed-in user's session: uid, token and user info. The user is saved as JSON through Prefs
 * (the login bean), uid, token and the bound third-party accounts in the "user_session"
 * preferences, so a session survives a restart until logout.
 */
public class UserSession {

    private static final String PREFS_NAME = "user_session";
    private static final String KEY_UID = "uid";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_THIRDS = "thirds";

    /**
     * uid and userId, token and loginToken always hold the same values; null while logged out.
     */
    public static String uid;
    public static String userId;
    public static String token;
    public static String loginToken;

    /**
     * Bitmaps handed from one screen to the next (video thumbnail, cropped cover).
     */
    public static Bitmap avatar;
    public static Bitmap cover;
    public static Bitmap videoThumbnail;

    /**
     * Told after every change of the session user (login, update, logout).
     */
    public interface OnChangeListener {
        void onSessionChanged();
    }

    private static final List<OnChangeListener> listeners = new CopyOnWriteArrayList<>();

    private static UserInfoBean user;
    private static List<ThirdInfoBean> thirdInfos;

    private static final UserSession instance = new UserSession();

    // Read back when the class is first touched, so the static ids are right even for code that
    // never calls getInstance.
    static {
        if (PiaoApplication.getContext() != null) {
            restore();
        }
    }

    protected UserSession() {
    }

    public static UserSession getInstance() {
        return instance;
    }

    public static void addOnChangeListener(OnChangeListener listener) {
        listeners.add(listener);
    }

    private static SharedPreferences prefs() {
        return PiaoApplication.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static void restore() {
        SharedPreferences sp = prefs();
        user = Prefs.getLoginBean();
        String savedUid = sp.getString(KEY_UID, null);
        if (user != null && !TextUtils.isEmpty(user.getUid())) {
            savedUid = user.getUid();
        }
        setIds(savedUid, sp.getString(KEY_TOKEN, null));
        String thirdsJson = sp.getString(KEY_THIRDS, null);
        if (!TextUtils.isEmpty(thirdsJson)) {
            thirdInfos = JsonUtil.getGson().fromJson(thirdsJson, new TypeToken<List<ThirdInfoBean>>() {
            }.getType());
        }
    }

    private static void setIds(String newUid, String newToken) {
        uid = newUid;
        userId = newUid;
        token = newToken;
        loginToken = newToken;
    }

    private static void notifyChanged() {
        for (OnChangeListener listener : listeners) {
            listener.onSessionChanged();
        }
    }

    /**
     * A session needs both the uid and the token the server checks.
     */
    public boolean isLogin() {
        return user != null && !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token);
    }

    public UserInfoBean getUser() {
        return user;
    }

    public UserInfoBean getUserInfo() {
        return user;
    }

    /**
     * @param login true for the user of a login or register reply, which brings the token; an
     *              update keeps the current token when the bean carries none.
     */
    public void setUser(UserInfoBean newUser, boolean login) {
        if (newUser == null) {
            return;
        }
        user = newUser;
        String newToken = newUser.getToken();
        if (!login && TextUtils.isEmpty(newToken)) {
            newToken = token;
        }
        setIds(newUser.getUid(), newToken);
        prefs().edit().putString(KEY_UID, uid).putString(KEY_TOKEN, token).apply();
        persistUser();
        notifyChanged();
    }

    public void saveUser(UserInfoBean newUser, boolean login) {
        setUser(newUser, login);
    }

    /**
     * Writes the current user again, after it was changed in place.
     */
    public void persistUser() {
        if (user != null) {
            Prefs.saveLoginBean(user);
        }
    }

    public boolean isCurrentUid(String otherUid) {
        return !TextUtils.isEmpty(uid) && uid.equals(otherUid);
    }

    public StarManBean getStarMan() {
        return user == null ? null : user.getStartManBean();
    }

    public UserDicBean getUserDic() {
        return user == null ? null : user.getUserDicBean();
    }

    public List<ThirdInfoBean> getThirdInfos() {
        return thirdInfos;
    }

    public void setThirdInfos(List<ThirdInfoBean> thirds) {
        thirdInfos = thirds;
        prefs().edit().putString(KEY_THIRDS, thirds == null ? null : JsonUtil.getGson().toJson(thirds)).apply();
    }

    /**
     * Unbinds the push account and the IM connection, then forgets the user here and on disk.
     */
    public void logout() {
        PushServiceController.getInstance().unBindAccount();
        RongIMController.getInstance().logout();
        user = null;
        thirdInfos = null;
        setIds(null, null);
        Prefs.clearLoginBean();
        prefs().edit().clear().apply();
        notifyChanged();
    }
}
