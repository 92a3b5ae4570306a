/*
 * Drives the phone-and-password login screen as the View half of an MVP trio. Every tap and
 * keystroke goes to mPresenter, and the presenter calls back into the View methods here to restyle
 * the button or show dialogs, error tips or the area picker. The area picker is a blurred overlay
 * holding a RecyclerView list. Choosing a row, tapping cancel or the empty area, or pressing back
 * all route through the presenter to the model, which closes it. The loading and prompt dialogs
 * share toastDialog, so dismissDialog closes whichever one was made last, and a successful login
 * opens IndexActivity and finishes this screen.
 */
package com.bralerix.main.android.module.login;

import android.animation.AnimatorSet;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.adapter.AreaListAdapter;
import com.bralerix.main.android.base.BaseActivity;
import com.bralerix.main.android.base.BaseListDataAdapter;
import com.bralerix.main.android.customview.PhoneAreaLayout;
import com.bralerix.main.android.customview.ToastDialog;
import com.bralerix.main.android.manager.ToastManager;
import com.bralerix.main.android.module.forgetpassword.ForgetPasswordActivity;
import com.bralerix.main.android.module.index.IndexActivity;
import com.bralerix.main.android.module.register.RegisterActivity;
import com.bralerix.main.android.module.thirdlogin.ThirdLoginActivity;
import com.bralerix.main.android.util.ActivityUtil;
import com.bralerix.main.android.util.AnimationUtil;
import com.bralerix.main.android.util.BitmapUtils;
import com.bralerix.main.android.util.BlurUtils;
import com.bralerix.main.android.util.DialogFactory;
import com.bralerix.main.android.util.KeyBoardUtil;
import com.bralerix.main.android.util.NetworkUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginContract.View, BaseListDataAdapter.OnListItemClickListener<String> {

    @BindView(R.id.container_login_phonearea)
    PhoneAreaLayout phoneAreaLayout;
    @BindView(R.id.edit_login_account)
    EditText accountEdit;
    @BindView(R.id.edit_login_secret)
    EditText secretEdit;
    @BindView(R.id.button_login)
    Button loginButton;
    @BindView(R.id.txt_login_forget)
    TextView forgetButton;
    @BindView(R.id.button_login_jump_register)
    TextView registerButton;
    @BindView(R.id.button_login_jump_third)
    Button thirdLoginButton;
    @BindView(R.id.container_login_blur)
    RelativeLayout blurRelativeLayout;
    @BindView(R.id.list_login_area)
    RecyclerView areaList;
    @BindView(R.id.empty_area)
    View emptyArea;
    @BindView(R.id.txt_login_areacancel)
    TextView cancelArea;
    @BindView(R.id.txt_error_tip)
    TextView errorTip;

    /**
     * Created on the first showAreaList and reused after that, so the list's layout manager and
     * divider are set up only once.
     */
    private AreaListAdapter areaListAdapter;

    /**
     * Mirrors the last value passed to changeLoginButtonState and starts false, so taps on the
     * login button do nothing until the text watcher has reported both fields filled.
     */
    private boolean mIsEnableLogin;
    /**
     * Holds whichever dialog showLoginToast or showLoading created last; dismissDialog only ever
     * closes this one.
     */
    private Dialog toastDialog;
    /**
     * The running error-tip animation, kept so that a new error can cancel it before starting its
     * own.
     */
    private AnimatorSet mAnimatorSet;

    /**
     * One listener serves every clickable view and dispatches on the view id.
     */
    private View.OnClickListener mOnclickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()){
                // Tapping outside the list and tapping the cancel text both close the picker
                // through the same presenter call.
                case R.id.empty_area:
                case R.id.txt_login_areacancel:
                    mPresenter.clickCancelArea();
                    break;
                case R.id.container_login_phonearea:
                    mPresenter.showAreaChoose();
                    // Hides the soft keyboard so it does not sit over the area list.
                    KeyBoardUtil.downKeyBoard(accountEdit);
                    break;

                case R.id.button_login:
                    // Taps are ignored while the presenter has marked the fields as incomplete.
                    if (mIsEnableLogin)
                        mPresenter.login(accountEdit.getText().toString(), secretEdit.getText().toString());
                    break;
                case R.id.txt_login_forget:
                    ActivityUtil.jumpActivity(LoginActivity.this, ForgetPasswordActivity.class);
                    break;

                case R.id.button_login_jump_register:
                    ActivityUtil.jumpActivity(LoginActivity.this, RegisterActivity.class);
                    break;

                case R.id.button_login_jump_third:
                    ActivityUtil.jumpActivity(LoginActivity.this, ThirdLoginActivity.class);
                    break;
            }
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_login_main;
    }

    @Override
    protected void initView() {
        // Moves the tip up by the error_tip_height dimension, so it starts offset above its layout
        // position before any error is shown.
        int errorTipHeight = getResources().getDimensionPixelOffset(R.dimen.error_tip_height);
        errorTip.setTranslationY(-errorTipHeight);

        loginButton.setOnClickListener(mOnclickListener);
        registerButton.setOnClickListener(mOnclickListener);
        thirdLoginButton.setOnClickListener(mOnclickListener);
        forgetButton.setOnClickListener(mOnclickListener);
        cancelArea.setOnClickListener(mOnclickListener);
        emptyArea.setOnClickListener(mOnclickListener);
        phoneAreaLayout.setOnClickListener(mOnclickListener);

        // Both fields share one watcher, so an edit to either one re-checks the pair.
        accountEdit.addTextChangedListener(mTextWatcher);
        secretEdit.addTextChangedListener(mTextWatcher);

    }

    @Override
    public void changeLoginButtonState(boolean isEnable) {
        // Stored so the click handler can gate taps. The enabled style uses opaque black text and
        // the disabled style uses the disable_color resource.
        mIsEnableLogin = isEnable;
        if (isEnable) {
            loginButton.setBackgroundResource(R.drawable.login_button_bg);
            loginButton.setTextColor(0xFF000000);
        } else {
            loginButton.setBackgroundResource(R.drawable.register_next_btn);
            loginButton.setTextColor(getResources().getColor(R.color.disable_color));
        }
    }

    @Override
    public void showLoginToast(String toast) {
        DialogFactory dialogFactory = new DialogFactory();
         // Kept in toastDialog so that dismissDialog can close it later.
         toastDialog = dialogFactory.createPrometDialog(LoginActivity.this, toast);
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Both fields are read afresh on every change, because the edited field alone cannot
            // decide whether login is allowed. The account text also goes to the model for its
            // length limit for the chosen area.
            mPresenter.changeLoginButtonState(accountEdit.getText().toString(), secretEdit.getText().toString());
            mPresenter.onAccountChange(accountEdit.getText().toString());
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including returns from the forget, register and third-login
        // screens, so a missing connection is reported each time.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastManager.showNetError();
        }
    }

    @Override
    public void showBlur() {
        // The login button stays hidden while the picker is up and is restored in closeAreaChoose.
        loginButton.setVisibility(View.GONE);
        // Snapshots the bg_login view into a bitmap, which BlurUtils blurs into the overlay
        // container.
        View bg = getWindow().getDecorView().findViewById(R.id.bg_login);
        Bitmap bgBitmap = BitmapUtils.convertViewToBitmap(bg);
        BlurUtils.blur(this, bgBitmap, blurRelativeLayout);
    }

    @Override
    public void closeAreaChoose() {
        // Undoes showBlur: hides the overlay and brings the login button back.
        blurRelativeLayout.setVisibility(View.GONE);
        loginButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showAreaList(List<String> list) {
        showBlur();
        // Only the first call builds the adapter. Without this check, every opening would add
        // another divider decoration to the same RecyclerView.
        if (areaListAdapter == null) {
            areaListAdapter = new AreaListAdapter();
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            areaList.setLayoutManager(layoutManager);
            // The adapter supplies the size, margin and drawable of each divider.
            areaList.addItemDecoration(
                    new HorizontalDividerItemDecoration.Builder(this)
                            .sizeProvider(areaListAdapter)
                            .marginProvider(areaListAdapter)
                            .drawableProvider(areaListAdapter)
                            .build());
            areaList.setAdapter(areaListAdapter);
            // Row taps come back to onItemClick.
            areaListAdapter.setOnListItemClickListener(this);
        }
        // The list contents are replaced on every opening.
        areaListAdapter.setDataList(list);
    }

    @Override
    public void changeAreaShow(String num, String area) {
        phoneAreaLayout.setNumText(num);
        phoneAreaLayout.setAreaText(area);
    }

    @Override
    public void showLoading(int resId) {
        // Replaces toastDialog, so a later dismissDialog closes this loading dialog.
        toastDialog = new ToastDialog(this, R.drawable.toast_loading, R.string.activity_login_logining, true);
        toastDialog.show();
    }

    @Override
    public void loginSuccess() {
        // Closes the loading dialog first. finish then removes this screen, so pressing back from
        // IndexActivity does not return to login.
        dismissDialog();
        ToastManager.showOK(R.string.activity_login_main_success, false);
        ActivityUtil.jumpActivity(this, IndexActivity.class);
        finish();
    }

    @Override
    public void dismissDialog() {
        // The null check covers calls made before any dialog exists, and isShowing skips a dialog
        // that is already closed.
        if (toastDialog != null && toastDialog.isShowing()) {
            toastDialog.dismiss();
        }
    }

    @Override
    public void showErrorMessage(int msgResId) {
        dismissDialog();
        errorTip.setText(msgResId);
        // Cancels a tip that is still animating, so two animations never drive errorTip at once.
        if (mAnimatorSet != null){
            mAnimatorSet.cancel();
        }
        mAnimatorSet = AnimationUtil.showErrorTips(errorTip, 2000);

    }

    @Override
    public void onItemClick(String data, int position) {
        // Only the position matters; the model uses it as the index into its area arrays.
        mPresenter.chooseAreaIndex(position);
    }

    @Override
    public void onBackPressed() {
        // The presenter returns true when back closed the area picker; only otherwise does the
        // activity handle back normally.
        if (!mPresenter.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
