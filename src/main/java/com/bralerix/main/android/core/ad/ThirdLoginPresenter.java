/*
 * Drives third-party login for WeChat, Sina and QQ. A bound click clears the collected profile and
 * authorizes with the share SDK, then loads the platform's user profile and submits it to the
 * server through ThirdLoginModel. For QQ the unionid is not in the profile, so a separate token
 * lookup runs alongside it, and whichever of the two finishes second triggers the submission.
 * Server results come back through the ItemCallback methods and are routed by err_code to session
 * setup, automatic registration via ThirdRegisterModel, or a hand-off to the LoginActionListener.
 * The Activity forwards onActivityResult here and calls release() to stop pending work.
 */
package com.bralerix.main.android.core.ad;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.bralerix.main.android.R;
import com.bralerix.main.android.common.ToastHelper;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.config.AppConstants;
import com.bralerix.main.android.core.callback.ItemCallback;
import com.bralerix.main.android.core.register.ThirdRegisterModel;
import com.bralerix.main.android.databean.LoginResponse;
import com.bralerix.main.android.login.ClickThrottle;
import com.bralerix.main.android.push.PushManager;
import com.bralerix.main.android.util.AppConfig;
import com.bralerix.main.android.util.StringUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class ThirdLoginPresenter implements ItemCallback {
    private static final String TAG = "ThirdLoginPresenter";

    /**
     * Cleared by release(); handleLoginResponse and UserInfoListener return early when it is null,
     * so results arriving after release change nothing.
     */
    private LoginActionListener callback;
    /**
     * Also cleared by release(), which makes isActivityGone() true and turns later clicks and
     * profile lookups into no-ops.
     */
    private Activity activity;
    private ClickThrottle clickThrottle = new ClickThrottle(2000);
    private UMShareAPI shareApi;

    /**
     * Created anew on each 20000 response. It keeps the avatar, unionId and login type it was
     * built with.
     */
    private ThirdRegisterModel retryTask;
    /**
     * Created on demand by either submit method and shared by the QQ token lookup and the login
     * call, so both report back through this presenter's onItemChanged.
     */
    private ThirdLoginModel model;
    /**
     * Profile of the current attempt, filled in by SDK and model callbacks and cleared by
     * resetUserInfo on every click.
     */
    private String nickname;
    private String avatarUrl;
    private String unionId;
    private int gender;
    private int loginType;

    public ThirdLoginPresenter(LoginActionListener callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
        this.shareApi = UMShareAPI.get(activity);
    }

    public void bindWeChatClick(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isActivityGone()) {
                    // Only WeChat is checked for an installed client; Sina and QQ go straight to
                    // authorization.
                    if (!shareApi.isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                        ToastHelper.showToast(R.string.not_install_error);
                    } else {
                        // Clearing first matters for QQ: a unionId left from an earlier attempt
                        // would otherwise satisfy the check in UserInfoListener and submit before
                        // the new token lookup returns.
                        resetUserInfo();
                        authorize(SHARE_MEDIA.WEIXIN);
                    }
                }
            }
        });
    }

    public void bindSinaClick(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isActivityGone()) {
                    resetUserInfo();
                    authorize(SHARE_MEDIA.SINA);
                }
            }
        });
    }

    public void bindQqClick(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isActivityGone()) {
                    resetUserInfo();
                    authorize(SHARE_MEDIA.QQ);
                }
            }
        });
    }

    private void authorize(final SHARE_MEDIA platform) {
        if (!clickThrottle.tryPass()) {
            ToastHelper.showDelayed(R.string.logining);
            // An existing authorization is deleted first so that doOauthVerify starts a fresh one.
            // Verification proceeds whether the delete completes or fails, but not if it is
            // cancelled.
            if (shareApi.isAuthorize(activity, platform)) {
                shareApi.deleteOauth(activity, platform, new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA media) {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA media, int i, Map<String, String> map) {
                        shareApi.doOauthVerify(activity, platform,
                                new LoginAuthListener(activity, platform));
                    }

                    @Override
                    public void onError(SHARE_MEDIA media, int i, Throwable throwable) {
                        shareApi.doOauthVerify(activity, platform,
                                new LoginAuthListener(activity, platform));
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA media, int i) {

                    }
                });
            } else {
                shareApi.doOauthVerify(activity, platform, new LoginAuthListener(activity, platform));
            }
        }
    }

    /**
     * Handles the profile lookup started by fetchUserInfo, copies each platform's fields into the
     * presenter's shared fields and submits them.
     */
    private class UserInfoListener implements UMAuthListener {

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> map) {
            if (callback == null) {
                return;
            }

            if (map == null) {
                ToastHelper.showToast(R.string.third_err);
                return;
            }

            // For QQ the unionId comes from action 221 instead, so this submits only if that
            // lookup has already finished; otherwise onItemChanged submits once it arrives.
            if (platform == SHARE_MEDIA.QQ) {
                nickname = map.get("screen_name");
                avatarUrl = map.get("profile_image_url");
                String genderStr = map.get("gender");
                // Only the exact value "男" gives 0; any other value, including a missing one,
                // gives 1.
                if ("男".equals(genderStr)) {
                    gender = 0;
                } else {
                    gender = 1;
                }

                // loginType is 2 for QQ, 0 for WeChat and 1 for Sina, and submitUserInfo sends it
                // as thirdLogin's third argument.
                loginType = 2;
                if (!TextUtils.isEmpty(unionId)) {
                    submitUserInfo();
                }
            } else if (platform == SHARE_MEDIA.WEIXIN) {
                nickname = map.get("screen_name");
                unionId = map.get("unionid");
                avatarUrl = map.get("profile_image_url");
                String genderStr = map.get("gender");
                // Only the string "0" gives 0; a missing or different value gives 1.
                if (genderStr == null || !genderStr.equals("0")) {
                    gender = 1;
                } else {
                    gender = 0;
                }

                loginType = 0;
                submitUserInfo();
            } else if (platform == SHARE_MEDIA.SINA) {
                nickname = map.get("screen_name");
                unionId = map.get("id");
                avatarUrl = map.get("profile_image_url");
                String genderStr = map.get("gender");
                // Only "m" gives 0; anything else, including null, gives 1.
                if ("m".equals(genderStr)) {
                    gender = 0;
                } else {
                    gender = 1;
                }

                loginType = 1;
                submitUserInfo();
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            if (AppConfig.debug) {
                Log.e(TAG, "UserInfo onError");
            }

            ToastHelper.showToast(R.string.third_err);
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            if (AppConfig.debug) {
                Log.e(TAG, "UserInfo onCancel");
            }

            ToastHelper.showLoading();
            ToastHelper.showMessage(R.string.login_cancel, false);
        }
    }


    /**
     * Keeps the activity and platform it was created with in authorize(), and passes them to the
     * profile lookup in place of the presenter's fields.
     */
    private class LoginAuthListener implements UMAuthListener {
        private Activity activity;
        private SHARE_MEDIA platform;

        LoginAuthListener(Activity activity, SHARE_MEDIA platform) {
            this.activity = activity;
            this.platform = platform;
        }

        @Override
        public void onStart(SHARE_MEDIA media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA media, int i, Map<String, String> map) {
            if (AppConfig.debug) {
                Log.e(TAG, "login onComplete");
            }

            // Only QQ uses the access token here, to fetch the unionid through action 221. An
            // empty token shows an error, yet the profile lookup that follows still runs for every
            // platform.
            if (media == SHARE_MEDIA.QQ) {
                String token = map.get("access_token");
                if (TextUtils.isEmpty(token)) {
                    ToastHelper.showToast(R.string.third_err);
                } else {
                    submitAccessToken(token);
                }
            }

            //get login user info
            fetchUserInfo(activity, platform);
        }

        @Override
        public void onError(SHARE_MEDIA media, int i, Throwable throwable) {
            if (AppConfig.debug) {
                Log.e(TAG, "login onError");
            }
            ToastHelper.showToast(R.string.third_err);
        }

        @Override
        public void onCancel(SHARE_MEDIA media, int i) {
            if (AppConfig.debug) {
                Log.e(TAG, "login onCancel");
            }

            ToastHelper.showMessage(R.string.login_cancel, false);
        }
    }

    /**
     * gender and loginType fall back to 0, the same values WeChat uses, until a profile callback
     * overwrites them.
     */
    private void resetUserInfo() {
        unionId = null;
        nickname = null;
        avatarUrl = null;
        gender = 0;
        loginType = 0;
    }

    @Override
    public void onItemChanged(int actionId, Object result) {
        ToastHelper.showLoading();
        // showLoading runs for every action id. Action 212 (submitUserInfo) has no break and falls
        // into 213 (ThirdRegisterModel registration), so both reach handleLoginResponse. Action
        // 221 (QQ unionid) stores the id and submits only if the profile has already set nickname.
        // Other ids are ignored.
        switch (actionId) {
            case 212:
                ToastHelper.showLoading();
            case 213:
                if (result instanceof LoginResponse) {
                    handleLoginResponse((LoginResponse) result);
                }
                break;

            case 221:
                if (result instanceof String) {
                    unionId = (String) result;
                    if (!TextUtils.isEmpty(nickname)) {
                        submitUserInfo();
                    }
                }
        }
    }

    @Override
    public void onItemRemoved(int actionId) {

    }

    private void handleLoginResponse(LoginResponse response) {
        if (callback == null) {
            return;
        }

        // err_code values other than 0, 20000, 20001 and 20003 fall out of the switch with no
        // action.
        switch (response.err_code) {
            case 0:
                // Success needs both info and user; otherwise a server error is shown and the
                // session stays unchanged.
                if (response.getInfo() == null || response.getInfo().getUser() == null) {
                    ToastHelper.showServerError();
                } else {
                    ToastHelper.showMessage(R.string.third_login_succ, false);

                    //设置 user
                    UserSession.getInstance().setUser(response.getInfo().getUser(), true);
                    UserSession.getInstance().setThirdInfos(response.getInfo().getThirds());
                    PushManager.registerPush(response);
                    // The screen is told only after the user, third-party infos and push
                    // registration are in place.
                    callback.getPageName();
                }

                break;

            case 20000:
                // Any earlier register task is released before it is replaced, so only one is held
                // at a time.
                if (retryTask != null) {
                    retryTask.release();
                }
                retryTask = new ThirdRegisterModel(this, avatarUrl, unionId, loginType);

                // A nickname over the length limit goes to the screen with first set to false
                // instead of registering automatically. Otherwise registration runs under action
                // 213, and its LoginResponse comes back through onItemChanged.
                if (StringUtils.isStringTooLong(nickname, AppConstants.CHAR_UNIT_LENGTH * 7)) {
                    //昵称过长, 交给界面手动处理
                    callback.startLogin(nickname, avatarUrl, unionId, loginType, gender, false);
                } else {
                    retryTask.registerByThird(213, nickname, gender);
                }
                break;

            case 20001:
            case 20003:
                // The same hand-off as for a long nickname, but with first set to true. The
                // arguments fill startLogin by position: avatarUrl goes to cuid, unionId to token
                // and loginType to typeReq.
                callback.startLogin(nickname, avatarUrl, unionId, loginType, gender, true);
                break;
        }
    }



    /**
     * 获取3方登录的用户信息.
     * @param platform
     * 3方类型
     */
    private void fetchUserInfo(Activity activity, SHARE_MEDIA platform) {
        // Once the activity is finishing or released, no profile is fetched, so nothing is
        // submitted for this attempt.
        if (isActivityGone()) {
            return;
        }

        shareApi.getPlatformInfo(activity, platform, new UserInfoListener());
    }

    /**
     * 用 QQ 的 access token 获取 unionid.
     * @param token
     */
    private void submitAccessToken(String token) {
        // Both submit paths create the model on demand because either one can run first.
        if (model == null) {
            model = new ThirdLoginModel(this);
        }
        model.requestQqOpenId(221, token);
    }

    /**
     * 上传3方登录的用户信息.
     */
    private void submitUserInfo() {
        if (model == null) {
            model = new ThirdLoginModel(this);
        }
        // The arguments map onto thirdLogin by position: unionId is returnId, avatarUrl is cuid
        // and loginType is third.
        model.thirdLogin(212,
                unionId, nickname, avatarUrl, loginType, gender);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The share SDK completes authorization through the Activity's result, so the hosting
        // Activity must forward its onActivityResult here.
        shareApi.onActivityResult(requestCode, resultCode, data);
    }

    private boolean isActivityGone() {
        return activity == null || activity.isFinishing();
    }

    /**
     * Dropping callback and activity makes late callbacks and clicks inert; releasing the model
     * and the retry task stops their pending requests.
     */
    public void release() {
        callback = null;
        activity = null;

        if (model != null) {
            model.release();
            model = null;
        }

        if (retryTask != null) {
            retryTask.release();
            retryTask = null;
        }
    }
}
