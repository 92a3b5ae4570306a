/*
 * A phone-number and verification-code form. The account field regroups its digits with spaces,
 * and both fields drive the state of the send button and the next-step button. A ClickBinder is
 * bound to the send button, and the VerifyCodeView2 callbacks set that button's countdown or retry
 * text and toggle the sending flag. setIsAnimNextType chooses between a static next-step view and
 * an animated one. The animated one slides up and fades in once, triggered by enableNextShow or by
 * the first edit of the code field. Errors are forwarded to an optional IShowError.
 */
package com.bralerix.main.android.customview.special;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.core.verifycode.ClickBinder;
import com.bralerix.main.android.core.verifycode.VerifyCodeView2;
import com.bralerix.main.android.customview.AnimHintEditText;
import com.bralerix.main.android.util.KeyboardUtil;
import com.bralerix.main.android.util.StringUtils;
import com.bralerix.main.android.util.cache.AppPrefs;

/**
 * 验证码的View
 */
public class VerifyCodeView extends RelativeLayout implements VerifyCodeView2 {

    /**
     * Duration in milliseconds of the next-button slide and fade.
     */
    private static final int DEF_ANIM_DURATION = 350;
    private AnimHintEditText mAccountEdit;
    private AnimHintEditText mCodeEdit;
    private TextView mSendBtn;
    private ImageView mAnimNextView;
    private ImageView mNextView;
    /**
     * Set by the first enableNextShow call, so the focus move and the animation happen only once.
     */
    private boolean mIsEnableNextShow;
    /**
     * Set when the animation first starts; later calls only make the animated view visible again.
     */
    private boolean mIsNextAnimShowed;
    private IShowError mShowError;
    /**
     * Defaults to the animated next button; setIsAnimNextType switches which view is shown.
     */
    private boolean mIsAnimNextType = true;
    private int mNextStartMargin;
    private int mNextAnimDistance;
    /**
     * While true, the send button keeps its disabled background even when the number is valid.
     */
    private boolean mIsSending;

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public VerifyCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Resources resources = getResources();
        mNextStartMargin = resources.getDimensionPixelOffset(R.dimen.dp_65);
        mNextAnimDistance = resources.getDimensionPixelOffset(R.dimen.dp_30);
        mAccountEdit = (AnimHintEditText) findViewById(R.id.verify_account);
        mCodeEdit = (AnimHintEditText) findViewById(R.id.verify_code);
        mSendBtn = (TextView) findViewById(R.id.verify_send);
        mAnimNextView = (ImageView) findViewById(R.id.verify_anim_next);
        mNextView = (ImageView) findViewById(R.id.verify_next);
        mAccountEdit.setEditInputType(InputType.TYPE_CLASS_NUMBER);
        mCodeEdit.setEditInputType(InputType.TYPE_CLASS_NUMBER);
        // 13 characters fit 11 digits plus the two inserted spaces. The code field takes 6 digits,
        // which matches the length check in changeNextEnabled.
        mAccountEdit.setMaxEditLength(13);
        mCodeEdit.setMaxEditLength(6);
        mAccountEdit.addTextChangeListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 账号按 "xxx xxxx xxxx" 的格式插入空格
                if (s != null && s.length() != 0) {
                    // Rebuilds the text, dropping every space except one at index 3 or 8, and
                    // inserts a space before the 4th and 9th characters of the result. For
                    // example, "1381" becomes "138 1".
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < s.length(); i++) {
                        if (i == 3 || i == 8 || s.charAt(i) != ' ') {
                            sb.append(s.charAt(i));
                            if ((sb.length() == 4 || sb.length() == 9) && sb.charAt(sb.length() - 1) != ' ') {
                                sb.insert(sb.length() - 1, ' ');
                            }
                        }
                    }
                    // The field is only rewritten when the rebuilt text differs, so already
                    // formatted text is left alone.
                    if (!sb.toString().equals(s.toString())) {
                        // Puts the cursor after the edited character, shifted across an inserted
                        // or removed space. Typing the 4th digit into "138" gives start 3, before
                        // 0; sb has a space at 3, so index goes from 4 to 5, after the new digit.
                        // Deleting the space in "138 1234" gives start 3, before 1; the space is
                        // put back and index drops from 4 to 3, leaving the cursor before it.
                        int index = start + 1;
                        if (start < sb.length() && sb.charAt(start) == ' ') {
                            if (before == 0) {
                                index++;
                            } else {
                                index--;
                            }
                        } else {
                            if (before == 1) {
                                index--;
                            }
                        }
                        mAccountEdit.setEditText(sb.toString());
                        // Math.min keeps the cursor inside the text when the computed index passes
                        // its end.
                        mAccountEdit.setSelection(Math.min(index, sb.length()));
                    }
                }
                checkSendBtnState();
                changeNextEnabled();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mCodeEdit.addTextChangeListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Editing the code also starts the next-button animation, even if enableNextShow
                // has not been called yet.
                doNextShowAnim();
                changeNextEnabled();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void setCodeHandler(ClickBinder accountCodeBinder) {
        accountCodeBinder.bind(mSendBtn);
    }

    @Override
    public void displayCountDown(int time) {
        mSendBtn.setText(time + "");
    }

    @Override
    public void onCountDownFinish() {
        showRetry();
    }

    @Override
    public void showRetry() {
        setSendTxt(R.string.verify_repeat_send);
    }

    @Override
    public String getInputAccount() {
        // Strips the grouping spaces so callers and the phone-number check see digits only.
        return mAccountEdit.getText().replace(" ", "");
    }

    @Override
    public String getInputCode() {
        return mCodeEdit.getText();
    }

    @Override
    public void setAccountEditable(boolean enable) {
        mAccountEdit.setEditEnabled(enable);
    }

    @Override
    public void enableNextShow() {
        // Calls after the first one do nothing.
        if (!mIsEnableNextShow) {
            mIsEnableNextShow = true;
            if (mIsAnimNextType) {
                mCodeEdit.requestEditFocus();
                mAnimNextView.setVisibility(VISIBLE);
                doNextShowAnim();
            }
        }
    }

    /**
     * 执行下一步的显示动画
     */
    private void doNextShowAnim() {
        if (mIsAnimNextType) {
            if (!mIsNextAnimShowed) {
                mIsNextAnimShowed = true;
                // The animator only supplies a fraction from 0 to 1 on each frame; the update
                // listener does the actual margin and alpha changes.
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "", 0.0f, 1.0f);
                objectAnimator.setDuration(DEF_ANIM_DURATION);
                objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = animation.getAnimatedFraction();
                        LayoutParams params = (LayoutParams) mAnimNextView.getLayoutParams();
                        // The top margin moves up from mNextStartMargin by mNextAnimDistance. At
                        // fraction 0.5 it sits half that distance above the start.
                        params.topMargin = (int) (mNextStartMargin - mNextAnimDistance * value);
                        mAnimNextView.setLayoutParams(params);
                        mAnimNextView.setAlpha(value);
                    }
                });
                objectAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        mAnimNextView.setAlpha(0);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mAnimNextView.setAlpha(255);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        mAnimNextView.setAlpha(255);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                objectAnimator.start();
            } else {
                // The animation has already played, so the view is only made visible again.
                mAnimNextView.setVisibility(VISIBLE);
                mAnimNextView.setAlpha(255);
            }
        }
    }

    @Override
    public void clearFocus() {
        mAccountEdit.clearFocus();
        mCodeEdit.clearFocus();
        KeyboardUtil.hideKeyboard(mAccountEdit.getEditText());
    }

    public void setErrorHandle(IShowError showError) {
        mShowError = showError;
    }

    @Override
    public void showError(int textRes) {
        if (mShowError != null) {
            mShowError.showError(textRes);
        }
    }

    @Override
    public void changeSendingState(boolean isSending) {
        mIsSending = isSending;
        // Recomputes the send button background with the new flag.
        checkSendBtnState();
    }

    /**
     * 设置发送按钮的背景
     */
    private void setSendBtnBg(boolean isEnable) {
        if (isEnable) {
            mSendBtn.setBackgroundResource(R.drawable.send_verify_bg);
        } else {
            mSendBtn.setBackgroundResource(R.drawable.send_verify_def_bg);
        }
    }

    /**
     * 设置发送按钮的文字
     */
    public void setSendTxt(int textRes) {
        mSendBtn.setText(textRes);
    }

    /**
     * 设置发送按钮的文字
     */
    public void setSendTxt(String text) {
        mSendBtn.setText(text);
    }

    /**
     * 设置下一步的监听
     */
    public void setNextHandle(OnClickListener clickListener) {
        mAnimNextView.setOnClickListener(clickListener);
        mNextView.setOnClickListener(clickListener);
    }

    /**
     * 改变下一步按钮的显示状态。
     */
    private void changeNextEnabled() {
        // Next appears enabled only when the account is a valid phone number and the code has
        // exactly 6 characters. Only the icons change; the click listeners stay attached either
        // way.
        boolean isEnabled = StringUtils.isPhoneNumber(getInputAccount()) && getInputCode().length() == 6;
        if (isEnabled) {
            mAnimNextView.setImageResource(R.drawable.next_dialog_icon);
            mNextView.setImageResource(R.drawable.next_dialog_icon);
        } else {
            mAnimNextView.setImageResource(R.drawable.next_def_dialog_icon);
            mNextView.setImageResource(R.drawable.next_def_dialog_icon);
        }
    }

    /**
     * 设置是否是动画显示下一步
     */
    public void setIsAnimNextType(boolean isAnimNextType) {
        mIsAnimNextType = isAnimNextType;
        // Only one of the two next buttons is visible at any time.
        if (isAnimNextType) {
            mAnimNextView.setVisibility(VISIBLE);
            mNextView.setVisibility(GONE);
        } else {
            mAnimNextView.setVisibility(GONE);
            mNextView.setVisibility(VISIBLE);
        }
    }

    /**
     * The enabled background needs a valid phone number and no send in progress. The same decision
     * is returned.
     */
    private boolean checkSendBtnState() {
        boolean isEnable = true;
        if (StringUtils.isPhoneNumber(getInputAccount()) && !mIsSending) {
            setSendBtnBg(true);
        } else {
            setSendBtnBg(false);
            isEnable = false;
        }
        return isEnable;
    }


    public void setAccount(String account) {
        mAccountEdit.setEditText(account);
    }

    public void recordAccount() {
        // Only a valid phone number is stored, and it is stored without spaces.
        if (StringUtils.isPhoneNumber(getInputAccount())) {
            AppPrefs.saveAccount(getInputAccount());
        }
    }

    public void setAccountEditChangeListener(AnimHintEditText.OnEditStateChangeListener listener) {
        mAccountEdit.setEditStateChangeListener(listener);
    }

    public void setCodeEditChangeListener(AnimHintEditText.OnEditStateChangeListener listener) {
        mCodeEdit.setEditStateChangeListener(listener);
    }

    /**
     * 设置输入框hint的字号
     */
    public void setHintSize(int textSize) {
        mAccountEdit.setHintSize(textSize);
        mCodeEdit.setHintSize(textSize);
    }

    public void setEditHintMargin(int margin) {
        mAccountEdit.setEditHintMargin(margin);
        mCodeEdit.setEditHintMargin(margin);
    }

    public void setEditMarginBottom(int marginBottom) {
        mAccountEdit.setEditMarginBottom(marginBottom);
        mCodeEdit.setEditMarginBottom(marginBottom);
    }

    public void setEditTextSize(int textSize) {
        mAccountEdit.setEditTextSize(textSize);
        mCodeEdit.setEditTextSize(textSize);
    }

    /**
     * Receives the string resource ids passed to showError.
     */
    public static interface IShowError {
        void showError(int textRes);
    }
}
