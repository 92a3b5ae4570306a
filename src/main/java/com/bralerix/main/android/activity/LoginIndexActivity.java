/*
 * Offers the login choices: three third-party icons are bound to ThirdLoginPresenter, and the
 * phone icon opens PhoneLoginActivity. When the presenter reports an account through startLogin,
 * the profile fields are forwarded to ThirdRegisterActivity. getPageName opens HomePageActivity
 * and asks ActivityStack to finish its activities. Activity results are passed to the presenter,
 * which is released on destroy.
 */
package com.bralerix.main.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bralerix.main.android.R;
import com.bralerix.main.android.base.BaseSwipeBackActivity;
import com.bralerix.main.android.common.ActivityStack;
import com.bralerix.main.android.common.ToastHelper;
import com.bralerix.main.android.core.ad.LoginActionListener;
import com.bralerix.main.android.core.ad.ThirdLoginPresenter;

/**
 * 登录入口页
 */
public class LoginIndexActivity extends BaseSwipeBackActivity implements LoginActionListener{
    private View weixinIcon, weiboIcon, qqIcon;
    private ThirdLoginPresenter loginHelper;
    /**
     * Set from the is_show_kicked extra and cleared the first time onResume shows the toast.
     */
    private boolean showKickedMessage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Swipe-back is turned off for this page.
        setSwipeBackEnabled(false);
        setContentView(R.layout.activity_new_loginindex_main);
        initViews();
    }

    private void initViews() {
        showKickedMessage = getIntent().getBooleanExtra("is_show_kicked", false);
        weixinIcon = findViewById(R.id.login_weixin_icon);
        weiboIcon = findViewById(R.id.login_weibo_icon);
        qqIcon = findViewById(R.id.login_qq_icon);
        loginHelper = new ThirdLoginPresenter(this, this);
        loginHelper.bindWeChatClick(weixinIcon);
        loginHelper.bindSinaClick(weiboIcon);
        loginHelper.bindQqClick(qqIcon);
        //手机号登录点击事件
        findViewById(R.id.login_phone_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginIndexActivity.this, PhoneLoginActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (loginHelper != null) {
            loginHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loginHelper != null) {
            loginHelper.release();
            loginHelper = null;
        }
    }

    @Override
    public void startLogin(String nickName, String headUrl, String id, int platform,int sex,boolean needFinish) {
        // Profile fields go to the registration page as extras; this page is not finished here.
        Intent intent = new Intent(this, ThirdRegisterActivity.class);
        intent.putExtra("NICKNAME", nickName);
        intent.putExtra("HEADPICURL", headUrl);
        intent.putExtra("THIRD_ID", id);
        intent.putExtra("THIRD_TYPE", platform);
        intent.putExtra("SEX", sex);
        intent.putExtra("", needFinish);
        startActivity(intent);
    }

    @Override
    public void getPageName() {
        // The home page is started first, then ActivityStack is asked to finish every activity it
        // tracks.
        startActivity(new Intent(this, HomePageActivity.class));
        ActivityStack.getInstance().finishAllActivities();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(showKickedMessage){
            // Cleared before the toast, so returning to this page does not show the kicked message
            // again.
            showKickedMessage = false;
            ToastHelper.showToast(R.string.kicked);
        }
    }
}
