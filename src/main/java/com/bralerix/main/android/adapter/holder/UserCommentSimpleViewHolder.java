/*
 * Shows a comment-history entry without avatar or nickname: label, time, comment text and the
 * referenced title. The parent bind runs first, then bean.type picks one of three labels.
 */
package com.bralerix.main.android.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.databean.UserCommentBean;
import com.bralerix.main.android.util.time.TimeFormatUtils;

public class UserCommentSimpleViewHolder extends UserCommentViewHolder {
    private TextView comtypeText; private TextView timeText;
    private TextView contentText;    private TextView voteInfoText;

    public UserCommentSimpleViewHolder(View view) {
        super(view);
        comtypeText = (TextView) view.findViewById(R.id.txt_udetail_item_comtype);
        timeText = (TextView) view.findViewById(R.id.txt_udetail_item_time);
        contentText = (TextView) view.findViewById(R.id.txt_udetail_item_comment);
        voteInfoText = (TextView) view.findViewById(R.id.txt_udetail_item_voteinfo);
    }

    @Override
    public void bind(int position, UserCommentBean bean, int type) {
        super.bind(position, bean, type);
        String voteInfo = bean.title;
        // Types 0 and 3 keep the title bare under their own labels; any other type gets the reply
        // label and the title wrapped in double quotes.
        if (bean.type == 0) {
            comtypeText.setText(R.string.user_comment);
        } else if (bean.type == 3) {
            comtypeText.setText(R.string.other_user_comment);
        } else {
            comtypeText.setText(R.string.other_reply_comment);
            voteInfo = "\"" + voteInfo + "\"";
        }
        contentText.setText(bean.content);
        timeText.setText(TimeFormatUtils.formatSmartDateTime(bean.times));
        voteInfoText.setText(voteInfo);

    }
}
