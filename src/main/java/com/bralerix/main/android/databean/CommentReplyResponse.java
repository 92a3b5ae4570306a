package com.bralerix.main.android.databean;

import com.bralerix.main.android.databean.info.BaseStarPointResponse;

/**
 * Reply of comment/addTalkReply.do: info.replyId is the id of the new reply.
 */
public class CommentReplyResponse extends BaseStarPointResponse {

    private InfoBean info;

    public static class InfoBean {
        public long replyId;
    }

    public InfoBean getInfo() {
        return info;
    }
}
