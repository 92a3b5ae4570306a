/*
 * Logs the user in with a phone number and a verification code. All input lives in VerifyCodeView:
 * VerifyCodePresenter handles code requests, and LoginPresenter, created on the first "next" tap,
 * reads the number and code back through getPhone and getCode. A successful login opens the home
 * page and finishes the activities held by ActivityStack; a required verification sends the number
 * and code on to RegisterActivity. The last account is read from AppPrefs at start, and the typed
 * account is recorded and both presenters released when the screen is destroyed.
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
import com.bralerix.main.android.core.verifycode.VerifyCodePresenter;
import com.bralerix.main.android.core.callback.ActionCallback;
import com.bralerix.main.android.core.login.LoginPresenter;
import com.bralerix.main.android.core.login.LoginView;
import com.bralerix.main.android.common.ActivityStack;
import com.bralerix.main.android.customview.AnimHintEditText;
import com.bralerix.main.android.customview.special.VerifyCodeView;
import com.bralerix.main.android.util.animation.AnimationHelper;
import com.bralerix.main.android.util.cache.AppPrefs;
import com.bralerix.main.android.util.view.TitleBarHolder;

public class PhoneLoginActivity extends BaseSwipeBackActivity implements LoginView, VerifyCodeView.IShowError {
    private TitleBarHolder titleBar;
    private TextView errorTip;
    private AnimatorSet errorTipAnimator;
    private VerifyCodeView verifyCodeView;
    private TitleBarHelper loginCallback;
    private VerifyCodePresenter codeSender;
    private LoginPresenter loginTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_login);
        initView();
    }

    private void initView() {
        // The transparent title bar's left area closes the screen.
        titleBar = new TitleBarHolder(findViewById(R.id.title_bar));
        titleBar.applyTransparentStyle();
        titleBar.centerTitle.setText(R.string.login);
        titleBar.leftContainer.setOnClickListener(v -> finish());

        errorTip = (TextView) findViewById(R.id.login_error_tip);
        int tipHeight = getResources().getDimensionPixelOffset(R.dimen.error_tip_height);
        // Moves the tip above its resting place so it stays hidden until showErrorTip slides it
        // in.
        errorTip.setTranslationY(-tipHeight);

        verifyCodeView = (VerifyCodeView) findViewById(R.id.layout_verify);
        verifyCodeView.setErrorHandle(this);
        // Tapping the background takes focus away from the inputs.
        findViewById(R.id.phone_login_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyCodeView.clearFocus();
            }
        });
        codeSender = new VerifyCodePresenter(verifyCodeView, false);
        verifyCodeView.setCodeHandler(codeSender);
        verifyCodeView.setAccountEditChangeListener(new AnimHintEditText.OnEditStateChangeListener() {
            @Override
            public void onFoucsChange(boolean hasFoucs) {
            }

            @Override
            public void onEditEqualMax() {
                // Once the number reaches its maximum length, the presenter checks it; too many
                // digits shows the eleven-digit error.
                codeSender.isPhoneInvalid(verifyCodeView.getInputAccount());
            }

            @Override
            public void onEditOverMax() {
                showError(R.string.phone_must_eleven);
            }
        });
        verifyCodeView.setCodeEditChangeListener(new AnimHintEditText.OnEditStateChangeListener() {
            @Override
            public void onFoucsChange(boolean hasFoucs) {

            }

            @Override
            public void onEditEqualMax() {
            }

            @Override
            public void onEditOverMax() {
                showError(R.string.code_must_six);
            }
        });
        verifyCodeView.setNextHandle(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login presenter is built on the first tap and reused afterwards; focus is
                // cleared before the login starts.
                if (loginTask == null) {
                    loginTask = new LoginPresenter(PhoneLoginActivity.this);
                }
                verifyCodeView.clearFocus();
                loginTask.login();
            }
        });
        verifyCodeView.setAccount(AppPrefs.getAccount());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases both presenters and clears the references so a late callback finds nothing to
        // act on; the typed account is recorded for the next visit.
        if (codeSender != null) {
            codeSender.release();
            codeSender = null;
        }
        if (loginTask != null) {
            loginTask.release();
            loginTask = null;
        }
        verifyCodeView.recordAccount();
    }

    @Override
    public String getPhone() {
        // Returns the typed account number.
        return verifyCodeView.getInputAccount();
    }

    @Override
    public String getCode() {
        return verifyCodeView.getInputCode();
    }

    @Override
    public void onLoginSuccess() {
        // The home page is started first, then every activity tracked by ActivityStack is
        // finished.
        startActivity(new Intent(this, HomePageActivity.class));
        ActivityStack.getInstance().finishAllActivities();
    }

    @Override
    public void onVerifyRequired() {
        Intent intent = new Intent(this, RegisterActivity.class);
        // Passes the entered number and code so registration can continue without asking again.
        intent.putExtra("ACCOUNT", verifyCodeView.getInputAccount());
        intent.putExtra("VERIFY_CODE", verifyCodeView.getInputCode());
        startActivity(intent);
    }

    private void showErrorTip(int errorRes) {
        errorTip.setText(errorRes);
        // Cancelling the running slide lets each new error restart the animation cleanly.
        if (errorTipAnimator != null) {
            errorTipAnimator.cancel();
        }
        errorTipAnimator = AnimationHelper.bounceSlide(errorTip, 2000);
    }

    @Override
    public void showError(int errorRes) {
        showErrorTip(errorRes);
    }

    /**
     * Finishes the screen only if it is not already finishing, which avoids a second finish call.
     */
    private ActionCallback exitCallback = new ActionCallback() {
        @Override
        public void onAction() {
            if (!isFinishing()) {
                finish();
            }
        }
    };
}
