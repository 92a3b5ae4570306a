/*
 * Shows a record row with a time string and an optional close button. The views are looked up in
 * onFinishInflate, so showTime and setIsShowClose only work after the layout has been inflated.
 */
package com.bralerix.main.android.customview.special;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralerix.main.android.R;

public class VoteRecordLayout extends RelativeLayout{
    private TextView mTimeTxt;
    private View mCloseView;

    public VoteRecordLayout(Context context) {
        this(context, null);
    }

    public VoteRecordLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public VoteRecordLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mTimeTxt = (TextView) findViewById(R.id.txt_votecreate_record_time);
        mCloseView = findViewById(R.id.img_votecreate_record_close);
    }

    public void showTime(String time) {
        // The string is shown exactly as given, with no formatting.
        mTimeTxt.setText(time);
    }

    public void setIsShowClose(boolean isShow) {
        // A hidden close button is set to GONE, so it takes no space in the layout.
        int visibility = isShow ? VISIBLE : GONE;
        mCloseView.setVisibility(visibility);
    }
}
