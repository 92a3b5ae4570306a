/*
 * Shows one reply under a comment: the replier's nickname, the reply time formatted by month, day
 * and minute, and the reply text. The three text views are bound after inflation. init fills them
 * and, when a handler was set beforehand, passes the comment, the reply and this view to that
 * handler.
 */
package com.bralerix.main.android.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralerix.main.android.R;
import com.bralerix.main.android.core.vote.CommentActionListener;
import com.bralerix.main.android.databean.CommentItemBean;
import com.bralerix.main.android.databean.RecommentItemBean;
import com.bralerix.main.android.util.time.TimeFormatUtils;

/**
 * 名称： 回复
 */
public class RecommentItemView extends RelativeLayout {

    @BindView(R.id.txt_recomment_user_name)
    TextView userNameView;

    @BindView(R.id.txt_recomment_time)
    TextView timeTextView;

    @BindView(R.id.txt_recomment_content)
    TextView commentTextView;

    /**
     * Must be set before init for the handler calls there to happen, because init reads it only at
     * that moment.
     */
    private CommentActionListener mCommentItemHandler;

    public RecommentItemView(Context context) {
        this(context, null);
    }

    public RecommentItemView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RecommentItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Because binding happens here rather than in the constructors, the text view fields stay
        // null until inflation finishes, so init must come after onFinishInflate.
        ButterKnife.bind(this);
    }

    public void init(CommentItemBean commentItemBean, RecommentItemBean recommentItemBean) {
        userNameView.setText(recommentItemBean.nickname);
        timeTextView.setText(TimeFormatUtils.formatMonthDayMinute(recommentItemBean.replytime));
        commentTextView.setText(recommentItemBean.replycontent);
        // Without a handler the view only shows text. With one, the author id, VIP type and name
        // view go to onUserClick, then the comment and this view go to onCommentAvatarClick, then
        // both beans go to onRecommentClick, in that order.
        if (mCommentItemHandler != null) {
            mCommentItemHandler.onUserClick(recommentItemBean.fromuser, recommentItemBean.getUVipType(), userNameView);
            mCommentItemHandler.onCommentAvatarClick(commentItemBean, RecommentItemView.this);
            mCommentItemHandler.onRecommentClick(commentItemBean, recommentItemBean, RecommentItemView.this);
        }
    }

    public void setCommentItemHandler(CommentActionListener commentItemHandler) {
        mCommentItemHandler = commentItemHandler;
    }
}
