/*
 * One row of the vote count list: a coloured icon beside a count label, both bound by id once
 * inflation finishes. The list layout inflates this row and sets its colour and text.
 */
package com.bralerix.main.android.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralerix.main.android.R;

public class VoteDetailNumItemLinearLayout extends LinearLayout {

    @BindView(R.id.item_votedetail_num_icon)
    CircleView iconView;
    @BindView(R.id.txt_votedetail_num)
    TextView numText;

    public VoteDetailNumItemLinearLayout(Context context) {
        this(context, null);
    }

    public VoteDetailNumItemLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public VoteDetailNumItemLinearLayout(
            Context context,
            AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    /**
     * The colour goes straight to the icon view; this method and setNumText need the bound fields,
     * so they only work on an inflated row.
     */
    public void setIconColor(int color) {
        iconView.setColor(color);
    }

    public void setNumText(String numText) {
        this.numText.setText(numText);
    }

}
