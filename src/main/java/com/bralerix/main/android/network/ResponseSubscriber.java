/*
 * A base RxJava 1 subscriber that turns network results into feedback on screen before handing
 * them to subclass hooks. onNext passes each response to handleResponse. That method either clears
 * the screens and opens login, or shows star-point feedback and then calls onSuccess. onError
 * picks a toast and a numeric code from the exception type and the network state, then calls
 * onFailure. The type field, set through the constructor, chooses which message showPointFeedback
 * shows. Subclasses override onHandleSuccess, onHandleError, onErrorCode and shouldShowError.
 */
package com.bralerix.main.android.network;

import com.google.gson.JsonParseException;
import com.bralerix.main.android.R;
import com.bralerix.main.android.activity.LoginIndexActivity;
import com.bralerix.main.android.databean.StarPointResult;
import com.bralerix.main.android.databean.UserInfoBean;
import com.bralerix.main.android.databean.info.BaseResponseBean;
import com.bralerix.main.android.databean.info.BaseStarPointResponse;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.common.ActivityStack;
import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.common.ToastHelper;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.util.ActivityLauncher;
import com.bralerix.main.android.util.NetworkUtil;
import com.bralerix.main.android.util.cache.AppPrefs;
import com.bralerix.main.android.util.RxEventHelper;
import com.bralerix.main.android.util.time.DateUtils;
import com.bralerix.main.android.util.view.ViewUtils;

import java.net.SocketTimeoutException;

import org.json.JSONException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

public abstract class ResponseSubscriber<T extends BaseResponseBean> extends Subscriber<T>{

    /**
     * Action types for the constructor, switched on in showPointFeedback. A value with no case,
     * such as the default 0 from the no-arg constructor, still updates the user's points but shows
     * no message.
     */
    public static final int TYPE_VOTE = 1;
    public static final int TYPE_COMMENT = 2;
    public static final int TYPE_DELETE_COMMENT = 3;
    public static final int TYPE_LIKE = 4;
    public static final int TYPE_SHARE = 5;
    public static final int TYPE_FAVORITE = 6;
    public static final int TYPE_PUBLISH = 7;
    public static final int TYPE_FOLLOW = 8;
    public static final int TYPE_CANCEL_FOLLOW = 9;
    public static final int TYPE_UPLOAD = 10;
    public static final int TYPE_SIGN_IN = 11;         // 签到


    /**
     * These only forward to onHandleSuccess and onHandleError, so a subclass that overrides
     * onSuccess or onFailure bypasses those hooks.
     */
    protected void onSuccess(T data) { onHandleSuccess(data); }
    protected void onFailure(Throwable e) { onHandleError(e); }
    // The same two hooks under the names core/vote/VoteModel overrides.
    protected void onHandleSuccess(T data) { }
    protected void onHandleError(Throwable e) { }
    /**
     * Public and mutable, so it can also be set after construction. Within this class, only
     * showPointFeedback reads it.
     */
    public int type;

    public ResponseSubscriber(){
    }

    public ResponseSubscriber(int type){
        this.type = type;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Requests an unbounded number of items, so the upstream may emit without waiting for
        // further requests.
        request(Long.MAX_VALUE);
    }

    @Override
    public void onError(Throwable e) {
        ToastHelper.cancelTimer();
        if (shouldShowError()) {
            // With no network, code 13 and the offline message are used whatever the exception.
            // Otherwise a timeout gives 11, and an HttpException passes its status, for example
            // 404. JSON parse failures give 12, and anything else gives 10.
            if (NetworkUtil.isNetworkAvailable(PiaoApplication.getContext())) {
                if (e instanceof SocketTimeoutException) {
                    ToastHelper.showToast(R.string.net_timeout);
                    onErrorCode(11);
                } else if (e instanceof HttpException) {
                    ToastHelper.showToast(R.string.net_error);
                    onErrorCode(((HttpException) e).code());
                } else if (e instanceof JsonParseException || e instanceof JSONException) {
                    ToastHelper.showToast(R.string.net_error);
                    onErrorCode(12);
                } else {
                    ToastHelper.showToast(R.string.net_error);
                    onErrorCode(10);
                }
            } else {
                onErrorCode(13);
                ToastHelper.showNetError();
            }
        }
        // Runs even when shouldShowError returns false, so subclasses still learn of every error.
        onFailure(e);
    }

    protected void onErrorCode(int code){

    }

    @Override
    public void onNext(T response) {
        // handleResponse reads err_code directly, so each emitted response must be non-null.
        handleResponse(response);
    }

    public void handleResponse(T response){
        // 50: 登录失效，回到登录页
        if(response.err_code == 50) {
            // Clears the activity stack and starts login in a new task. Neither point feedback nor
            // onSuccess runs for this response.
            ActivityStack.getInstance().finishAllActivities();
            ActivityLauncher.startNewTask(LoginIndexActivity.class);
        } else {
            ToastHelper.cancelTimer();
            // Feedback runs before onSuccess, so the session user's point total is already updated
            // when subclass success code runs.
            showPointFeedback(response);
            onSuccess(response);
        }
    }

    // flag: 0 星光增加, 1 星光减少, 2 无变化
    void showPointFeedback(T response) {
        // Only BaseStarPointResponse results that carry point data get feedback; other responses
        // go straight to onSuccess.
        if (response instanceof BaseStarPointResponse) {
            BaseStarPointResponse pointResponse = (BaseStarPointResponse) response;
            if (pointResponse.hasStarPoint()) {
                StarPointResult pointResult = pointResponse.getPointInfo();
                int point = pointResult.getPoint();
                // For example, point 5 with flag 1 becomes -5. That value is broadcast, and it
                // gives messages such as "取消点赞成功!\n星光-5".
                if (pointResult.getFlag() == 1) {     // 星光负数
                    point = -point;
                }
                if (pointResult.getFlag() != 2) {      // 星光有变化
                    // The session user takes the absolute total from getUserPoint rather than
                    // adding point to the old value. Only the signed change is broadcast as an int
                    // event.
                    UserInfoBean user = UserSession.getInstance().getUser();
                    if (user != null) {
                        user.setPoint(pointResult.getUserPoint());
                        UserSession.getInstance().setUser(user, false);
                    }
                    RxEventHelper.sendIntEvent(new RxEventManager(), point);
                }
                // At flag 2, comment, delete-comment, upload, follow and cancel-follow show a
                // plain success message. Publish, share, vote, like and favorite show nothing.
                switch (this.type) {
                    case TYPE_PUBLISH:
                        if (pointResult.getFlag() != 2) {
                            ViewUtils.showStarChangeAnim("发布成功", point, false, 0);
                        }
                        break;
                    case TYPE_LIKE:
                        if (pointResult.getFlag() == 0) {
                            ViewUtils.showStarChangeAnim("点赞成功", point, false, 0);
                        } else if (pointResult.getFlag() == 1) {
                            ToastHelper.showMessage("取消点赞成功!\n星光" + point, false);
                        }
                        break;
                    case TYPE_FAVORITE:
                        if (pointResult.getFlag() == 0) {
                            ViewUtils.showStarChangeAnim("收藏成功", point, false, 0);
                        } else if (pointResult.getFlag() == 1) {
                            ToastHelper.showMessage("取消收藏成功!\n星光" + point, false);
                        }
                        break;
                    case TYPE_SHARE:
                        if (pointResult.getFlag() != 2) {
                            ViewUtils.showStarChangeAnim("分享成功", point, false, 0);
                        }
                        break;
                    case TYPE_COMMENT:
                        // A comment is treated as the day's first when the time stored in AppPrefs
                        // falls on another day, and then true is passed. The stored time is
                        // rewritten after every comment, flag 2 included, so a comment that earns
                        // no points still uses up the day's first.
                        long date = System.currentTimeMillis();
                        if(pointResult.getFlag() == 2){
                            ToastHelper.showMessage(R.string.send_comment_success, false);
                        } else if (DateUtils.isSameDay(date, AppPrefs.getCommentSuccTime())) {
                            ViewUtils.showStarChangeAnimByResId(R.string.send_comment_success, point, false, 0);
                        } else {
                            ViewUtils.showStarChangeAnimByResId(R.string.send_comment_success, point, true, 0);
                        }
                        AppPrefs.setCommentSuccTime(date);
                        break;
                    case TYPE_DELETE_COMMENT:
                        if (pointResult.getFlag() == 2) {
                            ToastHelper.showMessage("评论删除成功!", true);
                        } else {
                            ToastHelper.showMessage("评论删除成功!\n星光" + point, false);
                        }
                        break;
                    case TYPE_UPLOAD:
                        if (pointResult.getFlag() == 2) {
                            ToastHelper.showMessage(R.string.upload_success, true);
                        } else {
                            ViewUtils.showStarChangeAnimByResId(R.string.upload_success, point, true, 0);
                            // A point-changing upload also sends a signal event, besides the int
                            // event sent above.
                            RxEventHelper.sendSignalEvent(new RxEventManager());
                        }
                        break;
                    case TYPE_FOLLOW:
                        if (pointResult.getFlag() == 2) {
                            ToastHelper.showMessage(R.string.follow_success, false);
                        } else {
                            ViewUtils.showStarChangeAnimByResId(R.string.follow_success, point, false, 0);
                        }
                        break;
                    case TYPE_CANCEL_FOLLOW:
                        if (pointResult.getFlag() == 2) {
                            ToastHelper.showMessage(R.string.cancel_follow_success, false);
                        } else {
                            ToastHelper.showMessage("取消关注成功!\n星光" + point, false);
                        }
                        break;
                    case TYPE_VOTE:
                        if (pointResult.getFlag() != 2) {
                            // Vote is the only case that passes 1000 as the last argument instead
                            // of 0.
                            ViewUtils.showStarChangeAnim("投票成功", point, false, 1000);
                        }
                        break;
                    case TYPE_SIGN_IN:
                        // Sign-in shows the animation at every flag, including 2.
                        ViewUtils.showStarChangeAnim("签到成功", point, false, 0);
                        break;
                }
            }
        }
    }

    /**
     * A subclass that returns false gets no toast and no onErrorCode call; onFailure still runs.
     */
    public boolean shouldShowError(){
        return true;
    }
}
