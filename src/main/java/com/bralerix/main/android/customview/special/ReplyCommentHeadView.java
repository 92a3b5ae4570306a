/*
 * Header for a reply list that shows the first comment in a CommentView and a formatted reply
 * count. It implements CommentHeadView so a caller can feed it through that interface. Child views
 * are bound in onFinishInflate, so the show and register methods need an instance inflated from a
 * layout holding those ids.
 */
package com.bralerix.main.android.customview.special;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.core.vote.CommentActionListener;
import com.bralerix.main.android.core.comment2.CommentHeadView;
import com.bralerix.main.android.databean.ICommentInfo;

public class ReplyCommentHeadView extends RelativeLayout implements CommentHeadView {
    private CommentView mCommentView;
    private TextView mReplyNumTxt;
    private String mCommentNumString;

    public ReplyCommentHeadView(Context context) {
        this(context, null);
    }

    public ReplyCommentHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ReplyCommentHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Loaded once here and used as a String.format pattern with the reply count as its only
        // argument.
        mCommentNumString = context.getResources().getString(R.string.comment_reply_num);
    }

    @Override
    @SuppressLint("MissingSuperCall")
    protected void onFinishInflate() {
        mCommentView = (CommentView) findViewById(R.id.reply_head_first_comment);
        mReplyNumTxt = (TextView) findViewById(R.id.reply_head_reply_num);
    }

    @Override
    public void showHeadCommentInfo(ICommentInfo commentInfo) {
        mCommentView.showData(commentInfo);
    }

    @Override
    public void showReplyNum(int replyNum) {
        mReplyNumTxt.setText(String.format(mCommentNumString, replyNum));
    }

    public void registerCommentClick(ICommentInfo headComment, CommentActionListener handler) {
        // Calls the handler's avatar-click method right away with the head comment and its view.
        // Any listener wiring happens inside that handler.
        handler.onCommentAvatarClick(headComment, mCommentView);
    }

    public void registerGoodHandler(CommentActionListener handler) {
        // The CommentView keeps this handler and uses it for its own item actions.
        mCommentView.setCommentItemHandler(handler);
    }
}
