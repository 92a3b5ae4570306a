/*
 * Requests profile data through UserService with the session token, another user's public info and
 * the full detail for userId, and reports each result through an IndexCallback. A successful
 * detail response is also cached for getUserDetail. All subscriptions go into one RxEventManager,
 * which cancelRequests unsubscribes and discards.
 */
package com.bralerix.main.android.core.follow;

import android.util.Log;

import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.core.callback.IndexCallback;
import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.databean.GetOtherUserInfoResponse;
import com.bralerix.main.android.databean.GetUserDetailParseResponse;
import com.bralerix.main.android.databean.OtherUserInfoBean;
import com.bralerix.main.android.databean.UserDetailBean;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.ResponseSubscriber;
import com.bralerix.main.android.network.UserService;
import com.bralerix.main.android.util.AppConfig;
import com.bralerix.main.android.util.RxUtil;

import rx.Observable;
import rx.Subscription;

public class UserDetailModel {
    private static final java.lang.String TAG = "UserDetailModel";
    /**
     * Owns both request subscriptions so cancelRequests can stop them in one call.
     */
    private RxEventManager subscriptions = new RxEventManager();

    private Subscription userInfoSubscription;
    private Subscription detailSubscription;

    private String userId;

    private UserDetailBean userDetail;

    public UserDetailModel(String userId) {
        this.userId = userId;
    }

    /**
     * 请求用户信息
     */
    public void fetchOtherUserInfo(final IndexCallback<OtherUserInfoBean> userInfoCallback) {
        // Uses a different Retrofit instance from fetchUserDetail.
        UserService service = ApiClient.getApplicationRetrofit().create(UserService.class);
        Observable<GetOtherUserInfoResponse> responseObservable = service.getUserInfo(UserSession.token, userId);

        userInfoSubscription = RxUtil.subscribe(responseObservable, new ResponseSubscriber<GetOtherUserInfoResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            protected void onFailure(Throwable e) {
                // A failed request is only logged; the callback is not called.
                if (AppConfig.DEBUG) {
                    Log.e(TAG, "getUserInfo onHandleError:" + e.getMessage());
                }
            }

            @Override
            protected void onSuccess(GetOtherUserInfoResponse getUserInfoResponse) {
                if (AppConfig.DEBUG) {
                    Log.e(TAG, "getUserInfo onHandleNext");
                }
                // Success with a body reports onItemChanged at index 1; an unsuccessful response
                // reports onItemRemoved(1).
                if (getUserInfoResponse.isNetSuccess() && getUserInfoResponse.getInfo() != null) {
                    userInfoCallback.onItemChanged(1, getUserInfoResponse.getInfo());
                } else {
                    userInfoCallback.onItemRemoved(1);
                }
            }
        });
        subscriptions.addSubscription(userInfoSubscription);
    }

    public void fetchUserDetail(final IndexCallback<UserDetailBean> userDetailCallback) {
        UserService service = ApiClient.getAppRetrofit().create(UserService.class);
        // Sends both the signed-in uid and the viewed userId.
        Observable<GetUserDetailParseResponse> responseObservable = service.getUserDetails(UserSession.token, UserSession.uid, userId);

        detailSubscription = RxUtil.subscribe(responseObservable, new ResponseSubscriber<GetUserDetailParseResponse>() {
            @Override
            protected void onFailure(Throwable e) {
                if (AppConfig.DEBUG) {
                    Log.e(TAG, "getUserDetails onHandleError:" + e.getMessage());
                }
                // Request failure and an unsuccessful response both end in onItemRemoved(-1); this
                // request always uses index -1.
                userDetailCallback.onItemRemoved(-1);
            }

            @Override
            protected void onSuccess(GetUserDetailParseResponse getUserDetailResponse) {
                if (AppConfig.DEBUG) {
                    Log.e(TAG, "getUserDetails onHandleNext");
                }
                if (getUserDetailResponse.isNetSuccess() && getUserDetailResponse.info != null) {
                    // Updated only on success, so getUserDetail keeps the last good value and is
                    // null before the first one.
                    userDetail = getUserDetailResponse.info;
                    userDetailCallback.onItemChanged(-1, userDetail);
                } else {
                    userDetailCallback.onItemRemoved(-1);
                }
            }

            @Override
            public void onCompleted() {
            }
        });
        subscriptions.addSubscription(detailSubscription);
    }

    public UserDetailBean getUserDetail() {
        return userDetail;
    }

    public void cancelRequests() {
        if (subscriptions != null) {
            subscriptions.unsubscribeAll();
            subscriptions = null;
        }
    }
}
