/*
 * Sends follow or unfollow requests for other users, one request per uid at a time. On a
 * successful response it tells the caller's listener and posts an RxEvent for other listeners.
 * Subscriptions are collected in an RxEventManager so release can cancel them together. After
 * release the manager field is null, so release must be the last call.
 */
package com.bralerix.main.android.login;

import android.util.Log;

import com.bralerix.main.android.R;
import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.common.ToastHelper;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.databean.UserCountResponse;
import com.bralerix.main.android.databean.rxbean.RxEvent;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.ResponseSubscriber;
import com.bralerix.main.android.network.UserService;
import com.bralerix.main.android.util.AppConfig;
import com.bralerix.main.android.util.RxUtil;

import java.util.HashSet;
import java.util.Set;

import rx.Observable;

public class UserFollowController {
    private static final String TAG = "UserFollowController";
    private static boolean debugEnabled = AppConfig.DEBUG;

    private RxEventManager apiClient;
    /**
     * Uids with a request in flight; another call for the same uid is ignored until that request
     * ends.
     */
    public Set<String> pendingUsers = new HashSet<>();

    public UserFollowController() {
        this.apiClient = new RxEventManager();
    }

    public interface FollowSuccessListener {
        void onFollowSuccess(String uid, int followType);
    }

    public void followOrUnfollow(final int followType, final String uid, boolean followChecked, final FollowSuccessListener listener) {
        if (!pendingUsers.contains(uid)) {
            pendingUsers.add(uid);
            ToastHelper.showDelayed(R.string.uploading);
            UserService service = ApiClient.getBaseRetrofit().create(UserService.class);
            // followType 1 follows; any other value unfollows.
            if (followType == 1) {
                Observable<UserCountResponse> observable = service.followUser(UserSession.token, UserSession.uid, uid);
                apiClient.addSubscription(
                        RxUtil.subscribe(observable, new ResponseSubscriber<UserCountResponse>(8) {
                            @Override
                            protected void onFailure(Throwable throwable) {
                                // The uid is removed on both failure and completion, so it is
                                // freed whichever way the request ends.
                                pendingUsers.remove(uid);
                                if (debugEnabled) Log.e(TAG, "followUser onHandleError:" + throwable.getMessage());
                            }

                            @Override
                            protected void onSuccess(UserCountResponse response) {
                                if (debugEnabled) Log.e(TAG, "followUser onHandleNext");
                                // The listener fires only on a net success; any other response
                                // still completes and frees the uid but reports nothing.
                                if (response.isNetSuccess()) {
                                    listener.onFollowSuccess(uid, followType);

                                    RxEvent event = new RxEvent();
                                    // Event code 1130 carries intArg1 1 for a follow or -1 for an
                                    // unfollow, with the uid in stringArg1, and is posted under
                                    // the "RxEvent" tag.
                                    event.intArg1 = 1;
                                    event.stringArg1 = uid;
                                    event.code = 1130;
                                    apiClient.post("RxEvent", event);
                                }
                            }

                            @Override
                            public void onCompleted() {
                                pendingUsers.remove(uid);
                            }
                        }));
            } else {
                Observable<UserCountResponse> observable = service.unfollowUser(UserSession.token, UserSession.uid, uid);
                apiClient.addSubscription(
                        RxUtil.subscribe(observable, new ResponseSubscriber<UserCountResponse>(9) {
                            @Override
                            protected void onFailure(Throwable error) {
                                pendingUsers.remove(uid);
                                if (debugEnabled) Log.e(TAG, "unfollowUser onHandleError:" + error.getMessage());
                            }

                            @Override
                            protected void onSuccess(UserCountResponse response) {
                                if (debugEnabled) Log.e(TAG, "unfollowUser onHandleNext");
                                if (response.isNetSuccess()) {
                                    listener.onFollowSuccess(uid, followType);
                                    RxEvent event = new RxEvent();
                                    event.intArg1 = -1;
                                    event.stringArg1 = uid;
                                    event.code = 1130;
                                    apiClient.post("RxEvent", event);
                                }
                            }

                            @Override
                            public void onCompleted() {
                                pendingUsers.remove(uid);
                            }
                        }));
            }
        }
    }

    /**
     * Unsubscribes every collected request, then drops the manager; a second call does nothing.
     */
    public void release() {
        if (apiClient != null) {
            apiClient.unsubscribeAll();
            apiClient = null;
        }
    }
}
