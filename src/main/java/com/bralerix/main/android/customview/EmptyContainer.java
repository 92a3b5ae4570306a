/*
 * Scrollable empty-state view that holds an icon and two hint lines, each set from a resource id.
 * The views are bound in onFinishInflate, so the setters only work after the view has been
 * inflated from a layout that contains those ids.
 */
package com.bralerix.main.android.customview;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralerix.main.android.R;

/**
 * @description: 空布局
 */

public class EmptyContainer extends NestedScrollView {
    @BindView(R.id.img_empty_icon)
    ImageView emptyIcon;
    @BindView(R.id.txt_empty_first_hint)
    TextView firstHint;
    @BindView(R.id.txt_empty_second_hint)
    TextView secondHint;

    public EmptyContainer(Context context) {
        this(context, null);
    }

    public EmptyContainer(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public EmptyContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    /**
     * Takes a drawable resource id. Calling any setter before inflation finishes throws
     * NullPointerException, because the field is still null.
     */
    public void setIconRes(int iconRes) {
        emptyIcon.setImageResource(iconRes);
    }

    public void setFirstHintRes(int firstHintRes) {
        firstHint.setText(firstHintRes);
    }

    public void setSecondHintRes(int secondHintRes) {
        secondHint.setText(secondHintRes);
    }

}
