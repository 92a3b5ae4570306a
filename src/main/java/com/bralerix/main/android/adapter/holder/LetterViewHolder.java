/*
 * Shows a lettered choice row whose content comes from the adapter position alone; the bound item
 * is unused. Even positions show the icon, and tapping the icon runs the text area's click
 * listener. setSelected toggles the selected state of the root layout.
 */
package com.bralerix.main.android.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralerix.main.android.R;

public class LetterViewHolder extends BaseViewHolder<Object> {

    protected RelativeLayout rootLayout;
    protected LinearLayout textLayout;
    protected ImageView icon;
    protected TextView letterText;
    protected TextView choiceCodeText;

    public LetterViewHolder(View itemView) {
        super(itemView);
        rootLayout = findView(R.id.vg_root);
        icon = findView(R.id.iv);
        textLayout = findView(R.id.vg_txt);
        choiceCodeText = findView(R.id.tv_choice_code);
        letterText = findView(R.id.tv);
    }

    @Override
    public void bind(int position, Object item, int itemType) {
        if (position % 2 == 1) {// 根据position奇偶数设置iv的显示/隐藏
            icon.setVisibility(View.GONE);
        } else {
            icon.setVisibility(View.VISIBLE);
        }
        char ch = letterAt(position);
        choiceCodeText.setText(String.valueOf(ch));
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // callOnClick runs whatever listener textLayout has, so the icon acts like the
                // text area; if there is none, it does nothing.
                textLayout.callOnClick();
            }
        });
    }

    public void setSelected(boolean selected) {
        rootLayout.setSelected(selected);
    }

    public char letterAt(int position) {
        // Position 0 gives 'A' and 2 gives 'C'; positions past 25 yield characters after 'Z'.
        return (char) ('A' + position);
    }

}
