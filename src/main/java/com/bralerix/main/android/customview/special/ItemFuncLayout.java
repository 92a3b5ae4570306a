/*
 * Function-entry row showing an icon, a name, an optional new marker and a hint text, all set from
 * resource ids by setItemShow. Children are looked up in onFinishInflate, so setItemShow only
 * works on an instance inflated from a layout with those ids.
 */
package com.bralerix.main.android.customview.special;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralerix.main.android.R;

public class ItemFuncLayout  extends RelativeLayout{
    private ImageView mIconView;
    private TextView mNameView;
    private View mNewIcon;
    private TextView tvCorn;
    public TextView getTvCorn() {
        return tvCorn;
    }

    private TextView mHintView;
    public ItemFuncLayout(Context context) {
        this(context, null);
    }

    public ItemFuncLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ItemFuncLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mIconView = (ImageView) findViewById(R.id.img_item_func_icon);
        mNameView = (TextView) findViewById(R.id.txt_item_func_name);
        mNewIcon = findViewById(R.id.img_item_func_new);
        mHintView = (TextView) findViewById(R.id.txt_item_func_hint);
    }

    public void setItemShow(int icon, int name, boolean isShowNew, int hint, boolean isReadGold) {
        mIconView.setImageResource(icon);
        mNameView.setText(name);
        // GONE rather than INVISIBLE, so a hidden marker takes no space in the row.
        int isVisible = isShowNew ? VISIBLE : GONE;
        mNewIcon.setVisibility(isVisible);
        // A hint id of 0 or less is treated as no hint and clears the text. 0 is never a valid
        // resource id, so passing it to setText(int) would fail.
        if (hint > 0) {
            mHintView.setText(hint);
        } else {
            mHintView.setText("");
        }
    }
}
