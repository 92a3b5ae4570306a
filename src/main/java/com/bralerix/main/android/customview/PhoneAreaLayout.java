/*
 * Layout with two text views for phone area input, a number and an area label, each set as plain
 * text once the views are bound at the end of inflation.
 */
package com.bralerix.main.android.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralerix.main.android.R;

/**
 * @description: 手机区号输入布局
 */

public class PhoneAreaLayout extends RelativeLayout {
    @BindView(R.id.phonearea_num)
    TextView phoneNumText;
    @BindView(R.id.phonearea_text)
    TextView phoneAreaText;

    public PhoneAreaLayout(Context context) {
        this(context,null);
    }

    /**
     * Calls the RelativeLayout constructor directly with defStyleAttr -1 instead of going through
     * the three-argument one; the result is the same because that one only calls super.
     */
    public PhoneAreaLayout(Context context, AttributeSet attrs) {
        super(context, attrs,-1);
    }

    public PhoneAreaLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    public void setNumText(String numText) {
        phoneNumText.setText(numText);
    }

    public void setAreaText(String areaText) {
        phoneAreaText.setText(areaText);
    }
}
