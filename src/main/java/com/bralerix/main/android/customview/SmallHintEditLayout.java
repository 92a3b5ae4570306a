package com.bralerix.main.android.customview;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralerix.main.android.R;

/**
 * Input field with a small hint line that appears once something is typed, so the field keeps
 * saying what it is for after its own hint has gone. The input is a password field until
 * setIsNotSecret is called. Children come from the layout and are bound through
 * SmallHintEditLayout_ViewBinding.
 */
public class SmallHintEditLayout extends RelativeLayout {

    @BindView(R.id.edit_smallhint)
    EditText editText;
    @BindView(R.id.txt_smallhint)
    TextView hintText;

    public SmallHintEditLayout(Context context) {
        super(context);
    }

    public SmallHintEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        updateSmallHint();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSmallHint();
            }
        });
    }

    private void updateSmallHint() {
        hintText.setVisibility(editText.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    public EditText getEditText() {
        return editText;
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public void setHint(int resId) {
        editText.setHint(resId);
    }

    public void setSmallHint(int resId) {
        hintText.setText(resId);
    }

    public void setInputType(int type) {
        editText.setInputType(type);
    }

    /**
     * Shows the input as plain text.
     */
    public void setIsNotSecret() {
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    public void addTextChangedListener(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }
}
