/*
 * Fetches two pieces of per-user data, the StartMan info and the user dictionary. initUser cancels
 * anything pending and starts both requests. Each request stores its result on the given
 * UserInfoBean, saves that bean with Prefs.saveLoginBean and posts an RxEvent on the "RxEvent"
 * channel, with code 750 for StartMan and 751 for the dictionary. A flag per request keeps a
 * second call of the same kind from starting while one is running.
 */
package com.bralerix.main.android.core.userinit;

import android.util.Log;

import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.databean.UserInfoBean;
import com.bralerix.main.android.databean.info.StartManInfo;
import com.bralerix.main.android.databean.info.UserDicInfo;
import com.bralerix.main.android.databean.rxbean.RxEvent;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.ResponseSubscriber;
import com.bralerix.main.android.network.UserService;
import com.bralerix.main.android.util.AppConfig;
import com.bralerix.main.android.util.Prefs;
import com.bralerix.main.android.util.RxUtil;

/** 加载用户的StartMan和字典数据
 */
public class UserInitModel {

    private static final String TAG = "UserInitModel";
    private RxEventManager rxManager = new RxEventManager();
    /**
     * Each flag is set when its request starts and cleared by its success or failure handler or by
     * release().
     */
    private boolean userDicLoading;
    private boolean startManLoading;

    public void initUser(UserInfoBean user){
        // Resetting first clears both flags and calls unsubscribeAll on the old manager, so
        // requests running for an earlier user cannot block the new loads.
        release();
        rxManager = new RxEventManager();
        loadStartMan(user);
        loadUserDic(user);
    }

    public void loadStartMan(UserInfoBean user) {
        // A null user, or a request of this kind already running, makes this call do nothing.
        if (user != null && !startManLoading) {
            startManLoading = true;
            UserService userService = ApiClient.getBaseRetrofit().create(UserService.class);
            // The manager is null after release(), so it is recreated here; the loads can
            // therefore be called directly after release without initUser.
            if (rxManager == null) {
                rxManager = new RxEventManager();
            }
            rxManager.addSubscription(RxUtil.applySchedulers(userService.getStarman(UserSession.token, UserSession.uid), new ResponseSubscriber<StartManInfo>() {
                @Override
                public void onCompleted() {

                }

                @Override
                protected void onFailure(Throwable e) {
                    if (AppConfig.debug) {
                        Log.e(TAG, "getStartMan onHandleError :" + e.getMessage());
                    }
                    // Failures are only logged in debug builds; clearing the flag lets a later
                    // call retry.
                    startManLoading = false;
                }

                @Override
                protected void onSuccess(StartManInfo response) {
                    if (AppConfig.debug) {
                        Log.e(TAG, "getStartMan onHandleNext");
                    }
                    startManLoading = false;
                    // Only a successful response with info changes anything; the bean passed in is
                    // updated in place and then persisted.
                    if (response.isNetSuccess() && response.info != null) {
                        user.setStartManBean(response.info);
                        Prefs.saveLoginBean(user);

                        RxEvent rxEvent = new RxEvent();
                        rxEvent.code = 750;
                        rxEvent.objArg1 = response.info;
                        // Listeners receive the StartMan info itself in objArg1 under code 750.
                        rxManager.post("RxEvent",rxEvent);
                    }
                }
            }));
        }
    }

    public void loadUserDic(UserInfoBean user) {
        if (user != null && !userDicLoading) {
            userDicLoading = true;
            UserService userService = ApiClient.getBaseRetrofit().create(UserService.class);
            if (rxManager == null) {
                rxManager = new RxEventManager();
            }
            rxManager.addSubscription(RxUtil.applySchedulers(userService.getUserDictionary(UserSession.token,UserSession.uid), new ResponseSubscriber<UserDicInfo>() {
                @Override
                public void onCompleted() {

                }

                @Override
                protected void onFailure(Throwable e) {
                    if (AppConfig.debug) {
                        Log.e(TAG, "getUserDic onHandleError :" + e.getMessage());
                    }
                    userDicLoading = false;
                }

                @Override
                protected void onSuccess(UserDicInfo response) {
                    if (AppConfig.debug) {
                        Log.e(TAG, "getUserDic onHandleNext");
                    }
                    userDicLoading = false;
                    // Requires info and its dictionary to be present; otherwise nothing is saved
                    // or posted, but the flag is already cleared so a later call can retry.
                    if (response.isNetSuccess() && response.info != null && response.info.dictionary != null) {
                        user.setUserDicBean(response.info.dictionary);
                        Prefs.saveLoginBean(user);

                        RxEvent rxEvent = new RxEvent();
                        rxEvent.code = 751;
                        rxEvent.objArg1 = response.info.dictionary;
                        rxManager.post("RxEvent",rxEvent);
                    }
                }
            }));
        }
    }

    public void release() {
        // Clearing the flags here lets the next load start even if the unsubscribed request never
        // reaches its handlers.
        userDicLoading = false;
        startManLoading = false;
        if (rxManager != null) {
            rxManager.unsubscribeAll();
            rxManager = null;
        }
    }

}
