/*
 * Password entry container that pairs an EditText, which takes focus and input, with a
 * SecretInputShowView that shows progress. Callers read input through getFocusEdit and push the
 * index with setCurrentIndex, and clear resets both together.
 */
package com.bralerix.main.android.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralerix.main.android.R;

/**
 * @description: 密码框容器
 */

public class SecretContainer extends RelativeLayout{
    @BindView(R.id.edit_secret_foucs)
    EditText focusEdit;
    @BindView(R.id.layout_secret_show)
    SecretInputShowView inputShowView;

    public SecretContainer(Context context) {
        this(context,null);
    }

    public SecretContainer(Context context, AttributeSet attrs) {
        this(context, attrs,-1);
    }

    public SecretContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    /**
     * Exposed so callers can attach listeners or read the input; it returns null until inflation
     * has finished.
     */
    public EditText getFocusEdit(){
        return focusEdit;
    }

    public void setCurrentIndex(int currentIndex){
        inputShowView.setCurrentIndex(currentIndex);
    }

    public void clear() {
        // Emptying the text and resetting the index to 0 together keep the input and the display
        // in step.
        focusEdit.setText("");
        setCurrentIndex(0);
    }
}
