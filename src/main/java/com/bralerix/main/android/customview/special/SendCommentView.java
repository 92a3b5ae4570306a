/*
 * A comment input bar whose send label changes from the default color to the highlight color once
 * text is present. Its text is stored as a draft on every change and restored each time the bar is
 * made visible. Tapping send checks a minimum byte length before handing the text to
 * OnSendClickListener; text that is too short shows a tip dialog and reopens the keyboard. The bar
 * hides itself on Back or on a tap on its own area, and notifies OnHideListener in both cases.
 */
package com.bralerix.main.android.customview.special;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.config.AppConstants;
import com.bralerix.main.android.customview.dialog.TipErrorDialog;
import com.bralerix.main.android.util.KeyboardUtil;
import com.bralerix.main.android.util.cache.AppPrefs;

/**
 * 发表评论的View
 */
public class SendCommentView extends RelativeLayout {

    private EditText mEditText;
    private TextView mSendView;
    /**
     * Both colors are read once in the constructor; the text watcher swaps between them.
     */
    private int mDefColor;
    private int mEnableColor;
    private OnSendClickListener mSendClickListener;
    private OnHideListener mOnHideListener;
    private TipErrorDialog mTipErrorDialog;

    public SendCommentView(Context context) {
        this(context, null);
    }

    public SendCommentView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SendCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Resources resources = getResources();
        mDefColor = resources.getColor(R.color.tx_A5A5A5);
        mEnableColor = resources.getColor(R.color.tx_ff4a7d);
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onFinishInflate() {
        mEditText = (EditText) findViewById(R.id.send_comment_edit);
        mSendView = (TextView) findViewById(R.id.send_comment_send);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field again instead of using s; both hold the current text.
                if (TextUtils.isEmpty(mEditText.getText().toString())) {
                    mSendView.setTextColor(mDefColor);
                } else {
                    mSendView.setTextColor(mEnableColor);
                }
                // Every keystroke overwrites the stored draft, so text survives closing the bar
                // until setVisibility(VISIBLE) restores it.
                AppPrefs.saveCommentDraft(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mSendView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the tap is ignored entirely, including the length check.
                if (mSendClickListener != null) {
                    String text = mEditText.getText().toString();
                    // Length is measured in bytes of the platform default charset, not in
                    // characters, and compared with five times AppConstants.CHINESE_CHAR_BYTES.
                    // Multi-byte characters therefore count by their encoded size.
                    if (text.getBytes().length < AppConstants.CHINESE_CHAR_BYTES * 5) {
                        showTipError(R.string.comment_too_short);
                        KeyboardUtil.showKeyboard(mEditText);
                    } else {
                        mSendClickListener.onClickSend(text);
                    }
                }
            }
        });
        mEditText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean ret = false;
                // Only Back is handled, and only while the bar is shown; returning true consumes
                // it. Every other key falls through to the EditText.
                if (getVisibility() == VISIBLE && keyCode == KeyEvent.KEYCODE_BACK) {
                    setVisibility(GONE);
                    if (mOnHideListener != null) {
                        mOnHideListener.onHide();
                    }
                    ret = true;
                }
                return ret;
            }
        });
        // Taps on the layout's own area, outside child views that handle clicks themselves, close
        // the bar.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                if (mOnHideListener != null) {
                    mOnHideListener.onHide();
                }
            }
        });
    }

    /**
     * 展示错误提示Dialog
     */
    private void showTipError(int textRes) {
        // Dismissing the previous dialog first keeps at most one tip dialog on screen.
        if (mTipErrorDialog != null) {
            mTipErrorDialog.dismiss();
        }
        mTipErrorDialog = new TipErrorDialog(getContext(), R.style.dialog_tipanim);
        mTipErrorDialog.setTextRes(textRes);
        mTipErrorDialog.show();
    }

    public void setSendClickListener(OnSendClickListener sendClickListener) {
        mSendClickListener = sendClickListener;
    }

    public void setOnHideListener(OnHideListener onHideListener) {
        mOnHideListener = onHideListener;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Setting the restored text fires the watcher, which writes the same draft back and
        // recolors the send label. The selection places the cursor at the end of the draft.
        if (visibility == VISIBLE) {
            String commentMsg = AppPrefs.getCommentDraft();
            mEditText.setText(commentMsg);
            mEditText.setSelection(commentMsg.length());
        }
    }

    public void setHint(String hint) {
        // A null or empty hint falls back to the default hint string.
        if (TextUtils.isEmpty(hint)) {
            mEditText.setHint(R.string.activity_votedetail_write_comment_hint);
        } else {
            mEditText.setHint(hint);
        }
    }

    public EditText getEditText() {
        return mEditText;
    }

    public interface OnSendClickListener {
        void onClickSend(String message);
    }

    public interface OnHideListener {
        void onHide();
    }
}
