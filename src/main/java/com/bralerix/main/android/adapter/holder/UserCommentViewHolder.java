/*
 * Abstract holder for a UserCommentBean row whose bind only installs a debounced click handler. A
 * recommend value of 3 opens the funny detail page for bean.ballotid. Any other value opens
 * SVoteDetailActivity with the ballot and comment ids.
 */
package com.bralerix.main.android.adapter.holder;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bralerix.main.android.activity.SVoteDetailActivity;
import com.bralerix.main.android.databean.UserCommentBean;
import com.bralerix.main.android.util.ActivityLauncher;
import com.bralerix.main.android.util.view.DebouncedClickListener;

public abstract class UserCommentViewHolder extends BaseViewHolder<UserCommentBean> {
    /**
     * Stays null when the item view's context is not an Activity, and openUserProfile then ignores
     * the tap.
     */
    private Activity activity;                  // activity of the root view

    public UserCommentViewHolder(View itemView) {
        super(itemView);
        Context context = itemView.getContext();
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void bind(int position, final UserCommentBean bean, int itemType) {
        itemView.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (bean.recommend == 3) {
                    // ballotid is passed here as the uid argument.
                    openUserProfile(bean.ballotid);
                } else {
                    openVoteDetail(bean.ballotid, bean.commentid);
                }
            }
        });
    }

    private void openUserProfile(String uid) {
        // Taps are dropped when there is no Activity or the id is empty.
        if (activity == null || TextUtils.isEmpty(uid)) {
            return;
        }

        ActivityLauncher.openFunnyDetail(activity, uid);
    }

    /**
     * Open ballot detail page
     *
     * @param ballotId ballot id of ballot
     * @param commentInfo comment info
     */
    private void openVoteDetail(String ballotId, String commentInfo) {
        if (TextUtils.isEmpty(ballotId)) {
            return;
        }

        // The extras carry the ballot id as BALLOT_ID and the comment id as COMMENT_INFO.
        Bundle bundle = new Bundle();
        bundle.putString("BALLOT_ID", ballotId);
        bundle.putString("COMMENT_INFO", commentInfo);
        ActivityLauncher.startActivityWithExtras(activity, SVoteDetailActivity.class, bundle);
    }
}
