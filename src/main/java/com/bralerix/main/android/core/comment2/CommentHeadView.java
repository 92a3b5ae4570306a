/*
 * Callbacks for showing a head comment and its reply count.
 */
package com.bralerix.main.android.core.comment2;

import com.bralerix.main.android.databean.ICommentInfo;

public interface CommentHeadView {
    void showHeadCommentInfo(ICommentInfo headInfo);
    void showReplyNum(int replyNum);
}
