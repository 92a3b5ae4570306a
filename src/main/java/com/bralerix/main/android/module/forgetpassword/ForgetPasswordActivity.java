/*
 * Runs a two-step password reset screen: the first step collects an area code, a phone account and
 * a verification code, and the second collects a new password typed twice. An area picker can be
 * laid over a blurred snapshot of the screen. Clicks and text edits become presenter calls, and
 * the presenter answers through the View methods that swap step containers, restyle buttons,
 * animate error tips and fill the area list. The enabled state the presenter last set for each
 * button is kept in mIsEnableNext and mIsEnableUpload, and taps on a button are ignored while its
 * flag is false.
 */
package com.bralerix.main.android.module.forgetpassword;

import android.animation.AnimatorSet;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.adapter.AreaListAdapter;
import com.bralerix.main.android.base.BaseActivity;
import com.bralerix.main.android.base.BaseListDataAdapter;
import com.bralerix.main.android.customview.PhoneAreaLayout;
import com.bralerix.main.android.customview.VerifyContainer;
import com.bralerix.main.android.manager.ToastManager;
import com.bralerix.main.android.module.findpassword.FindPasswordActivity;
import com.bralerix.main.android.util.ActivityUtil;
import com.bralerix.main.android.util.AnimationUtil;
import com.bralerix.main.android.util.BitmapUtils;
import com.bralerix.main.android.util.BlurUtils;
import com.bralerix.main.android.util.KeyBoardUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public class ForgetPasswordActivity extends BaseActivity<ForgetPasswordPresenter> implements ForgetPasswordContract.View, BaseListDataAdapter.OnListItemClickListener<String> {

    @BindView(R.id.img_title_back)
    ImageView iconBack;
    @BindView(R.id.txt_title)
    TextView titleText;
    @BindView(R.id.container_forget_first)
    RelativeLayout firstStepContainer;
    //-----first step
    @BindView(R.id.container_phoneverify_phonearea)
    PhoneAreaLayout phoneAreaLayout;
    @BindView(R.id.edit_phoneverify_account)
    EditText accountEdit;
    @BindView(R.id.container_phoneverify_verify)
    VerifyContainer verifyContainer;
    @BindView(R.id.btn_phoneverify)
    TextView nextBtn;
    @BindView(R.id.txt_error_tip)
    TextView errorTipFirst;
    //-----second step
    @BindView(R.id.container_forget_second)
    RelativeLayout secondStepContainer;
    @BindView(R.id.edit_forget_pass)
    EditText passEdit;
    @BindView(R.id.edit_forget_reppass)
    EditText repPassEdit;
    @BindView(R.id.btn_forget_upload)
    Button uploadBtn;
    @BindView(R.id.txt_error_tip2)
    TextView errorTipSecond;
    @BindView(R.id.txt_forget_not_remember)
    TextView notRememberPhone;
    //----- area choose
    @BindView(R.id.container_forget_blur)
    RelativeLayout blurRelativeLayout;
    @BindView(R.id.list_forget_area)
    RecyclerView areaList;
    @BindView(R.id.empty_area)
    View emptyArea;
    @BindView(R.id.txt_forget_areacancel)
    TextView cancelArea;

    /**
     * Holds the error-tip animation last started; both steps' tips share it, so starting one
     * cancels whichever is still running.
     */
    private AnimatorSet mAnimatorSet;
    /**
     * Set only by changeNextBtnState and false at start, so the next button does nothing until the
     * presenter first enables it.
     */
    private boolean mIsEnableNext;
    private boolean mIsEnableUpload;
    /**
     * Created on the first showAreaList and reused on every later call.
     */
    private AreaListAdapter areaListAdapter;
    //false skips the one watcher call caused by clearing the repeat password field
    private boolean isNeedWatch = true;

    /**
     * One listener serves every clickable view registered in initView and is also handed to
     * verifyContainer, dispatching on the clicked view's id; no view with id verify_send is
     * registered directly in this class.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch(v.getId()){
                case R.id.container_phoneverify_phonearea:
                    mPresenter.showAreaChoose();
                    // Hides the soft keyboard that may still be up from accountEdit while the area
                    // picker opens.
                    KeyBoardUtil.downKeyBoard(accountEdit);
                    break;
                case R.id.btn_phoneverify:
                    if(mIsEnableNext){
                        // Both the account and the verify text are read at tap time, not taken
                        // from earlier watcher calls.
                        mPresenter.checkVerifyCode(accountEdit.getText().toString(),verifyContainer.getVerifyText());
                    }
                    break;
                case R.id.txt_forget_areacancel:
                // Tapping the empty space around the list acts the same as the cancel text.
                case R.id.empty_area:
                    mPresenter.clickCancelArea();
                    break;
                case R.id.btn_forget_upload:
                    if(mIsEnableUpload){
                        mPresenter.uploadNewPassword(passEdit.getText().toString(),repPassEdit.getText().toString());
                    }
                    break;
                case R.id.txt_forget_not_remember:
                    ActivityUtil.jumpActivity(ForgetPasswordActivity.this, FindPasswordActivity.class);
                    break;
                case R.id.img_title_back:
                    // Goes through the overridden onBackPressed, so the title back icon is subject
                    // to the same presenter check as the system back key.
                    onBackPressed();
                    break;
                case R.id.verify_send:
                    mPresenter.sendVerifyCode(accountEdit.getText().toString());
                    break;
            }
        }
    };

    /**
     * Attached to both accountEdit and verifyContainer, and it ignores the changed text it
     * receives, reading both fields afresh instead, so an edit in either one re-evaluates the next
     * button with both current values.
     */
    private TextWatcher mFirstWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mPresenter.changeNextButtonState(accountEdit.getText().toString(),verifyContainer.getVerifyText());
            mPresenter.onAccountChange(accountEdit.getText().toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Attached to both password fields and, like the first watcher, reads both fields instead of
     * the text it is given.
     */
    private TextWatcher mSecondWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Trace for clearing the first password: the outer call finds it empty, sets the flag
            // false and clears the repeat field; that setText re-enters this method, which sees
            // the flag, restores it to true and returns; the outer call then reports two empty
            // texts.
            if(!isNeedWatch){
                isNeedWatch = true;
                return;
            }
            // Typing into the repeat field while the first field is empty takes this branch too,
            // so the repeat field is cleared straight back to empty.
            if(TextUtils.isEmpty(passEdit.getText().toString())){
                isNeedWatch = false;
                repPassEdit.setText("");
            }
            mPresenter.changeUploadButtonState(passEdit.getText().toString(),repPassEdit.getText().toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_forget_main;
    }

    @Override
    protected void initView() {
        titleText.setText(R.string.activity_forget_title);
        nextBtn.setText(R.string.next);
        passEdit.setHint(R.string.activity_forget_set_pass);

        // Both error tips start shifted up by the error_tip_height dimension, off their laid-out
        // position.
        int errorTipHeight = getResources().getDimensionPixelOffset(R.dimen.error_tip_height);
        errorTipFirst.setTranslationY(-errorTipHeight);
        errorTipSecond.setTranslationY(-errorTipHeight);

        verifyContainer.setOnVerifyClickListener(mOnClickListener);
        phoneAreaLayout.setOnClickListener(mOnClickListener);
        nextBtn.setOnClickListener(mOnClickListener);
        notRememberPhone.setOnClickListener(mOnClickListener);
        cancelArea.setOnClickListener(mOnClickListener);
        emptyArea.setOnClickListener(mOnClickListener);
        uploadBtn.setOnClickListener(mOnClickListener);
        iconBack.setOnClickListener(mOnClickListener);

        accountEdit.addTextChangedListener(mFirstWatcher);
        verifyContainer.addTextChangedListener(mFirstWatcher);
        passEdit.addTextChangedListener(mSecondWatcher);
        repPassEdit.addTextChangedListener(mSecondWatcher);
    }


    @Override
    public void showVerifyText(String text) {
        verifyContainer.setVerifyButtonText(text);
    }

    @Override
    public void showSendVerifyText() {
        verifyContainer.setVerifyButtonText(getString(R.string.verify_send));
    }

    @Override
    public void showErrorMessage(int msgResId) {
        errorTipFirst.setText(msgResId);
        // Cancelling before starting means at most one tip animation is tracked at a time,
        // whichever step's tip it belongs to.
        if(mAnimatorSet != null){
            mAnimatorSet.cancel();
        }
        // Each error tip is given a 2000 ms animation.
        mAnimatorSet = AnimationUtil.showErrorTips(errorTipFirst,2000);
    }

    @Override
    public void showErrorMessageStep2(int msgResId) {
        errorTipSecond.setText(msgResId);
        if(mAnimatorSet != null){
            mAnimatorSet.cancel();
        }
        mAnimatorSet = AnimationUtil.showErrorTips(errorTipSecond,2000);
    }

    @Override
    public void changeEnableVerifyState(boolean isEnable) {
        verifyContainer.setVerifyButtonEnable(isEnable);
    }

    @Override
    public void showFirstStep() {
        firstStepContainer.setVisibility(View.VISIBLE);
        secondStepContainer.setVisibility(View.GONE);
    }

    @Override
    public void showSecondStep() {
        firstStepContainer.setVisibility(View.GONE);
        secondStepContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void changeNextBtnState(boolean isEnable) {
        // Stores the flag the click handler checks before restyling, so look and behaviour change
        // together; the disabled look uses the disable_color resource.
        mIsEnableNext = isEnable;
        if(isEnable){
            nextBtn.setBackgroundResource(R.drawable.enable_button_bg);
            nextBtn.setTextColor(Color.BLACK);
        }else{
            nextBtn.setBackgroundResource(R.drawable.white_button_bg);
            nextBtn.setTextColor(getResources().getColor(R.color.disable_color));
        }
    }

    @Override
    public void changeUploadBtnState(boolean isEnable) {
        mIsEnableUpload = isEnable;
        if(isEnable){
            uploadBtn.setBackgroundResource(R.drawable.enable_button_bg);
            uploadBtn.setTextColor(Color.BLACK);
        }else{
            uploadBtn.setBackgroundResource(R.drawable.white_button_bg);
            uploadBtn.setTextColor(getResources().getColor(R.color.disable_color));
        }
    }

    @Override
    public void showBlur() {
        // Called from showAreaList every time the picker opens, so the blurred background is a
        // fresh snapshot of the bg_forget view at that moment.
        View v = getWindow().getDecorView().findViewById(R.id.bg_forget);
        Bitmap bitmap = BitmapUtils.convertViewToBitmap(v);
        BlurUtils.blur(this, bitmap, blurRelativeLayout);
    }

    @Override
    public void closeAreaChoose() {
        // Only hides the overlay; the adapter and its data stay in place for the next
        // showAreaList.
        blurRelativeLayout.setVisibility(View.GONE);
    }


    @Override
    public void showAreaList(List<String> list) {
        showBlur();
        // The adapter is also the divider's size, margin and drawable provider, so the decoration
        // is added once with it here; later calls only replace the data and do not stack more
        // dividers.
        if(areaListAdapter == null){
            areaListAdapter = new AreaListAdapter();
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            areaList.setLayoutManager(layoutManager);
            areaList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                    .sizeProvider(areaListAdapter)
                    .marginProvider(areaListAdapter)
                    .drawableProvider(areaListAdapter)
                    .build());
            areaList.setAdapter(areaListAdapter);
            areaListAdapter.setOnListItemClickListener(this);
        }
        areaListAdapter.setDataList(list);
    }

    @Override
    public void changeAreaShow(String num, String area) {
        phoneAreaLayout.setNumText(num);
        phoneAreaLayout.setAreaText(area);
    }

    @Override
    public void setVerifyButtonState(int state) {
        verifyContainer.setVerifyButtonState(state);
    }

    @Override
    public void onPassChangeSuccess() {
        ToastManager.showOK(R.string.pass_change_success, true);
    }

    @Override
    public void onItemClick(String s, int position) {
        // Only the index is passed on; the clicked item's text is not used.
        mPresenter.chooseAreaIndex(position);
    }

    @Override
    public void onBackPressed(){
        // A true result means the presenter handled the press; only false lets the activity run
        // its default back behaviour.
        if(!mPresenter.onBackPressed()){
            super.onBackPressed();
        }
    }
}
