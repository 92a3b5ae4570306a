package com.bralerix.main.android.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralerix.main.android.R;

/**
 * One share target (icon above its name) in the share panels. Its two children come from the
 * layout and are bound through ShareItemView_ViewBinding.
 */
public class ShareItemView extends LinearLayout {

    @BindView(R.id.img_votedetail_shareicon)
    ImageView iconView;
    @BindView(R.id.txt_votedetail_sharename)
    TextView nameView;

    public ShareItemView(Context context) {
        super(context);
    }

    public ShareItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    public void setIconView(int resId) {
        iconView.setImageResource(resId);
    }

    public void setNameView(int resId) {
        nameView.setText(resId);
    }
}
