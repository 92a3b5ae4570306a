/*
 * Wires the vote-detail screen's view fields to the widgets of its layout and later releases them.
 * The constructor looks up each id under the given root view with ButterKnife's
 * Utils.findRequiredViewAsType and writes the result straight into the matching field of the
 * target activity. unbind then sets every one of those fields to null and drops its own reference.
 * The two form a pair: one construction, then at most one unbind, since a second unbind throws.
 * The field list in both methods must be kept in step when a widget is added or removed.
 */
package com.bralerix.main.android.module.votedetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralerix.main.android.R;
import com.bralerix.main.android.customview.ShareItemView;
import com.bralerix.main.android.customview.VoteDetailTitle;

/**
 * The type parameter lets a subclass of VoteDetailActivity use these bindings; only fields
 * reachable through VoteDetailActivity are assigned.
 */
public class VoteDetailActivity_ViewBinding<T extends VoteDetailActivity> implements Unbinder {
    /**
     * The activity being bound: non-null from construction until unbind, which sets it to null and
     * then treats null as the already-cleared marker.
     */
    protected T target;

    /**
     * Runs on the UI thread, after the activity's layout is in place, because every lookup
     * searches source's view hierarchy. Each lookup is required: if an id is absent or the view is
     * not of the stated class, ButterKnife throws, and the description such as "field 'iconBack'"
     * names the field in the error. Construction then stops part way, with the earlier fields
     * already set.
     */
    @UiThread
    public VoteDetailActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.iconBack = Utils.findRequiredViewAsType(source, R.id.img_title_back, "field 'iconBack'", ImageView.class);
        target.titleText = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'titleText'", TextView.class);
        target.writeComment = Utils.findRequiredViewAsType(source, R.id.btn_votedetail_write, "field 'writeComment'", ImageView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list_votedetail, "field 'recyclerView'", RecyclerView.class);
        target.backToTopIcon = Utils.findRequiredViewAsType(source, R.id.btn_votedetail_back_to_top, "field 'backToTopIcon'", ImageView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_votedetail, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.titleCoverView = Utils.findRequiredViewAsType(source, R.id.layout_votedetail_cover_title, "field 'titleCoverView'", VoteDetailTitle.class);
        target.coverCategoryView = Utils.findRequiredViewAsType(source, R.id.txt_vote_detail_cover_category, "field 'coverCategoryView'", TextView.class);
        target.blurUserLayout = Utils.findRequiredViewAsType(source, R.id.blur_userlayout, "field 'blurUserLayout'", RelativeLayout.class);
        target.blurUserName = Utils.findRequiredViewAsType(source, R.id.txt_blur_layout_username, "field 'blurUserName'", TextView.class);
        target.blurUserHome = Utils.findRequiredViewAsType(source, R.id.txt_blur_user_home, "field 'blurUserHome'", TextView.class);
        target.blurFollowNum = Utils.findRequiredViewAsType(source, R.id.txt_blur_userlayout_follow_num, "field 'blurFollowNum'", TextView.class);
        target.blurFanNum = Utils.findRequiredViewAsType(source, R.id.txt_blur_userlayout_fan_num, "field 'blurFanNum'", TextView.class);
        target.blurVoteNum = Utils.findRequiredViewAsType(source, R.id.txt_blur_userlayout_vote_num, "field 'blurVoteNum'", TextView.class);
        target.blurFollowImg = Utils.findRequiredViewAsType(source, R.id.img_blur_userlayout_follow, "field 'blurFollowImg'", ImageView.class);
        target.blurCancelBtn = Utils.findRequiredViewAsType(source, R.id.btn_blur_userlayout_cancel, "field 'blurCancelBtn'", Button.class);
        target.commentContainer = Utils.findRequiredViewAsType(source, R.id.container_write_comment, "field 'commentContainer'", RelativeLayout.class);
        target.commentEditText = Utils.findRequiredViewAsType(source, R.id.edit_vote_detail_write_comment, "field 'commentEditText'", EditText.class);
        target.closeComment = Utils.findRequiredViewAsType(source, R.id.img_close_write_comment, "field 'closeComment'", ImageView.class);
        target.shareContainer = Utils.findRequiredViewAsType(source, R.id.container_share_layout, "field 'shareContainer'", RelativeLayout.class);
        target.weixinShare = Utils.findRequiredViewAsType(source, R.id.container_votedetail_share_weixin, "field 'weixinShare'", ShareItemView.class);
        target.weixinFriendShare = Utils.findRequiredViewAsType(source, R.id.container_votedetail_share_weixin_friend, "field 'weixinFriendShare'", ShareItemView.class);
        target.weiboShare = Utils.findRequiredViewAsType(source, R.id.container_votedetail_share_weibo, "field 'weiboShare'", ShareItemView.class);
        target.qqShare = Utils.findRequiredViewAsType(source, R.id.container_votedetail_share_qq, "field 'qqShare'", ShareItemView.class);
        target.copyLink = Utils.findRequiredViewAsType(source, R.id.container_votedetail_share_copy, "field 'copyLink'", ShareItemView.class);
        target.cancelShareBtn = Utils.findRequiredViewAsType(source, R.id.btn_votedetail_share_cancel, "field 'cancelShareBtn'", Button.class);
        // newUserLayout is typed only as ViewGroup, so the layout may use any container class for
        // container_new_user without breaking this lookup.
        target.newUserLayout = Utils.findRequiredViewAsType(source, R.id.container_new_user, "field 'newUserLayout'", ViewGroup.class);
        target.newUserImage = Utils.findRequiredViewAsType(source, R.id.img_new_user, "field 'newUserImage'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call, or any call after clearing, throws IllegalStateException rather than
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields stops the activity from keeping references to its widgets after
        // unbind; code that reads any of them afterwards gets null.
        target.iconBack = null;
        target.titleText = null;
        target.writeComment = null;
        target.recyclerView = null;
        target.backToTopIcon = null;
        target.swipeRefreshLayout = null;
        target.titleCoverView = null;
        target.coverCategoryView = null;
        target.blurUserLayout = null;
        target.blurUserName = null;
        target.blurUserHome = null;
        target.blurFollowNum = null;
        target.blurFanNum = null;
        target.blurVoteNum = null;
        target.blurFollowImg = null;
        target.blurCancelBtn = null;
        target.commentContainer = null;
        target.commentEditText = null;
        target.closeComment = null;
        target.shareContainer = null;
        target.weixinShare = null;
        target.weixinFriendShare = null;
        target.weiboShare = null;
        target.qqShare = null;
        target.copyLink = null;
        target.cancelShareBtn = null;
        target.newUserLayout = null;
        target.newUserImage = null;

        // Clearing target last is what makes the null check above trip on any later call.
        this.target = null;
    }
}
