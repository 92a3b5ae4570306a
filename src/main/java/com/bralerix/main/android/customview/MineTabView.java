/*
 * Tab row on the mine screen that shows a name from a string resource, a count as free text and an
 * optional divider. The views are bound when inflation finishes, so the setters need an inflated
 * instance.
 */
package com.bralerix.main.android.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralerix.main.android.R;

/**
 * @description: 我的-tab栏
 */

public class MineTabView extends RelativeLayout {
    @BindView(R.id.txt_mine_name)
    TextView nameTextView;
    @BindView(R.id.txt_mine_num)
    TextView numTextView;
    @BindView(R.id.divider_mine)
    View divider;

    public MineTabView(Context context) {
        this(context, null);
    }

    public MineTabView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MineTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    public void setName(int nameRes) {
        nameTextView.setText(nameRes);
    }

    /**
     * Takes a String so the count is shown exactly as given; an int passed here would be read as a
     * resource id.
     */
    public void setNum(String num) {
        numTextView.setText(num);
    }

    /**
     * false uses GONE rather than INVISIBLE, so the hidden divider also stops taking layout space.
     */
    public void setDividerVisibility(boolean visibility) {
        if (visibility) {
            divider.setVisibility(VISIBLE);
        } else {
            divider.setVisibility(GONE);
        }
    }

}
