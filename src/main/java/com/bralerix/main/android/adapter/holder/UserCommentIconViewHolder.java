/*
 * Shows one entry of a user's comment history with the commenter's avatar, nickname, time, text
 * and the title it refers to. The parent bind runs first, then bean.type picks the label and
 * decides whether the title is quoted.
 */
package com.bralerix.main.android.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.customview.UserIconLayout;
import com.bralerix.main.android.databean.UserCommentBean;
import com.bralerix.main.android.util.time.TimeFormatUtils;

public class UserCommentIconViewHolder extends UserCommentViewHolder {
    private TextView comtypeText;    private TextView nickText; private TextView timeText;
    private TextView contentText;    private TextView voteInfoText;  private UserIconLayout iconLayout;

    public UserCommentIconViewHolder(View view) {
        super(view);
        comtypeText = (TextView) view.findViewById(R.id.txt_udetail_item_comtype);
        iconLayout = (UserIconLayout) view.findViewById(R.id.udetail_item_icon);
        nickText = (TextView) view.findViewById(R.id.txt_udetail_item_nick);
        timeText = (TextView) view.findViewById(R.id.txt_udetail_item_time);
        contentText = (TextView) view.findViewById(R.id.txt_udetail_item_comment);
        voteInfoText = (TextView) view.findViewById(R.id.txt_udetail_item_voteinfo);
    }

    @Override
    public void bind(int position, UserCommentBean bean, int type) {
        super.bind(position, bean, type);
        String voteInfo = bean.title;
        // Type 1 is labelled as a vote comment with the title shown bare; every other type is
        // labelled as a reply and the title is quoted, so Best cat becomes "Best cat".
        if (bean.type == 1) {
            comtypeText.setText(R.string.vote_commented);
        }else  {
            comtypeText.setText(R.string.reply_comment);
            voteInfo = "\"" + voteInfo + "\"";
        }
        contentText.setText(bean.content);
        voteInfoText.setText(voteInfo);
        // The avatar load gets the sex value along with the image.
        iconLayout.loadHeadIcon(bean.img, bean.sex);
        timeText.setText(TimeFormatUtils.formatSmartDateTime(bean.times));
        nickText.setText(bean.nickname);
    }
}
