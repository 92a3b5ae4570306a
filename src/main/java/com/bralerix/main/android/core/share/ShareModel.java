/*
 * Reports a finished share to the server: share routes on the share type to one of three ballot
 * API calls, each sent through its own subscriber kept in one RxEventManager. Two of those calls
 * pass the result to the IndexCallback under the caller's callback type, with success through
 * onItemChanged and failure through onItemRemoved; the share-count call only logs. release
 * unsubscribes everything and drops the manager.
 */
package com.bralerix.main.android.core.share;

import android.util.Log;

import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.core.callback.IndexCallback;
import com.bralerix.main.android.databean.NetInfoResponse;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.BallotApi;
import com.bralerix.main.android.network.ResponseSubscriber;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.util.AppConfig;
import com.bralerix.main.android.util.RxUtil;

import rx.Observable;

public class ShareModel {
    /**
     * Share types chosen by the caller. Only 1, 2 and 4 get their own branch in share; every other
     * value, including 0, 3 and 5 to 8, takes the share-count call.
     */
    public static final int SHARE_TYPE_WEIXIN = 0;
    public static final int SHARE_TYPE_WEIXIN_CIRCLE = 1;
    public static final int SHARE_TYPE_WEIBO = 2;
    public static final int SHARE_TYPE_QQ = 3;
    public static final int SHARE_TYPE_QZONE = 4;
    public static final int SHARE_TYPE_LINK = 5;
    public static final int SHARE_TYPE_SPARE_6 = 6;
    public static final int SHARE_TYPE_SPARE_7 = 7;
    public static final int SHARE_TYPE_SPARE_8 = 8;

    private static final String TAG = "ShareModel";
    private RxEventManager rxManager = new RxEventManager();
    private IndexCallback listener;

    /**
     * Package-private, so only classes in this package create it.
     */
    ShareModel(IndexCallback listener){
        this.listener = listener;
    }
    private void notifyListener(int callbackType,Object data){
        if (listener != null){
            listener.onItemChanged(callbackType,data);
        }
    }
    /**
     * A null strArgs does nothing. Types 1 and 4 and the default branch read strArgs[0], and type
     * 2 reads strArgs[1], so the array must be long enough for the chosen type or an
     * ArrayIndexOutOfBoundsException is thrown. Example: shareType 2 with {"a","b"} sends "b" to
     * uploadActiveShare, while shareType 0 with the same array sends "a" to expandShareNum.
     */
    public void share(int callbackType,int shareType,String[] strArgs){
        if (strArgs != null){
            switch (shareType){
                case SHARE_TYPE_WEIXIN_CIRCLE:
                    uploadMainActiveShare(callbackType,strArgs[0]);
                    break;
                case SHARE_TYPE_WEIBO:
                    uploadActiveShare(callbackType,strArgs[1]);
                    break;
                case SHARE_TYPE_QZONE:
                    onCopyLink(strArgs[0]);
                    break;
                default:
                    expandShareNum(callbackType,strArgs[0]);
                    break;
            }
        }

    }
    /**
     * Success needs isNetSuccess to be true; a false flag and an error in onFailure both report
     * failure with callbackType.
     */
    private void uploadMainActiveShare(final int callbackType, final String ballotId){
        BallotApi ballotApi = ApiClient.getBaseRetrofit().create(BallotApi.class);
        Observable<NetInfoResponse> observable = ballotApi.shareActivityBallot(UserSession.token, UserSession.uid, ballotId);
        rxManager.addSubscription(RxUtil.subscribe(observable, new ResponseSubscriber<NetInfoResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            protected void onFailure(Throwable e) {
                if (AppConfig.debug) {
                    Log.e(TAG, "mainActiveShareUpload onHandleError:" + e.getMessage());
                }
                notifyFailure(callbackType);
            }

            @Override
            protected void onSuccess(NetInfoResponse data) {
                if (AppConfig.debug) {
                    Log.e(TAG, "mainActiveShareUpload onHandleNext");
                }
                if (data.isNetSuccess()) {
                    notifyListener(callbackType, data);
                } else {
                    notifyFailure(callbackType);
                }
            }
        }));
    }
    /**
     * Same flow as uploadMainActiveShare, but calls shareChoice with the ballot id.
     */
    private void uploadActiveShare(final int callbackType, final String ballotId){
        BallotApi ballotApi = ApiClient.getBaseRetrofit().create(BallotApi.class);
        Observable<NetInfoResponse> observable = ballotApi.shareChoice(UserSession.token, UserSession.uid, ballotId);
        rxManager.addSubscription(RxUtil.subscribe(observable, new ResponseSubscriber<NetInfoResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            protected void onFailure(Throwable e) {
                if (AppConfig.debug) {
                    Log.e(TAG, "activeShareUpload onHandleError:" + e.getMessage());
                }
                notifyFailure(callbackType);
            }

            @Override
            protected void onSuccess(NetInfoResponse data) {
                if (AppConfig.debug) {
                    Log.e(TAG, "activeShareUpload onHandleNext");
                }
                if (data.isNetSuccess()){
                    notifyListener(callbackType,data);
                } else {
                    notifyFailure(callbackType);
                }
            }
        }));
    }
    /**
     * Uses the app Retrofit instance rather than the base one and passes ballotId before the
     * session values. Neither outcome reaches the listener, so callers get no callback for the
     * types routed here.
     */
    private void expandShareNum(int callbackType, String ballotId){
        BallotApi ballotApi  = ApiClient.getAppRetrofit().create(BallotApi.class);
        rxManager.addSubscription(RxUtil.subscribe(ballotApi.shareBallot(ballotId, UserSession.token, UserSession.uid), new ResponseSubscriber<NetInfoResponse>(5) {
            @Override
            public void onCompleted() {

            }

            @Override
            protected void onFailure(Throwable e) {
                if (AppConfig.debug) {
                    Log.e(TAG, "shareNumExpand onHandleError:" + e.getMessage());
                }
            }

            @Override
            protected void onSuccess(NetInfoResponse data) {
                if (AppConfig.debug) {
                    Log.e(TAG, "shareNumExpand onHandleNext:" + data.err_code);
                }
            }
        }));
    }
    private void onCopyLink(String shareLink){
        // Do nothing
    }
    private void notifyFailure(int notificationCode){
        if (listener != null){
            listener.onItemRemoved(notificationCode);
        }
    }
    /**
     * A second call is a no-op; after it, share must not be called because rxManager is null.
     */
    public void release(){
        if (rxManager != null){
            rxManager.unsubscribeAll();
            rxManager = null;
        }
    }
}
