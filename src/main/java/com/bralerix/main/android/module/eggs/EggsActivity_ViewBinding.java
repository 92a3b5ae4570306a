/*
 * Copies each view of the layout into the matching package-visible field of EggsActivity, looked
 * up by resource id under a root view, and clears those fields again on unbind. The constructor
 * must run before any activity method that touches a view. After unbind those methods would read
 * null fields. One binding is built once and unbound once.
 */
package com.bralerix.main.android.module.eggs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralerix.main.android.R;

/**
 * The type parameter lets a subclass of EggsActivity use these bindings, since every field is
 * assigned through T.
 */
public class EggsActivity_ViewBinding<T extends EggsActivity> implements Unbinder {
  /**
   * Holds the bound activity until unbind; null afterwards marks the binding as cleared.
   */
  protected T target;

  /**
   * Every lookup is required: ButterKnife's Utils throws when an id is absent under source or, for
   * the AsType variants, when the view has another class, naming the quoted field in the message.
   * Lookups run in order, so a missing id leaves that field and all later ones unset.
   */
  @UiThread
  public EggsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.iconBack = Utils.findRequiredViewAsType(source, R.id.img_title_back, "field 'iconBack'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'titleText'", TextView.class);
    target.rightTitleText = Utils.findRequiredViewAsType(source, R.id.txt_title_right, "field 'rightTitleText'", TextView.class);
    target.imageVideoContainer = Utils.findRequiredViewAsType(source, R.id.container_egg_choose_image_video, "field 'imageVideoContainer'", RelativeLayout.class);
    target.imageVideoPreView = Utils.findRequiredViewAsType(source, R.id.img_votecreate_image_video, "field 'imageVideoPreView'", ImageView.class);
    // This and blurEmptyArea use the untyped lookup because their fields are plain View, so any
    // view class under those ids is accepted.
    target.imageVideoCoverView = Utils.findRequiredView(source, R.id.cover_votecreate_video, "field 'imageVideoCoverView'");
    target.imageVideoPlayIcon = Utils.findRequiredViewAsType(source, R.id.img_votecreate_video_icon, "field 'imageVideoPlayIcon'", ImageView.class);
    target.imageVideoTimeText = Utils.findRequiredViewAsType(source, R.id.txt_votecreate_video_time, "field 'imageVideoTimeText'", TextView.class);
    target.imageVideoClose = Utils.findRequiredViewAsType(source, R.id.img_votecreate_image_video_close, "field 'imageVideoClose'", ImageView.class);
    target.eggChooseView = Utils.findRequiredViewAsType(source, R.id.list_egg_choose_area, "field 'eggChooseView'", RecyclerView.class);
    target.eggChooseContainer = Utils.findRequiredViewAsType(source, R.id.container_egg_choose, "field 'eggChooseContainer'", RelativeLayout.class);
    target.eggChoosePostionTxt = Utils.findRequiredViewAsType(source, R.id.txt_egg_choose_show, "field 'eggChoosePostionTxt'", TextView.class);
    target.moneyView = Utils.findRequiredViewAsType(source, R.id.img_egg_choose_money, "field 'moneyView'", ImageView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.img_egg_choose_image, "field 'imageView'", ImageView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.img_egg_choose_video, "field 'videoView'", ImageView.class);
    target.recordView = Utils.findRequiredViewAsType(source, R.id.img_egg_choose_voice, "field 'recordView'", ImageView.class);
    target.moneyContainer = Utils.findRequiredViewAsType(source, R.id.container_egg_choose_money, "field 'moneyContainer'", RelativeLayout.class);
    target.moneyText = Utils.findRequiredViewAsType(source, R.id.txt_egg_choose_monny_count, "field 'moneyText'", TextView.class);
    target.moneyClose = Utils.findRequiredViewAsType(source, R.id.img_egg_choose_money_close, "field 'moneyClose'", ImageView.class);
    target.recordContainer = Utils.findRequiredViewAsType(source, R.id.container_egg_choose_record, "field 'recordContainer'", RelativeLayout.class);
    target.recordTime = Utils.findRequiredViewAsType(source, R.id.txt_votecreate_record_time, "field 'recordTime'", TextView.class);
    target.recordCloseTime = Utils.findRequiredViewAsType(source, R.id.img_votecreate_record_close, "field 'recordCloseTime'", ImageView.class);
    target.blurRelativeLayout = Utils.findRequiredViewAsType(source, R.id.container_egg_choose_blur, "field 'blurRelativeLayout'", RelativeLayout.class);
    target.blurEmptyArea = Utils.findRequiredView(source, R.id.empty_area, "field 'blurEmptyArea'");
    target.uploadBtn = Utils.findRequiredViewAsType(source, R.id.btn_egg_choose_upload, "field 'uploadBtn'", Button.class);
    target.redCancelLayout = Utils.findRequiredViewAsType(source, R.id.container_egg_redpacket_cancel, "field 'redCancelLayout'", RelativeLayout.class);
    target.redCancel = Utils.findRequiredViewAsType(source, R.id.btn_egg_redpacket_cancel, "field 'redCancel'", TextView.class);
    target.redConfirm = Utils.findRequiredViewAsType(source, R.id.btn_egg_redpacket_confirm, "field 'redConfirm'", TextView.class);
    // The choice slots are bound like the rest even though EggsActivity declares them after its
    // methods; where a field sits in the source does not matter.
    target.stemChoice = Utils.findRequiredViewAsType(source, R.id.set_egg_stem, "field 'stemChoice'", TextView.class);
    target.choice1 = Utils.findRequiredViewAsType(source, R.id.set_egg_choice1, "field 'choice1'", TextView.class);
    target.choice2 = Utils.findRequiredViewAsType(source, R.id.set_egg_choice2, "field 'choice2'", TextView.class);
  }

  /**
   * A second call throws IllegalStateException because the first one set target to null; CallSuper
   * requires an overriding subclass to call this method too.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iconBack = null;
    target.titleText = null;
    target.rightTitleText = null;
    target.imageVideoContainer = null;
    target.imageVideoPreView = null;
    target.imageVideoCoverView = null;
    target.imageVideoPlayIcon = null;
    target.imageVideoTimeText = null;
    target.imageVideoClose = null;
    target.eggChooseView = null;
    target.eggChooseContainer = null;
    target.eggChoosePostionTxt = null;
    target.moneyView = null;
    target.imageView = null;
    target.videoView = null;
    target.recordView = null;
    target.moneyContainer = null;
    target.moneyText = null;
    target.moneyClose = null;
    target.recordContainer = null;
    target.recordTime = null;
    target.recordCloseTime = null;
    target.blurRelativeLayout = null;
    target.blurEmptyArea = null;
    target.uploadBtn = null;
    target.redCancelLayout = null;
    target.redCancel = null;
    target.redConfirm = null;
    target.stemChoice = null;
    target.choice1 = null;
    target.choice2 = null;

    // Cleared last, after every field, so the guard above trips on any later call.
    this.target = null;
  }
}
