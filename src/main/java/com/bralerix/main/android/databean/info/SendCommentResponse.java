/*
 * getData returns the boxed err_code rather than the CommentInfoBean, which callers read from info
 * directly.
 */
package com.bralerix.main.android.databean.info;

import com.bralerix.main.android.databean.CommentInfoBean;

public class SendCommentResponse extends BaseStarPointResponse {
    public CommentInfoBean info;

    @Override
    public Object getData() {
        return err_code;
    }
}
