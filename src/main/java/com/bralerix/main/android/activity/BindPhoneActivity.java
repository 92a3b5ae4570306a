/*
 * Screen where the user enters a phone number and a verification code in a VerifyCodeView and
 * submits them to bind the phone. The activity acts as the BindPhoneView, supplying both inputs,
 * and as the view's error handler, showing messages in a tip that slides in with a bounce. A
 * VerifyCodePresenter is set as the view's code handler and checks the number once input reaches
 * the maximum length. A BindPhonePresenter is created on the first submit. On success, the entered
 * number goes back to the caller as the PHONE_NUMBER extra with RESULT_OK.
 */
package com.bralerix.main.android.activity;

import android.animation.AnimatorSet;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.base.BaseSwipeBackActivity;
import com.bralerix.main.android.core.TitleBarHelper;
import com.bralerix.main.android.core.account.BindPhonePresenter;
import com.bralerix.main.android.core.account.BindPhoneView;
import com.bralerix.main.android.core.verifycode.VerifyCodePresenter;
import com.bralerix.main.android.core.callback.ActionCallback;
import com.bralerix.main.android.customview.AnimHintEditText;
import com.bralerix.main.android.customview.special.VerifyCodeView;
import com.bralerix.main.android.util.animation.AnimationHelper;
import com.bralerix.main.android.util.cache.AppPrefs;

public class BindPhoneActivity extends BaseSwipeBackActivity implements BindPhoneView,VerifyCodeView.IShowError
{

    private TitleBarHelper titleBarController;
    private View titleBar;
    private TextView errorTip;
    private VerifyCodeView verifyCodeView;
    private AnimatorSet errorAnimator;
    private VerifyCodePresenter phoneCodePresenter;
    private BindPhonePresenter bindPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Reuses the phone-login layout. The title is replaced with the bind-phone string in
        // setupViews.
        setContentView(R.layout.activity_phone_login);
        setupViews();


    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Runs on every destroy, so the account in the field is recorded whether or not binding
        // succeeded.
        verifyCodeView.recordAccount();
    }

    private void setupViews()
    {
        titleBar = findViewById(R.id.title_bar);
        titleBar.setBackgroundColor(getResources().getColor(R.color.transparent));
        titleBarController = new TitleBarHelper(titleBar, finishListener);
        titleBarController.setLeftVisibility(View.VISIBLE);
        titleBarController.setLeftIcon(R.drawable.back_left);
        titleBarController.bindLeftClick();
        titleBarController.setTitle(getString(R.string.bind_phone));

        errorTip = (TextView) findViewById(R.id.login_error_tip);
        final int errorHeight = getResources().getDimensionPixelOffset(R.dimen.error_tip_height);
        // The tip starts moved up by its own height, hidden above its slot, until bounceSlide
        // animates it into view.
        errorTip.setTranslationY(-errorHeight);

        verifyCodeView = (VerifyCodeView) findViewById(R.id.layout_verify);
        verifyCodeView.setErrorHandle(this);
        // Tapping the background removes focus from the input fields.
        findViewById(R.id.phone_login_bg).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                verifyCodeView.clearFocus();
            }
        });
        // 验证码界面
        phoneCodePresenter = new VerifyCodePresenter(verifyCodeView, true);
        verifyCodeView.setCodeHandler(phoneCodePresenter);

        verifyCodeView.setAccountEditChangeListener(new AnimHintEditText.OnEditStateChangeListener()
        {
            @Override
            public void onFoucsChange(boolean hasFoucs)
            {
            }

            @Override
            public void onEditEqualMax()
            {
                // 11位就检查合法性
                phoneCodePresenter.isPhoneInvalid(verifyCodeView.getInputAccount());
            }

            @Override
            public void onEditOverMax()
            {
                // Typing past the maximum shows the eleven-digit error instead of checking the
                // number.
                showError(R.string.phone_must_eleven);
            }
        });

        verifyCodeView.setCodeEditChangeListener(new AnimHintEditText.OnEditStateChangeListener()
        {
            @Override
            public void onFoucsChange(boolean hasFoucs)
            {

            }

            @Override
            public void onEditEqualMax()
            {

            }

            @Override
            public void onEditOverMax()
            {
                // The code field reports only overflow; reaching its maximum length triggers
                // nothing.
                showError(R.string.code_must_six);
            }
        });
        verifyCodeView.setNextHandle(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // 处理下一步，绑定操作
                if (bindPresenter == null)
                {
                    // Created on the first submit and reused for every later one.
                    bindPresenter = new BindPhonePresenter(BindPhoneActivity.this);
                }
                bindPresenter.submit();
            }
        });
        // Pre-fills the number saved in AppPrefs.
        verifyCodeView.setAccount(AppPrefs.getAccount());
    }

    private void showErrorTip(final int strId)
    {
        errorTip.setText(strId);
        // Cancels any running animation so a new error restarts the tip instead of overlapping the
        // old one. 2000 is passed to bounceSlide as its time value.
        if (errorAnimator != null)
        {
            errorAnimator.cancel();
        }

        errorAnimator = AnimationHelper.bounceSlide(errorTip, 2000);
    }

    @Override
    public void showError(int strId)
    {
        showErrorTip(strId);
    }

    @Override
    public String getInputAccount()
    {
        return verifyCodeView.getInputAccount();
    }

    @Override
    public String getInputCode()
    {
        return verifyCodeView.getInputCode();
    }

    @Override
    public void showBindSucc()
    {
        Intent i = new Intent();
        i.putExtra("PHONE_NUMBER", verifyCodeView.getInputAccount());
        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    public void showBindFailed()
    {
    }

    /**
     * A field initializer, so it is already set when setupViews passes it to TitleBarHelper during
     * onCreate. The isFinishing check stops a repeated tap from calling finish again.
     */
    private ActionCallback finishListener = new ActionCallback()
    {
        @Override
        public void onAction()
        {
            if (!isFinishing())
            {
                finish();
            }
        }
    };


}
