/*
 * Dialog for binding a phone account with a verification code. initDialog inflates and sizes the
 * layout and wires the code view to a VerifyCodePresenter for input checks. It also wires a
 * BindPhonePresenter, which reads the typed account and code through this class and reports back
 * via showBindSucc, showBindFailed or showError. The caller's ResultCallback, set with
 * setAccountCallBack before showing, is told of success when binding succeeds and of failure when
 * the dialog closes without success.
 */
package com.bralerix.main.android.customview.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bralerix.main.android.R;
import com.bralerix.main.android.core.account.BindPhonePresenter;
import com.bralerix.main.android.core.account.BindPhoneView;
import com.bralerix.main.android.core.account.ResultCallback;
import com.bralerix.main.android.core.verifycode.VerifyCodePresenter;
import com.bralerix.main.android.customview.AnimHintEditText;
import com.bralerix.main.android.customview.special.VerifyCodeView;
import com.bralerix.main.android.util.cache.AppPrefs;
import com.bralerix.main.android.util.view.ScreenUtils;

public class AccountInfoDialog extends BaseDialog implements BindPhoneView, VerifyCodeView.IShowError {

    /**
     * Fraction of screen width given to the content panel; on a 1080 px screen it becomes (int)
     * 791.96 = 791 px.
     */
    private static final float WIDTH_RATIO = 0.7333f;
    private VerifyCodeView mCodeView;
    private VerifyCodePresenter mCodePresenter;
    private ResultCallback mAccountCallBack;
    /**
     * Set only by showBindSucc; the dismiss listener reads it to decide whether to report failure.
     */
    private boolean mIsSucc;
    private BindPhonePresenter mInfoPresenter;
    private TipErrorDialog mTipErrorDialog;
    private View mCloseView;

    public AccountInfoDialog(Context context) {
        super(context);
    }

    public AccountInfoDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void initDialog() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_accountinfo_main, null);
        setContentView(rootView);
        setCanceledOnTouchOutside(false);
        // The window spans the full screen width, while the inner content panel below is narrowed
        // to WIDTH_RATIO of it.
        final int width = ScreenUtils.screenWidth;

        layoutCenterNor(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = rootView.findViewById(R.id.account_content);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.width = (int) (width * WIDTH_RATIO);
        view.setLayoutParams(params);
        mCodeView = (VerifyCodeView) rootView.findViewById(R.id.ac_info_verify);
        final Resources res = getContext().getResources();
        mCodeView.setHintSize(res.getDimensionPixelSize(R.dimen.tx_7));
        mCodeView.setEditTextSize(res.getDimensionPixelSize(R.dimen.tx_24));
        mCodeView.setEditHintMargin(res.getDimensionPixelOffset(R.dimen.dp_5));
        mCodeView.setIsAnimNextType(false);
        mCodePresenter = new VerifyCodePresenter(mCodeView, true);
        mCodeView.setCodeHandler(mCodePresenter);
        mCodeView.setAccountEditChangeListener(new AnimHintEditText.OnEditStateChangeListener() {

            @Override
            public void onFoucsChange(boolean b) {

            }

            // Once the account input reaches its maximum length, the presenter checks whether it
            // is a valid phone number.
            @Override
            public void onEditEqualMax() {
                mCodePresenter.isPhoneInvalid(mCodeView.getInputAccount());
            }

            @Override
            public void onEditOverMax() {
                showError(R.string.phone_must_eleven);
            }
        });
        mCodeView.setCodeEditChangeListener(new AnimHintEditText.OnEditStateChangeListener() {
            @Override
            public void onFoucsChange(boolean b) {

            }

            @Override
            public void onEditEqualMax() {

            }

            @Override
            public void onEditOverMax() {
                showError(R.string.code_must_six);
            }
        });
        mCodeView.setErrorHandle(this);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                // The verify presenter is released and cleared on dismiss, so it is not used after
                // the dialog closes.
                if (mCodePresenter != null) {
                    mCodePresenter.release();
                    mCodePresenter = null;
                }
                // Closing without a successful bind, through the close button or any other way,
                // reports failure to the caller; the callback is then dropped.
                if (!mIsSucc) {
                    mAccountCallBack.onFailed();
                }
                mAccountCallBack = null;
                mCodeView.recordAccount();
            }
        });

        mInfoPresenter = new BindPhonePresenter(this);
        mCodeView.setNextHandle(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Submitting hands off to the bind presenter, which pulls the inputs through
                // getInputAccount and getInputCode.
                mInfoPresenter.submit();
            }
        });

        mCloseView = findViewById(R.id.ac_info_close);
        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Prefills the account field from stored preferences.
        mCodeView.setAccount(AppPrefs.getAccount());
    }

    @Override
    public String getInputAccount() {
        return mCodeView.getInputAccount();
    }

    @Override
    public String getInputCode() {
        return mCodeView.getInputCode();
    }

    @Override
    public void showBindSucc() {
        // mIsSucc is set before dismiss so the dismiss listener does not also report a failure.
        mIsSucc = true;
        dismiss();
        if (mAccountCallBack != null) {
            mAccountCallBack.onSuccess();
        }
    }

    @Override
    public void showBindFailed() {
        if (mAccountCallBack != null) {
            mAccountCallBack.onFailed();
        }
    }

    @Override
    public void showError(int resId) {
        // Any earlier tip is closed first, so only one error tip shows at a time.
        if (mTipErrorDialog != null) {
            mTipErrorDialog.dismiss();
        }
        mTipErrorDialog = new TipErrorDialog(getContext(), R.style.dialog_tipanim);
        mTipErrorDialog.setTextRes(resId);
        mTipErrorDialog.show();
    }

    public void setAccountCallBack(ResultCallback callback) {
        this.mAccountCallBack = callback;
    }
}
