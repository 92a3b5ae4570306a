/*
 * Runs third-party login in three stages. First it checks that WeChat is installed and starts
 * OAuth through UMShareAPI. Next it fetches the platform profile and takes a nickname and
 * third-party id that depend on the platform. Last it asks the server whether that id is linked. A
 * linked id stores the user, binds push and reports success; error code 15 leads to a nickname
 * uniqueness check and then to the bind-phone screen. The stages share activity, currentPlatform,
 * mUserNickName and mThirdType, so onLoginPlatform must run first and fill the first two.
 */
package com.bralerix.main.android.module.thirdlogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bralerix.main.android.R;
import com.bralerix.main.android.base.BaseModel;
import com.bralerix.main.android.base.ICache;
import com.bralerix.main.android.databean.LoginBean;
import com.bralerix.main.android.databean.ValidateNickNameBean;
import com.bralerix.main.android.manager.DataManager;
import com.bralerix.main.android.netapi.BaseNetApi;
import com.bralerix.main.android.netapi.LoginNetApi;
import com.bralerix.main.android.netapi.NetSubscriber;
import com.bralerix.main.android.netapi.TestNetApi;
import com.bralerix.main.android.netapi.ValidateApi;
import com.bralerix.main.android.push.PushServiceController;
import com.bralerix.main.android.util.LogUtils;
import com.bralerix.main.android.util.ObservableFactory;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.IOException;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ThirdLoginModel extends BaseModel<ThirdLoginPresenter> implements ThirdLoginContract.Model {

    private static final String TAG = "ThirdLoginModel";

    /**
     * These platform codes are sent to the server as thirdType and placed in the bind bundle as
     * third_name, so their values must stay in step with the server.
     */
    public static final int WEIXIN = 0;

    public static final int WEIBO = 1;

    public static final int QQ = 2;

    /**
     * Set in the profile callback and read later in showBindPhone; it keeps its previous value if
     * the platform matches none of the three branches.
     */
    private int mThirdType;

    /**
     * Stored by onLoginPlatform for the later getUserInfo call, which needs the same activity and
     * platform.
     */
    private Activity activity;
    private UMShareAPI mShareApi;
    private SHARE_MEDIA currentPlatform;
    private String mUserNickName;
    private long mUserId;

    public ThirdLoginModel(ThirdLoginPresenter presenter, ICache cache) {
        super(presenter, cache);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // mShareApi is created only in onLoginPlatform, so a login attempt must come before this
        // call.
        mShareApi.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onLoginPlatform(Activity activity,SHARE_MEDIA platform) {
        this.activity = activity;
        currentPlatform = platform;
        // The UMShareAPI instance is created once, from the first activity passed in, and reused
        // by later attempts.
        if (mShareApi == null) {
            mShareApi = UMShareAPI.get(activity);
        }
        // Only WeChat is checked for installation; Weibo and QQ go straight to OAuth.
        if (platform == SHARE_MEDIA.WEIXIN &&
                !mShareApi.isInstall(activity, platform)) {
            mPresenter.showErrorMessage(R.string.not_install_error);
        } else {
            mShareApi.doOauthVerify(activity, platform, loginListener);
            // The loading dialog opens after OAuth starts. The cancel and error callbacks or
            // showBindPhone close it later, and a successful login leaves by finishing the screen.
            mPresenter.showLoading(R.string.activity_login_logining);
        }
    }

    private UMAuthListener loginListener = new UMAuthListener() {

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            LogUtils.e(TAG,"onComplete");
            // The OAuth data map is not used; success only moves the chain on to the profile
            // request.
            getUserInfo();
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable throwable) {
            LogUtils.e(TAG,"onError" + throwable.getMessage());
            mPresenter.showErrorMessage(R.string.net_error);
            mPresenter.dismissDialog();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            LogUtils.e(TAG,"onCancel");
            mPresenter.dismissDialog();
        }
    };

    private void getUserInfo() {
        // The chain stops if the starting screen is gone or closing, because getPlatformInfo needs
        // a live activity.
        if (activity == null || activity.isFinishing()) return;
        mShareApi.getPlatformInfo(activity, currentPlatform, userInfoListerner);
    }

    private UMAuthListener userInfoListerner = new UMAuthListener() {

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // thirdID stays null for any platform other than QQ, WeChat and Sina, and it is then
            // sent to the server as null.
            String thirdID = null;
            if (platform == SHARE_MEDIA.QQ) {
                mUserNickName = data.get("screen_name");
                thirdID = data.get("openid");
                mThirdType = QQ;
            } else if (platform == SHARE_MEDIA.WEIXIN) {
                mUserNickName = data.get("screen_name");
                thirdID = data.get("unionid");
                mThirdType = WEIXIN;
            } else if (platform == SHARE_MEDIA.SINA) {
                mUserNickName = data.get("screen_name");
                // 新浪微博默认openid为id
                thirdID = data.get("id");
                mThirdType = WEIBO;
            }
            verifyThirdLogin(mThirdType,thirdID);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable throwable) {
            LogUtils.e(TAG,"onError" + throwable.getMessage());
            // No dismissDialog is needed here, because the Activity's showErrorMessage closes the
            // loading dialog itself.
            mPresenter.showErrorMessage(R.string.net_error);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            // On cancel this logs and closes the loading dialog.
            LogUtils.e(TAG,"onCancel");
            mPresenter.dismissDialog();
        }
    };

    /**
     * 第三方登录验证检测
     */
    private void verifyThirdLogin(int thirdType, final String thirdID) {

        // The platform code goes to the server as a string; for example, a QQ login sends "2".
        LoginNetApi loginNetApi = BaseNetApi.getRetrofit().create
                (LoginNetApi.class);
        ObservableFactory.doNetAccess(loginNetApi.thirdLoginVerify(thirdType + "",
                thirdID), new NetSubscriber<LoginBean>() {

            @Override
            protected void onHandleError(Throwable e) {
                LogUtils.e(TAG, "onError " + e.getMessage());
                mPresenter.dismissDialog();
                mPresenter.showErrorMessage(R.string.net_error);
            }

            @Override
            protected void onHandleNext(LoginBean loginBean) {
                LogUtils.e(TAG, "onNext ");
                // err_code 0 means the account is linked: user info is stored and push is bound
                // before navigation. err_code 15 leads to the nickname check, and any other code
                // shows a server error.
                if (loginBean.err_code == 0) {
                    DataManager.getInstance().setUserInfoBean(loginBean.getInfo(),true);
                    //push信息绑定
                    PushServiceController.getInstance().bindAccount(loginBean.getInfo().getUid());
                    mPresenter.onThirdLoginSuccess();

                } else if (loginBean.err_code == 15) {
                    // thirdID is carried through the nickname check so it can reach the bind-phone
                    // bundle.
                    queryNickName(thirdID);
                } else {
                    mPresenter.showErrorMessage(R.string.server_error);
                }
            }

            @Override
            public void onCompleted() {

            }
        });
        // A second request with the type fixed at 0 and the same thirdID is sent alongside the
        // first. Its response is only logged and never reaches the presenter.
        Call<ResponseBody> call= BaseNetApi.getRetrofit().create(TestNetApi.class).thirdLoginVerify(0,thirdID);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                String aa="";
                try {
                    if (response.body() != null) {
                        aa=response.body().string();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                LogUtils.e("thirdLoginVerify.do_onResponse",aa);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogUtils.e("thirdLoginVerify.doonFailure","onFailure");
            }
        });
    }



    /**
     * 校验第三方登陆平台的昵称的唯一性
     */
    private void queryNickName(final String thirdID) {
        ValidateApi validateApi = BaseNetApi.getRetrofit().create(ValidateApi.class);
        // Uses the nickname saved from the profile callback; a null nickname is sent as is.
        ObservableFactory.doNetAccess(validateApi.validateNickName(mUserNickName),
                new NetSubscriber<ValidateNickNameBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            protected void onHandleError(Throwable e) {
                LogUtils.e(TAG, "手机号 onError: " + e.getMessage());
                mPresenter.showErrorMessage(R.string.net_error);
            }

            @Override
            protected void onHandleNext(ValidateNickNameBean validateNickNameBean) {
                LogUtils.e(TAG, "昵称 onNext: " + "usercount:" +
                        validateNickNameBean.getInfo().getUserCount()
                        + " msg:" + validateNickNameBean.msg);
                boolean isRegistered;
                switch (validateNickNameBean.err_code) {
                    // A userCount of 1 or more means the nickname is taken, so the bind screen is
                    // told to ask for a new one. A count of 0 gives false.
                    case 0:
                        // 成功
                        isRegistered = validateNickNameBean.getInfo().getUserCount()
                                >= 1 ? true : false;
                        showBindPhone(thirdID,isRegistered);
                        break;
                    default:
                        // Any non-zero err_code from the nickname check is shown as a server
                        // error, and the bind screen is not opened.
                        mPresenter.showErrorMessage(R.string.server_error);
                        break;
                }
            }
        });
    }

    /**
     * 显示第三方绑定手机号页面
     * @param thirdID thirdID
     * @param isRegistered 是否需要更改昵称
     */
    private void showBindPhone(String thirdID,boolean isRegistered) {
        // For example, a QQ user yields third_name "2", third_id equal to the openid, and
        // NEED_CHANGE_NICK true when the nickname is already taken.
        Bundle bundle = new Bundle();
        bundle.putString("username", mUserNickName);
        bundle.putString("third_id", thirdID);
        bundle.putString("third_name", mThirdType + "");
        bundle.putBoolean("NEED_CHANGE_NICK", isRegistered);
        mPresenter.showBindPhone(bundle);
        // The loading dialog closes only after the bind-phone navigation has been requested.
        mPresenter.dismissDialog();
    }
}
