/*
 * Butter Knife binding for VoteCreateActivity: the constructor resolves 53 views from source by ID
 * and stores them in the activity's fields, and unbind sets the same 53 fields to null and
 * releases the target. The IDs fall into title bar, three step containers, cancel, upload success
 * and failure, share, title cover and new-user groups. Adding a bound view takes a lookup here, a
 * matching null assignment in unbind, and the ID in the inflated layout.
 */
package com.bralerix.main.android.module.votecreate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralerix.main.android.R;
import com.bralerix.main.android.customview.NumberLineProgress;
import com.bralerix.main.android.customview.ShareItemView;
import com.bralerix.main.android.customview.WordWrapView;

public class VoteCreateActivity_ViewBinding<T extends VoteCreateActivity> implements Unbinder {
  /**
   * Held until unbind; a non-null value means the bindings are live.
   */
  protected T target;

  @UiThread
  public VoteCreateActivity_ViewBinding(T target, View source) {
    // The target is stored before any lookup, so it stays set even if a later lookup throws.
    this.target = target;

    // Lookups run in order; if one throws because its ID is missing or its view has another type,
    // the fields assigned before it stay set and the constructor does not complete.
    target.iconBack = Utils.findRequiredViewAsType(source, R.id.img_title_back, "field 'iconBack'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'titleText'", TextView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.txt_title_right, "field 'rightText'", TextView.class);
    target.leftText = Utils.findRequiredViewAsType(source, R.id.txt_title_left, "field 'leftText'", TextView.class);
    // Step one is a ScrollView while steps two and three are RelativeLayouts, so each field must
    // be declared with a type that accepts its view.
    target.containerStep1 = Utils.findRequiredViewAsType(source, R.id.container_votecreate_step1, "field 'containerStep1'", ScrollView.class);
    // Typed lookups check against the exact classes given, such as NumberLineProgress here and
    // WordWrapView below, so a layout element of a parent type fails the cast.
    target.progressStep1 = Utils.findRequiredViewAsType(source, R.id.progress_votecreate_step1, "field 'progressStep1'", NumberLineProgress.class);
    target.titleEdit = Utils.findRequiredViewAsType(source, R.id.edit_votecreate_title, "field 'titleEdit'", EditText.class);
    target.contentEdit = Utils.findRequiredViewAsType(source, R.id.edit_votecreate_content, "field 'contentEdit'", EditText.class);
    target.imageVideoContainer = Utils.findRequiredViewAsType(source, R.id.container_votecreate_image_video, "field 'imageVideoContainer'", RelativeLayout.class);
    target.imageVideoPreView = Utils.findRequiredViewAsType(source, R.id.img_votecreate_image_video, "field 'imageVideoPreView'", ImageView.class);
    // findRequiredView does no cast, so this field can be any View type; the view only has to
    // exist.
    target.imageVideoCoverView = Utils.findRequiredView(source, R.id.cover_votecreate_video, "field 'imageVideoCoverView'");
    target.imageVideoPlayIcon = Utils.findRequiredViewAsType(source, R.id.img_votecreate_video_icon, "field 'imageVideoPlayIcon'", ImageView.class);
    target.imageVideoTimeText = Utils.findRequiredViewAsType(source, R.id.txt_votecreate_video_time, "field 'imageVideoTimeText'", TextView.class);
    target.imageVideoClose = Utils.findRequiredViewAsType(source, R.id.img_votecreate_image_video_close, "field 'imageVideoClose'", ImageView.class);
    target.timeLayout = Utils.findRequiredViewAsType(source, R.id.container_votecreate_time, "field 'timeLayout'", RelativeLayout.class);
    target.deadTime = Utils.findRequiredViewAsType(source, R.id.txt_votecreate_deadtime, "field 'deadTime'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.img_votecreate_image, "field 'imageView'", ImageView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.img_votecreate_video, "field 'videoView'", ImageView.class);
    target.recordView = Utils.findRequiredViewAsType(source, R.id.img_votecreate_voice, "field 'recordView'", ImageView.class);
    target.recordContainer = Utils.findRequiredViewAsType(source, R.id.container_votecreate_record, "field 'recordContainer'", RelativeLayout.class);
    target.recordTime = Utils.findRequiredViewAsType(source, R.id.txt_votecreate_record_time, "field 'recordTime'", TextView.class);
    target.recordCloseTime = Utils.findRequiredViewAsType(source, R.id.img_votecreate_record_close, "field 'recordCloseTime'", ImageView.class);
    target.categoryWord = Utils.findRequiredViewAsType(source, R.id.wrap_votecreate_category, "field 'categoryWord'", WordWrapView.class);
    target.containerStep2 = Utils.findRequiredViewAsType(source, R.id.container_votecreate_step2, "field 'containerStep2'", RelativeLayout.class);
    target.listStep2 = Utils.findRequiredViewAsType(source, R.id.list_votecreate_step2, "field 'listStep2'", RecyclerView.class);
    // The cast is to TextView, so the layout element may be a TextView or any subclass such as
    // Button.
    target.nextBtn = Utils.findRequiredViewAsType(source, R.id.btn_votecreate_next, "field 'nextBtn'", TextView.class);
    target.voteNumList = Utils.findRequiredViewAsType(source, R.id.list_votecreate_area, "field 'voteNumList'", RecyclerView.class);
    // Another untyped lookup, as for the video cover above.
    target.emptyView = Utils.findRequiredView(source, R.id.empty_area, "field 'emptyView'");
    target.blurRelativeLayout = Utils.findRequiredViewAsType(source, R.id.container_votecreate_blur, "field 'blurRelativeLayout'", RelativeLayout.class);
    target.cancelNumChoice = Utils.findRequiredViewAsType(source, R.id.txt_votecreate_areacancel, "field 'cancelNumChoice'", TextView.class);
    target.cancelLayout = Utils.findRequiredViewAsType(source, R.id.container_votecreate_cancel, "field 'cancelLayout'", RelativeLayout.class);
    target.cancelExitButton = Utils.findRequiredViewAsType(source, R.id.btn_votecreate_cancel, "field 'cancelExitButton'", Button.class);
    target.exitButton = Utils.findRequiredViewAsType(source, R.id.btn_votecreate_cancel_exit, "field 'exitButton'", Button.class);
    target.saveButton = Utils.findRequiredViewAsType(source, R.id.btn_votecreate_cancel_save, "field 'saveButton'", Button.class);
    target.containerStep3 = Utils.findRequiredViewAsType(source, R.id.container_votecreate_step3, "field 'containerStep3'", RelativeLayout.class);
    // Like the other RecyclerViews here, only the view is bound; this class sets no adapter or
    // layout manager.
    target.mVotePreviewList = Utils.findRequiredViewAsType(source, R.id.list_votecreate_step3, "field 'mVotePreviewList'", RecyclerView.class);
    target.errorTip = Utils.findRequiredViewAsType(source, R.id.txt_error_tip, "field 'errorTip'", TextView.class);
    target.uploadSuccessLayout = Utils.findRequiredViewAsType(source, R.id.container_votecreate_upload_success, "field 'uploadSuccessLayout'", RelativeLayout.class);
    target.uploadSuccessList = Utils.findRequiredViewAsType(source, R.id.list_votecreate_upload_success, "field 'uploadSuccessList'", RecyclerView.class);
    target.uploadFailedLayout = Utils.findRequiredViewAsType(source, R.id.container_votecreate_upload_failed, "field 'uploadFailedLayout'", RelativeLayout.class);
    target.uploadFailedRefresh = Utils.findRequiredViewAsType(source, R.id.txt_votecreate_upload_failed_refresg, "field 'uploadFailedRefresh'", TextView.class);
    target.uploadFailedSaveDraft = Utils.findRequiredViewAsType(source, R.id.txt_votecreate_upload_failed_savedraft, "field 'uploadFailedSaveDraft'", TextView.class);
    target.shareContainer = Utils.findRequiredViewAsType(source, R.id.container_share_layout, "field 'shareContainer'", RelativeLayout.class);
    // These share IDs carry a votedetail prefix, yet they must still be found inside this
    // activity's view tree or binding throws.
    target.weixinShare = Utils.findRequiredViewAsType(source, R.id.container_votedetail_share_weixin, "field 'weixinShare'", ShareItemView.class);
    target.weixinFriendShare = Utils.findRequiredViewAsType(source, R.id.container_votedetail_share_weixin_friend, "field 'weixinFriendShare'", ShareItemView.class);
    target.weiboShare = Utils.findRequiredViewAsType(source, R.id.container_votedetail_share_weibo, "field 'weiboShare'", ShareItemView.class);
    target.qqShare = Utils.findRequiredViewAsType(source, R.id.container_votedetail_share_qq, "field 'qqShare'", ShareItemView.class);
    target.copyLink = Utils.findRequiredViewAsType(source, R.id.container_votedetail_share_copy, "field 'copyLink'", ShareItemView.class);
    target.cancelShareBtn = Utils.findRequiredViewAsType(source, R.id.btn_votedetail_share_cancel, "field 'cancelShareBtn'", Button.class);
    target.voteDetailTitleCover = Utils.findRequiredViewAsType(source, R.id.container_votecreate_title_cover, "field 'voteDetailTitleCover'", RelativeLayout.class);
    target.coverCategory = Utils.findRequiredViewAsType(source, R.id.txt_vote_detail_cover_category, "field 'coverCategory'", TextView.class);
    // Cast to ViewGroup only, so the layout may use any container type here.
    target.newUserLayout = Utils.findRequiredViewAsType(source, R.id.container_new_user, "field 'newUserLayout'", ViewGroup.class);
    target.newUserImage = Utils.findRequiredViewAsType(source, R.id.img_new_user, "field 'newUserImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second call, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls each field in the constructor's order, so the activity holds no view references after
    // unbinding.
    target.iconBack = null;
    target.titleText = null;
    target.rightText = null;
    target.leftText = null;
    target.containerStep1 = null;
    target.progressStep1 = null;
    target.titleEdit = null;
    target.contentEdit = null;
    target.imageVideoContainer = null;
    target.imageVideoPreView = null;
    target.imageVideoCoverView = null;
    target.imageVideoPlayIcon = null;
    target.imageVideoTimeText = null;
    target.imageVideoClose = null;
    target.timeLayout = null;
    target.deadTime = null;
    target.imageView = null;
    target.videoView = null;
    target.recordView = null;
    target.recordContainer = null;
    target.recordTime = null;
    target.recordCloseTime = null;
    target.categoryWord = null;
    target.containerStep2 = null;
    target.listStep2 = null;
    target.nextBtn = null;
    target.voteNumList = null;
    target.emptyView = null;
    target.blurRelativeLayout = null;
    target.cancelNumChoice = null;
    target.cancelLayout = null;
    target.cancelExitButton = null;
    target.exitButton = null;
    target.saveButton = null;
    target.containerStep3 = null;
    target.mVotePreviewList = null;
    target.errorTip = null;
    target.uploadSuccessLayout = null;
    target.uploadSuccessList = null;
    target.uploadFailedLayout = null;
    target.uploadFailedRefresh = null;
    target.uploadFailedSaveDraft = null;
    target.shareContainer = null;
    target.weixinShare = null;
    target.weixinFriendShare = null;
    target.weiboShare = null;
    target.qqShare = null;
    target.copyLink = null;
    target.cancelShareBtn = null;
    target.voteDetailTitleCover = null;
    target.coverCategory = null;
    target.newUserLayout = null;
    target.newUserImage = null;

    // Cleared last, which is what makes the guard above trip on a repeated call.
    this.target = null;
  }
}
