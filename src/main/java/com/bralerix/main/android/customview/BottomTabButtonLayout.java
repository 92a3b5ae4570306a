/*
 * Bottom tab button made of an icon, a title and a numeric badge, all found in its inflated
 * layout. The views are bound in onFinishInflate, and the setters depend on that binding.
 */
package com.bralerix.main.android.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralerix.main.android.R;

public class BottomTabButtonLayout extends RelativeLayout {
    @BindView(R.id.img_bottom_tab_icon)
    ImageView iconView;
    @BindView(R.id.txt_bottom_tab_title)
    TextView titleTextView;
    @BindView(R.id.container_bottom_tab_rednum)
    CircleView redContainer;
    @BindView(R.id.txt_bottom_tab_rednum)
    TextView redNumTextView;

    public BottomTabButtonLayout(Context context) {
        super(context);
    }

    public BottomTabButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomTabButtonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views must be bound before any setter is called. Otherwise the fields are still null.
        ButterKnife.bind(this);
    }

    public void setIconView(int resId) {
        iconView.setImageResource(resId);
    }

    public void setTitleText(int resId) {
        titleTextView.setText(resId);
    }

    /**
     * Counts below 1, including zero and negatives, hide the badge container. Any other count
     * shows it with the number as text, so 5 shows "5".
     */
    public void setRedNum(int num) {
        if (num < 1) {
            redContainer.setVisibility(GONE);
        } else {
            redContainer.setVisibility(VISIBLE);
            redNumTextView.setText(num + "");
        }
    }
}
