package com.bralerix.main.android.adapter.holder;

import android.view.View;

/**
 * Row of a comment without the commenter's avatar (item_udetail_comment).
 */
public class UserCommentViewHolder2 extends UserCommentSimpleViewHolder {

    public UserCommentViewHolder2(View view) {
        super(view);
    }
}
