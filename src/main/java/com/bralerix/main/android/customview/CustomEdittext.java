/*
 * Input field view with a title, a clear button and a button that toggles masking. Its children
 * are bound in onFinishInflate, which also attaches this view as the click handler of both
 * buttons. mIsSecretState records whether the text is masked. Every change goes through
 * setShowSecretState, which swaps the transformation method of the EditText.
 */
package com.bralerix.main.android.customview;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralerix.main.android.R;

public class CustomEdittext extends RelativeLayout implements View.OnClickListener {
    @BindView(R.id.img_customedit_delete_icon)
    ImageView deleteView;
    @BindView(R.id.img_customedit_secret_icon)
    ImageView changeSecretShowView;
    @BindView(R.id.edit_customedit_input)
    EditText edittext;
    @BindView(R.id.txt_customedit_title)
    TextView titleTextView;
    /**
     * True means the input is shown masked.
     */
    private boolean mIsSecretState;

    public CustomEdittext(Context context) {
        this(context, null);
    }

    public CustomEdittext(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomEdittext(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        // Listeners are attached only after binding, because the image views are null before it.
        changeSecretShowView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
    }

    public String getText() {
        return edittext.getText().toString();
    }

    public void setHint(String hint) {
        edittext.setHint(hint);
    }

    public void setHint(int resId) {
        edittext.setHint(resId);
    }

    public void setTitleText(String titleText) {
        titleTextView.setText(titleText);
    }

    public void setTitleText(int resId) {
        titleTextView.setText(resId);
    }

    /**
     * Passing true masks the text and false shows it plainly. The flag and the display always
     * agree after this call.
     */
    public void setIsPasswordEdit(boolean isPassword) {
        mIsSecretState = isPassword;
        setShowSecretState(!isPassword);
    }

    /**
     * Flips the masking each time. A masked field becomes plain, and the next call masks it again.
     */
    public void changeShowSecretState() {
        mIsSecretState = !mIsSecretState;
        setShowSecretState(!mIsSecretState);
    }

    private void setShowSecretState(boolean isShow) {
        if (isShow) {
            //显示明文
            edittext.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            //显示密文
            edittext.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        invalidate();
    }

    @Override
    public void onClick(View view) {
        // Dispatch is by view id, so only the two bound icons do anything here.
        switch (view.getId()) {
            case R.id.img_customedit_delete_icon:
                // Clears only the typed text. The title and hint stay as they are.
                edittext.setText("");
                break;
            case R.id.img_customedit_secret_icon:
                changeShowSecretState();
                break;
        }
    }
}
