/*
 * Keeps a process-wide cache of other users' profiles and a set of uids whose request is in
 * flight. queryUserInfo answers at once from the cache, or starts at most one request per uid on
 * the io scheduler. onResponse, observed on the main thread, clears the pending mark and stores a
 * successful profile. It then passes that profile to every registered listener through notifyUser.
 * The listeners are shared by all queries, so each one hears every delivered profile, not only the
 * one it asked for.
 */
package com.bralerix.main.android.manager;

import android.text.TextUtils;

import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.databean.GetOtherUserInfoResponse;
import com.bralerix.main.android.databean.OtherUserInfoBean;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.UserService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Fetches other users' profiles (App_getUserInfo.do) and tells the listeners on the main thread.
 * A profile is fetched once per process; later queries answer from memory.
 */
public class UserInfoDataManager {

    public interface OnUserInfoListener {
        void onUserGet(OtherUserInfoBean userInfoBean);
    }

    private static final UserInfoDataManager instance = new UserInfoDataManager();

    /**
     * CopyOnWriteArrayList iterates over a snapshot, so a listener added from inside onUserGet
     * does not disturb the loop in notifyUser.
     */
    private final List<OnUserInfoListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Filled only by onResponse with successful answers, keyed by the queried uid. A failed or
     * empty answer is not stored, so a later query for that uid sends a new request.
     */
    private final Map<String, OtherUserInfoBean> users = new HashMap<>();
    /**
     * Holds the uids whose request is still running.
     */
    private final Set<String> pending = new HashSet<>();

    private UserInfoDataManager() {
    }

    public static UserInfoDataManager getInstance() {
        return instance;
    }

    public void addOnGetListener(OnUserInfoListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void queryUserInfo(final String uid) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        OtherUserInfoBean known = users.get(uid);
        if (known != null) {
            notifyUser(known);
            return;
        }
        // add returns false when a request for this uid is already running. The later caller is
        // then answered when that request's notifyUser reaches every listener.
        if (!pending.add(uid)) {
            return;
        }
        // On error only the pending mark is dropped; no listener hears of the failure.
        ApiClient.getApplicationRetrofit().create(UserService.class)
                .getUserInfo(UserSession.token, uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onResponse(uid, response), throwable -> pending.remove(uid));
    }

    private void onResponse(String uid, GetOtherUserInfoResponse response) {
        pending.remove(uid);
        if (response.isNetSuccess() && response.getInfo() != null) {
            OtherUserInfoBean user = response.getInfo();
            // A profile without its own uid takes the queried one, so listeners can tell whose it
            // is. For example, querying "42" and getting an empty uid stores the profile with uid
            // "42".
            if (TextUtils.isEmpty(user.uid)) {
                user.uid = uid;
            }
            users.put(uid, user);
            notifyUser(user);
        }
    }

    private void notifyUser(OtherUserInfoBean user) {
        for (OnUserInfoListener listener : listeners) {
            listener.onUserGet(user);
        }
    }
}
