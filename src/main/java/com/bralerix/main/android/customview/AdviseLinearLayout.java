/*
 * Compound view that fills a title and a subtitle text view held in its inflated layout. Both
 * views are bound in onFinishInflate, so the setters and hideSubTitle only work once that has run.
 */
package com.bralerix.main.android.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralerix.main.android.R;

public class AdviseLinearLayout extends LinearLayout {
    @BindView(R.id.advise_title)
    TextView titleTextView;
    @BindView(R.id.advise_subtitle)
    TextView subTitleTextView;

    public AdviseLinearLayout(Context context) {
        super(context);
    }

    public AdviseLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdviseLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding must run after super.onFinishInflate, when the children from the layout already
        // exist, because the constructors inflate nothing themselves.
        ButterKnife.bind(this);
    }

    public void setTitleText(String titleText) {
        titleTextView.setText(titleText);
    }

    public void setSubTitleText(String subTitleText) {
        subTitleTextView.setText(subTitleText);
    }

    public void hideSubTitle() {
        // GONE makes the subtitle take no space in the layout. No method here makes it visible
        // again.
        subTitleTextView.setVisibility(GONE);
    }

}
