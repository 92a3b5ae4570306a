package com.bralerix.main.android.databean.info;

import com.bralerix.main.android.databean.CommentItemBean;
import com.bralerix.main.android.databean.ICommentInfo;
import com.bralerix.main.android.databean.RecommentItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of comment/getReplyByCommentid.do: info is the head comment, result one page of its
 * replies. reply is the list shown, filled locally from result.
 */
public class ReplyCommentInfo extends BaseResponseBean {

    public CommentItemBean info;

    public List<RecommentItemBean> result;

    public transient List<ICommentInfo> reply;

    /**
     * Makes reply a fresh list holding this page's replies.
     */
    public void addResultToReply() {
        reply = new ArrayList<>();
        if (result != null) {
            reply.addAll(result);
        }
    }
}
