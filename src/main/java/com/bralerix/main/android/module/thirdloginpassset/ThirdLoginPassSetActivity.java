/*
 * Screen for setting a password after a third-party login, in two steps on one layout: first a
 * phone number and verify code, then a new and repeated password shown in setContainer. Clicks and
 * one shared text watcher pass raw field text to the presenter, which forwards it to the model.
 * The model decides button states and the current step, and calls back through the presenter into
 * the display methods here. Back presses first ask the presenter, so leaving the password step
 * returns to the first step instead of closing the screen.
 */
package com.bralerix.main.android.module.thirdloginpassset;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.base.BaseActivity;
import com.bralerix.main.android.customview.SmallHintEditLayout;
import com.bralerix.main.android.customview.VerifyContainer;

/**
 * Description:三方登录设置密码页面
 */

public class ThirdLoginPassSetActivity extends BaseActivity<ThirdLoginPassSetPresenter> implements ThirdLoginPassSetContract.View {

    @BindView(R.id.img_title_back)
    ImageView iconBack;
    @BindView(R.id.txt_title)
    TextView titleText;
    @BindView(R.id.edit_thirdlogiinset_phone)
    EditText phoneEdit;
    @BindView(R.id.container_thirdlogiinset_verify)
    VerifyContainer verifyContainer;
    @BindView(R.id.txt_thirdlogiinset_next)
    TextView nextView;
    @BindView(R.id.container_thirdlogiinset_set)
    RelativeLayout setContainer;
    @BindView(R.id.container_thirdlogiinset_set_newpass)
    SmallHintEditLayout newPass;
    @BindView(R.id.edit_thirdlogiinset_set_repeatpass)
    EditText repeatPass;
    @BindView(R.id.txt_thirdlogiinset_set_upload)
    TextView uploadView;
    private int mDefaultColor;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_thirdloginset_main;
    }

    @Override
    protected void initView() {
        titleText.setText(R.string.activity_thirdlogin_set);
        // The color is loaded before any listener below is attached, so no text change can reach
        // changeBtnState while mDefaultColor is still 0.
        mDefaultColor = getResources().getColor(R.color.disable_color);
        iconBack.setOnClickListener(mOnClickListener);
        nextView.setOnClickListener(mOnClickListener);
        // The shared listener handles the container's send button by the id verify_send.
        verifyContainer.setOnVerifyClickListener(mOnClickListener);
        verifyContainer.addTextChangedListener(mTextWatcher);
        phoneEdit.addTextChangedListener(mTextWatcher);
        uploadView.setOnClickListener(mOnClickListener);
        newPass.addTextChangedListener(mTextWatcher);
        repeatPass.addTextChangedListener(mTextWatcher);
    }

    @Override
    public void showVerifyText(String content) {
        verifyContainer.setVerifyButtonText(content);
    }

    @Override
    public void changeEnableVerifyState(boolean enable) {
        verifyContainer.setVerifyButtonEnable(enable);
    }

    @Override
    public void showVerify() {
        // Only re-enables the send button once the countdown ends or fails; the countdown text
        // last set through showVerifyText is left unchanged.
        changeEnableVerifyState(true);
    }

    @Override
    public void changeNextBtnState(boolean enable) {
        changeBtnState(nextView, enable);

    }

    @Override
    public void changeUploadBtnState(boolean enable) {
        changeBtnState(uploadView, enable);
    }

    @Override
    public void showSet() {
        setContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showFirst() {
        setContainer.setVisibility(View.GONE);
    }

    /**
     * Enabled shows enable_button_bg with black text, and disabled shows setting_item with the
     * color read in initView. This method never calls setEnabled, so only the look of the button
     * changes.
     */
    private void changeBtnState(TextView textView, boolean enable) {
        if (enable) {
            textView.setBackgroundResource(R.drawable.enable_button_bg);
            textView.setTextColor(Color.BLACK);
        } else {
            textView.setBackgroundResource(R.drawable.setting_item);
            textView.setTextColor(mDefaultColor);
        }
    }

    /**
     * The back icon calls finish directly, so it skips onBackPressed and its step check and closes
     * the screen even in the password step.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_title_back:
                    finish();
                    break;
                case R.id.verify_send:
                    // The phone text is passed as typed; the model starts the countdown and
                    // disables the send button.
                    mPresenter.sendVerifyCode(phoneEdit.getText().toString());
                    break;
                case R.id.txt_thirdlogiinset_next:
                    mPresenter.onClickNext();
                    break;
            }
        }
    };

    /**
     * One watcher is shared by the phone field, the verify code field, the new password and the repeat password.
     * Any edit in one of them re-checks both the next and the upload buttons from the current text
     * of all fields, so neither button state depends on which field changed.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // onTextChanged runs after the characters have been replaced, so getText already
            // returns the new content of the field being edited.
            mPresenter.onVerifyContentChange(phoneEdit.getText().toString(), verifyContainer.getVerifyText());
            mPresenter.onPassContentChange(newPass.getText(), repeatPass.getText().toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void onBackPressed() {
        // The presenter returns true when it handled the press by going from the password step
        // back to the first step; only otherwise does the activity close.
        if (!mPresenter.onBackPress()) {
            super.onBackPressed();
        }
    }

}
