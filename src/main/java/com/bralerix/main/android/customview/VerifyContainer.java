/*
 * Relative layout that combines a code entry field with a send button. Callers attach the click
 * and text listeners through it and set the button's look with either a plain enable flag or one
 * of four states. The states pair enabled or greyed styling with the send or resend label.
 * Children are bound after inflation, so every method needs an inflated layout.
 */
package com.bralerix.main.android.customview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralerix.main.android.R;

public class VerifyContainer extends RelativeLayout {

    @BindView(R.id.verify_edit)
    EditText editText;
    @BindView(R.id.verify_send)
    TextView sendVerify;
    /**
     * Button states used by setVerifyButtonState; a value outside these four leaves the button as
     * it is.
     */
    public static final int EMPTY = 0;
    public static final int CAN_SEND = 1;
    public static final int RESEND_EMPTY = 2;
    public static final int RESEND_CAN_SEND = 3;


    public VerifyContainer(Context context) {
        super(context);
    }

    public VerifyContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerifyContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    public void setOnVerifyClickListener(OnClickListener listener) {
        sendVerify.setOnClickListener(listener);
    }

    public void addTextChangedListener(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    /**
     * Returns the field's current content as a string, which is empty when nothing has been typed.
     */
    public String getVerifyText() {
        return editText.getText().toString();
    }

    public void setVerifyButtonText(String text) {
        sendVerify.setText(text);
    }

    /**
     * Only the background and text colour change here, and enabling also resets the label to the
     * send text. The button's enabled flag is left as it is, so a click listener still fires while
     * the button looks greyed.
     */
    public void setVerifyButtonEnable(boolean isEnable) {
        if (!isEnable) {
            sendVerify.setBackgroundResource(R.drawable.gray_btn_bg);
            sendVerify.setTextColor(getResources().getColor(R.color.disable_color));
        } else {
            sendVerify.setBackgroundResource(R.drawable.enable_button_bg);
            sendVerify.setTextColor(Color.BLACK);
            sendVerify.setText(R.string.verify_send);
        }
    }

    /**
     * Unlike setVerifyButtonEnable, every state also sets the label; for example, RESEND_EMPTY
     * gives grey styling with the resend text.
     */
    public void setVerifyButtonState(int state) {
        switch (state) {
            case EMPTY:
                sendVerify.setBackgroundResource(R.drawable.gray_btn_bg);
                sendVerify.setTextColor(getResources().getColor(R.color.disable_color));
                sendVerify.setText(R.string.verify_send);
                break;
            case CAN_SEND:
                sendVerify.setBackgroundResource(R.drawable.enable_button_bg);
                sendVerify.setTextColor(Color.BLACK);
                sendVerify.setText(R.string.verify_send);
                break;
            case RESEND_EMPTY:
                sendVerify.setBackgroundResource(R.drawable.gray_btn_bg);
                sendVerify.setTextColor(getResources().getColor(R.color.disable_color));
                sendVerify.setText(R.string.verify_repeat_send);
                break;
            case RESEND_CAN_SEND:
                sendVerify.setBackgroundResource(R.drawable.enable_button_bg);
                sendVerify.setTextColor(Color.BLACK);
                sendVerify.setText(R.string.verify_repeat_send);
                break;
        }

    }
}
