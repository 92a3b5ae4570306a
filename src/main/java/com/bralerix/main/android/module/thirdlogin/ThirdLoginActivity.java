/*
 * Login screen offering WeChat, Weibo and QQ sign-in plus a close button. Clicks go to the
 * presenter as SHARE_MEDIA values, and the presenter calls back into the View methods here to show
 * a loading dialog, show error tips, open phone binding or go to the index screen.
 * onActivityResult must be forwarded so the third-party SDK receives each platform's answer. The
 * error tip starts hidden above its own position and is animated into view on each error.
 */
package com.bralerix.main.android.module.thirdlogin;

import android.animation.AnimatorSet;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.base.BaseActivity;
import com.bralerix.main.android.customview.ToastDialog;
import com.bralerix.main.android.module.bindphone.BindPhoneActivity;
import com.bralerix.main.android.module.index.IndexActivity;
import com.bralerix.main.android.util.ActivityUtil;
import com.bralerix.main.android.util.AnimationUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * @Desc: 第三方登录Activity
 */

public class ThirdLoginActivity extends BaseActivity<ThirdLoginPresenter> implements ThirdLoginContract.View {

    @BindView(R.id.btn_third_login_weixin)
    ImageView weixinLogin;

    @BindView(R.id.btn_third_login_weibo)
    ImageView weiboLogin;

    @BindView(R.id.btn_third_login_qq)
    ImageView qqLogin;

    @BindView(R.id.img_thirdlogin_close)
    ImageView closeLogin;

    @BindView(R.id.txt_error_tip)
    TextView errorTip;

    /**
     * Holds the most recent tip animation so a new error can cancel it before starting another.
     */
    private AnimatorSet mAnimatorSet;
    /**
     * At most one loading dialog is referenced at a time, because showLoading dismisses the old
     * one before replacing it.
     */
    private Dialog toastDialog;               //等待对话框

    @Override
    protected int getContentViewId() {
        return R.layout.activity_third_login_main;
    }

    @Override
    protected void initView() {

        //初始时将错误提示移出可见区域
        final int actionBarSizePx = getResources()
                .getDimensionPixelOffset(R.dimen.error_tip_height);
        // The offset equals the tip's height dimension, so the tip sits just above its normal
        // position until showErrorTips animates it.
        errorTip.setTranslationY(-actionBarSizePx);

        // mOnclickListener is a field initialiser, so it is already set before initView runs, and
        // all four views share it.
        weixinLogin.setOnClickListener(mOnclickListener);
        weiboLogin.setOnClickListener(mOnclickListener);
        qqLogin.setOnClickListener(mOnclickListener);
        closeLogin.setOnClickListener(mOnclickListener);
    }

    private View.OnClickListener mOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Each platform button passes this activity, which the model keeps for its
                // follow-up profile request.
                case R.id.btn_third_login_weixin:
                    // 微信登陆
                    mPresenter.onLoginPlatform(ThirdLoginActivity.this,SHARE_MEDIA.WEIXIN);
                    break;
                case R.id.btn_third_login_weibo:
                    // 微博登陆
                    mPresenter.onLoginPlatform(ThirdLoginActivity.this,SHARE_MEDIA.SINA);
                    break;
                case R.id.btn_third_login_qq:
                    // QQ登陆
                    mPresenter.onLoginPlatform(ThirdLoginActivity.this,SHARE_MEDIA.QQ);
                    break;
                case R.id.img_thirdlogin_close:
                    // Close ends the screen without notifying the presenter.
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void showErrorMessage(int message) {
        // An error first closes any loading dialog, so model paths that only report an error still
        // clear the spinner.
        dismissDialog();
        errorTip.setText(message);
        // Cancelling the earlier animation stops two tip animations from fighting over the same
        // view when errors arrive quickly.
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
        mAnimatorSet = AnimationUtil.showErrorTips(errorTip, 2000);
    }

    @Override
    public void showBindPhone(Bundle userInfo) {
        // The bundle built by the model, holding the nickname, third-party id, platform code and
        // nickname flag, becomes the extras of BindPhoneActivity.
        ActivityUtil.jumpActivity(this, BindPhoneActivity.class, userInfo);
    }

    @Override
    public void showLoading(int message) {
        // The message argument is not used; the dialog always shows the logging-in string. Each
        // call closes any dialog still showing before it stores the new one.
        dismissDialog();
        toastDialog = new ToastDialog(this, R.drawable.toast_loading,
                R.string.activity_login_logining, true);
        toastDialog.show();
    }

    @Override
    public void dismissDialog() {
        // Does nothing when no dialog exists or it is already hidden, so the model may dismiss
        // more than once.
        if (toastDialog != null && toastDialog.isShowing()) toastDialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result goes to the presenter and then to the model's UMShareAPI, which is how the
        // OAuth answer reaches the model's listeners.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onThirdLoginSuccess() {
        // finish() takes the login screen off the back stack, so Back from the index screen does
        // not return here.
        ActivityUtil.jumpActivity(this, IndexActivity.class);
        finish();
    }
}
