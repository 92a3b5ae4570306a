/*
 * View callbacks for error codes, showing a comment cache, and getRightView.
 */
package com.bralerix.main.android.contract;

import com.bralerix.main.android.databean.CommentCacheBean;

public interface CommentView2 {

    void showErrorCode(int code);

    void showComments(CommentCacheBean cache);

    void getRightView();
}
