/*
 * Runs a multi-step screen for changing or recovering a login password and a money password, as
 * the view half of a presenter contract. One RecyclerView shows a menu, and its adapter is swapped
 * between a first-step list, a login-reset list and a money-reset list. Overlay panels for
 * phone-plus-code entry, new-password entry, phone-disabled recovery and digit-style secret entry
 * are shown or hidden on the presenter's calls. Every click goes through one shared listener, and
 * every text change goes through one of two watchers. Both forward to mPresenter, which decides
 * the next step and calls back into the show and change methods. Each action button's enabled look
 * is mirrored in a boolean flag, and a click is only acted on when that flag is set.
 */
package com.bralerix.main.android.module.resetpassword;

import android.animation.AnimatorSet;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.adapter.ButtonListAdapter2;
import com.bralerix.main.android.adapter.ChangeSecretProblemAdapter;
import com.bralerix.main.android.adapter.FindFollowChooseAdapter;
import com.bralerix.main.android.adapter.ResetLoginPasswordAdapter;
import com.bralerix.main.android.base.BaseActivity;
import com.bralerix.main.android.base.BaseListDataAdapter;
import com.bralerix.main.android.customview.SecretContainer;
import com.bralerix.main.android.customview.SmallHintEditLayout;
import com.bralerix.main.android.customview.VerifyContainer;
import com.bralerix.main.android.databean.ChooseBean;
import com.bralerix.main.android.databean.UserBean;
import com.bralerix.main.android.module.findpassword.FindPasswordActivity;
import com.bralerix.main.android.util.ActivityUtil;
import com.bralerix.main.android.util.AnimationUtil;
import com.bralerix.main.android.util.KeyBoardUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * mPresenter is not declared here, so it comes from BaseActivity, typed as ResetPasswordPresenter;
 * every user action is forwarded to it, and it drives the screen back through the
 * ResetPasswordContract.View methods below.
 */
public class ResetPasswordActivity extends BaseActivity<ResetPasswordPresenter> implements ResetPasswordContract.View {

    /**
     * Error banner that initView starts off shifted up by its own height, off its resting place,
     * until showErrorMessage animates it in.
     */
    @BindView(R.id.txt_error_tip)               TextView                    errorTipFirst;

    @BindView(R.id.txt_title)                   TextView                    titleText;
    @BindView(R.id.img_title_back)              ImageView                   iconBack;
    /**
     * Shared menu list whose adapter is replaced by showFirstStep, showResetLogin and
     * showResetMoney; the divider added in initView keeps firstAdapter as its size and drawable
     * provider whichever adapter is current.
     */
    @BindView(R.id.list_resetpassword)          RecyclerView                buttonList;
    ButtonListAdapter2                          firstAdapter;

    @BindView(R.id.container_changelogin)       RelativeLayout              changeLoginContainer;
    @BindView(R.id.edit_changelogin_phone)      EditText                    changeLoginPhoneEdit;
    @BindView(R.id.container_changelogin_verify) VerifyContainer            changeLoginVerifyView;
    @BindView(R.id.txt_changelogin_next)        TextView                    changeLoginNextView;
    @BindView(R.id.txt_changelogin_phone_disable) TextView                  phoneDisableView;


    @BindView(R.id.container_changelogin_set)   LinearLayout                changeLoginSetContainer;
    @BindView(R.id.edit_changelogin_oldpass)    EditText                    changeLoginOldPass;
    @BindView(R.id.container_changelogin_newpass) SmallHintEditLayout       changeLoginNewPass;
    @BindView(R.id.edit_changelogin_repeatpass) EditText                    changeLoginRepeatPass;
    @BindView(R.id.txt_changelogin_upload)      TextView                    changeLoginUploadView;

    /**
     * Phone-disabled recovery panel used in three modes: old-password entry, question list or
     * followed-user list. showPhoneDisable, showProblemList and showFollowUserList each leave
     * exactly one of those three child views visible.
     */
    @BindView(R.id.container_changelogin_phone_disable) RelativeLayout      changeLoginPhoneDisableContainer;
    @BindView(R.id.txt_changelogin_phone_disable_next) TextView             changeLoginPhoneDisableNext;
    @BindView(R.id.txt_changelogin_phone_disable_hint) TextView             changeLoginPhoneDisableHint;
    @BindView(R.id.edit_changelogin_phone_disable_old) EditText             changeLoginPhoneDisableOld;
    @BindView(R.id.list_changelogin_phone_disable_topic) RecyclerView       changeLoginPhoneDisableAsk;
    @BindView(R.id.list_changelogin_phone_disable_user) RecyclerView        changeLoginPhoneDisableUser;
    /**
     * Created lazily on the first showFollowUserList or showProblemList call and reused
     * afterwards, so the layout manager and divider are attached only once.
     */
    private FindFollowChooseAdapter             mFindFollowChooseAdapter;
    private ChangeSecretProblemAdapter          mChangeSecretProblemAdapter;

    @BindView(R.id.container_resetpaswword_pass) RelativeLayout              passContainer;
    @BindView(R.id.secret_resetpaswword_container) SecretContainer           secretContainer;
    @BindView(R.id.txt_secret_resetpaswword_hint) TextView                   secretHint;
    ButtonListAdapter2                          resetMoneyAdapter;

    /**
     * Text colour for disabled buttons, read in initView; changeBtnState needs it, so it must not
     * run before initView.
     */
    private int                                 mDefaultColor;

    /**
     * Each flag mirrors how its button is styled; the click listener checks the flag because a
     * disabled-looking button still receives clicks.
     */
    private boolean                             mIsChangeNextLoginEnable;
    private boolean                             mIsChangeUploadLoginEnable;
    private boolean                             mIsChangeLoginPhoneDisableNextEnable;

    /**
     * Kept so a new error can cancel the animation still running on the same banner.
     */
    private AnimatorSet                         mAnimatorSet;

    // Active verify flow: 3 = change login password, 31 = forgotten money password
    private int                                 mCurrentVerify;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_resetpasswordactivity_main;
    }

    @Override
    protected void initView() {
        // Negative translation by the banner's height keeps the error tip out of its resting place
        // until an error is shown.
        int errorTipHeight = getResources().getDimensionPixelOffset(R.dimen.error_tip_height);
        errorTipFirst.setTranslationY(-errorTipHeight);
        iconBack.setOnClickListener(mOnClickListener);
        titleText.setText(R.string.activity_setting_reset_password);

        mDefaultColor = getResources().getColor(R.color.disable_color);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        buttonList.setLayoutManager(layoutManager);
        firstAdapter = new ButtonListAdapter2();
        // The first list holds a single entry, so the presenter receives position 0 when it is
        // tapped.
        firstAdapter.setOnListItemClickListener(new BaseListDataAdapter.OnListItemClickListener<String>() {
            @Override
            public void onItemClick(String data, int position) {
                mPresenter.onClickFirstStep(position);
            }
        });
        buttonList.setAdapter(firstAdapter);
        buttonList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .sizeProvider(firstAdapter)
                .drawableProvider(firstAdapter)
                .build());

        List<String> titleList = new ArrayList<>();
        titleList.add(getString(R.string.activity_resetpassword_login));
        firstAdapter.setDataList(titleList);

        // Every watched field shares mTextWatcher, so editing any one of them re-checks all three
        // button states at once.
        changeLoginPhoneEdit.addTextChangedListener(mTextWatcher);
        changeLoginVerifyView.setOnVerifyClickListener(mOnClickListener);
        changeLoginVerifyView.addTextChangedListener(mTextWatcher);
        changeLoginNextView.setOnClickListener(mOnClickListener);
        phoneDisableView.setOnClickListener(mOnClickListener);
        changeLoginOldPass.addTextChangedListener(mTextWatcher);
        changeLoginNewPass.addTextChangedListener(mTextWatcher);
        changeLoginRepeatPass.addTextChangedListener(mTextWatcher);
        changeLoginUploadView.setOnClickListener(mOnClickListener);

        changeLoginPhoneDisableNext.setOnClickListener(mOnClickListener);
        changeLoginPhoneDisableOld.addTextChangedListener(mTextWatcher);

        // The secret entry uses its own watcher, so typing there does not re-run the login-field
        // checks.
        secretContainer.getFocusEdit().addTextChangedListener(mPassWatcher);
    }


    @Override
    public void showResetLogin() {
        // Built on the first call only; later calls reuse the adapter and its two-item list and
        // just swap it back into buttonList.
        if(mResetLoginPasswordAdapter == null){
            mResetLoginPasswordAdapter = new ResetLoginPasswordAdapter();
            mResetLoginPasswordAdapter.setOnListItemClickListener(new BaseListDataAdapter.OnListItemClickListener<String>() {
                @Override
                public void onItemClick(String data, int position) {
                    mPresenter.onClickResetStep(ResetPasswordActivity.this, position);
                }
            });

            // Taps on the adapter's third element arrive through this separate callback rather
            // than the item click listener.
            mResetLoginPasswordAdapter.setOnThridClickListener(new ResetLoginPasswordAdapter.OnThridClickListener() {
                @Override
                public void onThirdClick() {
                    mPresenter.onClickThirdSet(ResetPasswordActivity.this);
                }
            });

            List<String> dataList = new ArrayList<>();
            dataList.add(getString(R.string.activity_resetlogin_change));
            dataList.add(getString(R.string.activity_resetlogin_forget));
            mResetLoginPasswordAdapter.setDataList(dataList);
        }

        titleText.setText(getString(R.string.activity_resetpassword_login));
        // Hiding the change-login panel here lets the user get back from the change flow to the
        // plain login-reset list.
        changeLoginContainer.setVisibility(View.GONE);
        buttonList.setAdapter(mResetLoginPasswordAdapter);
    }

    ResetLoginPasswordAdapter                   mResetLoginPasswordAdapter;
    @Override
    public void showChangeLogin() {
        // Setting 3 lets verify_send clicks request a code; until a flow sets it, the field stays
        // 0 and those clicks are ignored.
        mCurrentVerify = 3;
        titleText.setText(getString(R.string.activity_resetlogin_change));
        changeLoginContainer.setVisibility(View.VISIBLE);
        // Starting the flow hides the password-set and phone-disabled panels, so only the phone
        // and code step shows.
        changeLoginSetContainer.setVisibility(View.GONE);
        changeLoginPhoneDisableContainer.setVisibility(View.GONE);
    }

    @Override
    public void showForgetMoneyPass() {
        // Reuses the change-login phone and code panel for the forgotten money password; unlike
        // showChangeLogin, it leaves changeLoginSetContainer's visibility as it was.
        mCurrentVerify = 31;
        titleText.setText(getString(R.string.activity_resetmoney_forget));
        changeLoginContainer.setVisibility(View.VISIBLE);
        changeLoginPhoneDisableContainer.setVisibility(View.GONE);
    }

    @Override
    public void showChangeLoginSet() {
        // Only reveals the panel; hiding it again is left to showChangeLogin.
        changeLoginSetContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void setVerifyButtonState(int state) {
        changeLoginVerifyView.setVerifyButtonState(state);
    }

    @Override
    public void showVerifyText(String text) {
        changeLoginVerifyView.setVerifyButtonText(text);
    }

    @Override
    public void changeEnableVerifyState(boolean isEnable) {
        changeLoginVerifyView.setVerifyButtonEnable(isEnable);
    }

    /**
     * Showing the verify step only means enabling the send-code button.
     */
    @Override
    public void showVerify() {
        changeEnableVerifyState(true);
    }

    @Override
    public void changeLoginSetNextStaet(boolean isEnable) {
        // The flag and the style change together, so the click gate always matches what the user
        // sees.
        mIsChangeNextLoginEnable = isEnable;
        changeBtnState(changeLoginNextView, isEnable);
    }

    @Override
    public void changeLoginSetUploadState(boolean isEnable) {
        mIsChangeUploadLoginEnable = isEnable;
        changeBtnState(changeLoginUploadView, isEnable);
    }

    @Override
    public void changeLoginPhoneDisableNextState(boolean isEnable) {
        mIsChangeLoginPhoneDisableNextEnable = isEnable;
        changeBtnState(changeLoginPhoneDisableNext, isEnable);
    }

    @Override
    public void showProblemList(List<ChooseBean> problems) {
        if(mChangeSecretProblemAdapter == null){
            mChangeSecretProblemAdapter = new ChangeSecretProblemAdapter();
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            changeLoginPhoneDisableAsk.setLayoutManager(layoutManager);
            changeLoginPhoneDisableAsk.setAdapter(mChangeSecretProblemAdapter);
            changeLoginPhoneDisableAsk.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                    .sizeProvider(mChangeSecretProblemAdapter)
                    .drawableProvider(mChangeSecretProblemAdapter)
                    .build());
            mChangeSecretProblemAdapter.setOnListItemClickListener(new BaseListDataAdapter.OnListItemClickListener<ChooseBean>() {
                @Override
                public void onItemClick(ChooseBean data, int position) {
                    mPresenter.onProblemChoose(position);
                }
            });
        }
        // Only the gate is cleared here; the button's look changes only through
        // changeLoginPhoneDisableNextState.
        mIsChangeLoginPhoneDisableNextEnable = false;
        changeLoginPhoneDisableContainer.setVisibility(View.VISIBLE);
        changeLoginPhoneDisableHint.setText(R.string.activity_find_choose_hint);
        changeLoginPhoneDisableOld.setVisibility(View.GONE);
        changeLoginPhoneDisableAsk.setVisibility(View.VISIBLE);
        changeLoginPhoneDisableUser.setVisibility(View.GONE);
        // Each call replaces the adapter's list with the given questions.
        mChangeSecretProblemAdapter.setDataList(problems);

    }

    @Override
    public void showFollowUserList(List<UserBean> users) {
        if(mFindFollowChooseAdapter == null){
            mFindFollowChooseAdapter = new FindFollowChooseAdapter();
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            // Users are laid out side by side, which is why a vertical divider is used between
            // items.
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            changeLoginPhoneDisableUser.setLayoutManager(layoutManager);
            changeLoginPhoneDisableUser.setAdapter(mFindFollowChooseAdapter);
            mFindFollowChooseAdapter.setOnListItemClickListener(new BaseListDataAdapter.OnListItemClickListener<UserBean>() {
                @Override
                public void onItemClick(UserBean data, int position) {
                    mPresenter.onFollowUserChoose(position);
                }
            });
            changeLoginPhoneDisableUser.addItemDecoration(new VerticalDividerItemDecoration.Builder(this)
                    .sizeProvider(mFindFollowChooseAdapter)
                    .drawableProvider(mFindFollowChooseAdapter)
                    .build());
        }
        // The panel's own visibility is not set here, so it is only seen if showProblemList or
        // showPhoneDisable has already made it visible.
        changeLoginPhoneDisableHint.setText(R.string.activity_setting_change_login_phone_user_hint);
        changeLoginPhoneDisableOld.setVisibility(View.GONE);
        changeLoginPhoneDisableAsk.setVisibility(View.GONE);
        changeLoginPhoneDisableUser.setVisibility(View.VISIBLE);
        mFindFollowChooseAdapter.setDataList(users);

    }

    @Override
    public void showResetMoney() {
        // Lazily built two-item menu, change and forget, whose taps are sent to the presenter by
        // position.
        if(resetMoneyAdapter == null){
            resetMoneyAdapter = new ButtonListAdapter2();
            List<String> dataList = new ArrayList<>();
            dataList.add(getString(R.string.activity_resetmoney_change));
            dataList.add(getString(R.string.activity_resetmoney_forget));
            resetMoneyAdapter.setDataList(dataList);
            resetMoneyAdapter.setOnListItemClickListener(new BaseListDataAdapter.OnListItemClickListener<String>() {
                @Override
                public void onItemClick(String data, int position) {
                    mPresenter.onMoneyChoose(position);
                }
            });
        }

        titleText.setText(R.string.activity_secretsetting_changepass);
        // Both overlay panels are hidden so the money menu in buttonList is what the user sees.
        passContainer.setVisibility(View.GONE);
        changeLoginContainer.setVisibility(View.GONE);
        buttonList.setAdapter(resetMoneyAdapter);
    }

    @Override
    public void showPassSet(String hint) {
        passContainer.setVisibility(View.VISIBLE);
        titleText.setText(R.string.activity_resetmoney_change);
        // The secret entry is cleared before the keyboard is raised, so each pass-set step starts
        // from an empty entry, and the hint tells the user which entry is asked for.
        secretContainer.clear();
        KeyBoardUtil.upKeyBoard(secretContainer.getFocusEdit());
        secretHint.setText(hint);
    }

    @Override
    public void changeSecretCurrentIndex(int index) {
        // Moves the secret container's current index to the value the presenter passes in.
        secretContainer.setCurrentIndex(index);
    }

    private void changeBtnState(TextView view, boolean isEnable){
        // For example, changeBtnState(changeLoginNextView, true) gives the enabled background with
        // black text, and false gives the setting_item background with mDefaultColor text.
        if(isEnable){
            view.setBackgroundResource(R.drawable.enable_button_bg);
            view.setTextColor(Color.BLACK);
        } else {
            view.setBackgroundResource(R.drawable.setting_item);
            view.setTextColor(mDefaultColor);
        }
    }

    @Override
    public void showPhoneDisable() {
        changeLoginPhoneDisableHint.setText(R.string.activity_setting_change_login_phone_disable_hint);
        changeLoginPhoneDisableContainer.setVisibility(View.VISIBLE);
        changeLoginPhoneDisableOld.setVisibility(View.VISIBLE);
        changeLoginPhoneDisableAsk.setVisibility(View.GONE);
        changeLoginPhoneDisableUser.setVisibility(View.GONE);
    }

    /**
     * One listener serves the back icon, the three action buttons, the phone-disabled link and the
     * verify view; verify_send is the id reported through setOnVerifyClickListener.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.img_title_back:
                    ResetPasswordActivity.this.finish();
                    break;
                case R.id.txt_changelogin_next:
                    // Ignored unless changeLoginSetNextStaet last enabled the button.
                    if(mIsChangeNextLoginEnable)
                        mPresenter.onClickChangeLoginNext();
                    break;
                case R.id.txt_changelogin_phone_disable:
                    // Opens FindPasswordActivity and passes the change-login title's string
                    // resource id under TITLE_KEY.
                    Bundle bundle = new Bundle();
                    bundle.putInt("TITLE_KEY", R.string.activity_resetlogin_change);
                    ActivityUtil.jumpActivity(ResetPasswordActivity.this, FindPasswordActivity.class, bundle);
                    break;
                case R.id.txt_changelogin_upload:
                    // Ignored unless changeLoginSetUploadState last enabled the button.
                    if(mIsChangeUploadLoginEnable)
                        mPresenter.onClickChangeLoginUpload();
                    break;
                case R.id.txt_changelogin_phone_disable_next:
                    if(mIsChangeLoginPhoneDisableNextEnable)
                        mPresenter.onClickPhoneDisableNext();
                    break;

                case R.id.verify_send:
                    // A code is requested only while the change-login (3) or forgot-money (31)
                    // flow is active, using whatever is in the phone field at that moment.
                    if(mCurrentVerify == 3 || mCurrentVerify == 31)
                        mPresenter.sendVerifyCode(changeLoginPhoneEdit.getText().toString());
                    break;
            }
        }
    };

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The current full contents of every watched field go to the presenter on each change;
            // typing in the old-password field, for example, also re-reports the phone and code,
            // so the presenter always gets complete state.
            mPresenter.onChangeLoginContentChange(changeLoginPhoneEdit.getText().toString(), changeLoginVerifyView.getVerifyText());
            mPresenter.onChangeLoginUploadChange(changeLoginOldPass.getText().toString(), changeLoginNewPass.getText().toString(), changeLoginRepeatPass.getText().toString());
            mPresenter.onChangeLoginPhoneDisableChange(changeLoginPhoneDisableOld.getText().toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher mPassWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The whole current secret text is forwarded, not just the changed characters.
            mPresenter.onSecretChange(secretContainer.getFocusEdit().getText().toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void showErrorMessage(int errorRes) {
        errorTipFirst.setText(errorRes);
        // Cancelling first stops the old and new animations from both moving the same banner.
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
        mAnimatorSet = AnimationUtil.showErrorTips(errorTipFirst, 2000);
    }

    @Override
    public void showFirstStep() {
        titleText.setText(getString(R.string.activity_setting_reset_password));
        // Only the title and adapter are reset; panel visibility is left as it is.
        buttonList.setAdapter(firstAdapter);
    }

    @Override
    public void onBackPressed() {
        // The presenter first decides whether back is handled inside the flow; only when it
        // returns false does the default back behaviour run.
        boolean isIntercept = mPresenter.onBackPress();
        if(!isIntercept){
            super.onBackPressed();
        }
    }
}
