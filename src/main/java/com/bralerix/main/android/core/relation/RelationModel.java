/*
 * Loads a user's followers or followed users page by page and runs follow and unfollow requests,
 * reporting every outcome to an IndexCallback as integer codes. loadRelations builds a one-shot
 * subscriber through createCallback, which appends each page to the shared users list, advances
 * the page counter and hands the whole list to the callback. A load with code 3 instead restarts
 * at page 1 and clears the list when its reply arrives. changeRelation posts a change event on the
 * Rx event bus on success and reports the list position. All subscriptions live in one
 * RxEventManager, which release empties and drops.
 */
package com.bralerix.main.android.core.relation;

import android.util.Log;

import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.core.callback.IndexCallback;
import com.bralerix.main.android.databean.URInfoBean;
import com.bralerix.main.android.databean.UserCountResponse;
import com.bralerix.main.android.databean.info.GetURInfo;
import com.bralerix.main.android.databean.rxbean.RxEvent;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.ParticipateApi;
import com.bralerix.main.android.network.ResponseSubscriber;
import com.bralerix.main.android.network.UserService;
import com.bralerix.main.android.util.AppConfig;
import com.bralerix.main.android.util.RxUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;

public class RelationModel {
    private static final String TAG = "UserRelationMo";
    private static final boolean DEBUG = false;

    private static final String MY_FOLLOW_PATH = "getMyFollow.do";
    private static final String OTHER_FOLLOW_PATH = "getOtherFollow.do";
    private static final String MY_FANS_PATH = "getMyFans.do";
    private static final String OTHER_FANS_PATH = "getOtherFans.do";


    /**
     * Holds every request subscription; release sets it to null, after which loadRelations and
     * changeRelation must not be called on this instance.
     */
    private RxEventManager rxManager = new RxEventManager();
    private IndexCallback listener;
    private Subscription subscription;

    /**
     * Accumulates all loaded pages; the same list instance goes to the callback each time, so the
     * receiver sees later appends and clears.
     */
    private List<URInfoBean> users;
    /**
     * Next page to request: starts at 1, rises by one after each successful load, and returns to 1
     * only on a code 3 load.
     */
    private int page = 1;
    private String userId;
    /**
     * Fixed at construction: true picks the "my" endpoint paths when userId is the signed-in user,
     * false the "other" paths.
     */
    private boolean isSelf;

    public RelationModel(IndexCallback listener,String userId){
        this.userId = userId;
        this.listener = listener;
        users = new ArrayList<>();
        isSelf = UserSession.getInstance().isCurrentUid(userId);
    }
    /**
     * clear is captured per request, so the list is emptied only when that request's reply
     * succeeds, and a failed refresh keeps the old rows. A reply counts as success only when
     * isNetSuccess is true and info.info is non-null; anything else, and any error passed to
     * onFailure, becomes notifyFailure with the same code.
     */
    private ResponseSubscriber createCallback(final int notificationCode, final boolean clear){
        ResponseSubscriber<GetURInfo> responseSubscriber = new ResponseSubscriber<GetURInfo>() {
            @Override
            public void onCompleted() {
                if (AppConfig.debug) {
                    Log.e(TAG, "UserRelationModel onCompleted");
                }
            }

            @Override
            protected void onFailure(Throwable e) {
                if (AppConfig.debug){
                    Log.e(TAG, "UserRelationModel onHandleError" + e.getMessage());
                }
                notifyFailure(notificationCode);
            }

            @Override
            protected void onSuccess(GetURInfo info) {
                if (AppConfig.debug) {
                    Log.e(TAG, "UserRelationModel onHandleNext");
                }
                if (info.isNetSuccess() && info.info != null){
                    if (clear){
                        if (users != null){
                            users.clear();
                        }
                    }
                    users.addAll(info.info);
                    // Advancing only on success means a failed load asks for the same page again
                    // next time.
                    page ++;
                    notifyListener(notificationCode,users);
                } else {
                    notifyFailure(notificationCode);
                }
            }
        };
        return responseSubscriber;
    }
    /**
     * notificationCode both tags the callbacks and selects the mode: 3 is a refresh, and any other
     * value loads the next page. Example: code 1 requests page 1 and on success page becomes 2; a
     * following code 2 requests page 2; a code 3 then removes the last request, requests page 1
     * and replaces the list when it succeeds.
     */
    public void loadRelations(int notificationCode,boolean isFans){
        boolean newData = false;
        if (notificationCode == 3){
            newData = true;
        }
        if (newData) {
            // Removes the last started request from the manager before restarting at page 1.
            rxManager.removeSubscription(subscription);
            page = 1;
        }
        ResponseSubscriber responseSubscriber = createCallback(notificationCode,newData);
        // A new Retrofit service is created on each call; token and uid come from the static
        // session, while userId names whose relations are listed.
        ParticipateApi api = ApiClient.getBaseRetrofit().create(ParticipateApi.class);
        Observable<GetURInfo> observable;
        if (isFans){
            observable = api.getParticipatedRecords(isSelf?MY_FANS_PATH:OTHER_FANS_PATH,
                    UserSession.token,
                    UserSession.uid,
                    page,
                    userId);
        } else {
            observable = api.getParticipatedRecords(isSelf?MY_FOLLOW_PATH:OTHER_FOLLOW_PATH,
                    UserSession.token,
                    UserSession.uid,
                    page,
                    userId);
        }
        // Only the latest subscription is kept in the field, so a refresh can remove just that
        // one.
        subscription = RxUtil.subscribe(observable,responseSubscriber);
        rxManager.addSubscription(subscription);
    }
    private void notifyListener(int code,Object value){
        if (listener != null){
            listener.onItemChanged(code,value);
        }
    }
    private void notifyFailure(int code){
        if (listener != null){
            listener.onItemRemoved(code);
        }
    }

    /**
     * followAction 1 follows targetId, and any other value unfollows. On success, an RxEvent with
     * code 1130, intArg1 +1 or -1 and the target id is posted under "RxEvent". The callback then
     * gets code 4 (follow) or 5 (unfollow) with position. An error, or a reply whose isNetSuccess
     * is false, reports the same code as a failure. position is only echoed back.
     */
    public void changeRelation(final int position,int followAction,final String targetId){
        UserService userService = ApiClient.getBaseRetrofit().create(UserService.class);
        if (followAction == 1){
            Observable<UserCountResponse> observable = userService.followUser(UserSession.token, UserSession.uid, targetId);
            Subscription followSubscription = RxUtil.subscribe(observable, new ResponseSubscriber<UserCountResponse>(8) {
                @Override
                protected void onFailure(Throwable e) {
                    notifyFailure(4);
                }

                @Override
                public void onCompleted() {

                }

                @Override
                protected void onSuccess(UserCountResponse data) {
                    if (data.isNetSuccess()) {
                        RxEvent event = new RxEvent();
                        event.code = 1130;
                        event.intArg1 = 1;
                        event.stringArg1 = targetId;
                        rxManager.post("RxEvent",event);
                        notifyCount(4,position);
                    } else {
                        notifyFailure(4);
                    }
                }
            });
            rxManager.addSubscription(followSubscription);
        } else {
            Observable<UserCountResponse> observable = userService.unfollowUser(UserSession.token, UserSession.uid, targetId);
            Subscription unfollowSubscription = RxUtil.subscribe(observable, new ResponseSubscriber<UserCountResponse>(9) {
                @Override
                public void onCompleted() {

                }

                @Override
                protected void onFailure(Throwable e) {
                    notifyFailure(5);
                }

                @Override
                protected void onSuccess(UserCountResponse data) {
                    if (data.isNetSuccess()){
                        RxEvent event = new RxEvent();
                        event.code = 1130;
                        event.intArg1 = -1;
                        event.stringArg1 = targetId;
                        rxManager.post("RxEvent",event);
                        notifyCount(5,position);
                    } else {
                        notifyFailure(5);
                    }
                }
            });
            rxManager.addSubscription(unfollowSubscription);
        }
    }
    /**
     * changeRelation passes the list position as count, so the callback receives that position as
     * an Integer.
     */
    private void notifyCount(int showIndex,int count){
        if (listener != null){
            listener.onItemChanged(showIndex,count);
        }
    }

    /**
     * Unsubscribes everything and drops the manager; a second call does nothing because of the
     * null check.
     */
    public void release(){
        if (rxManager != null){
            rxManager.unsubscribeAll();
            rxManager = null;
        }
    }

}
