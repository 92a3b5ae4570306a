/*
 * Binds the activity's view fields: the constructor looks each view up by ID in the source view
 * and stores it in the matching field of target, and unbind clears all thirteen fields again. The
 * adapter field is not bound here and unbind leaves it untouched. One binding object serves one
 * activity instance and keeps a reference to it until unbind, which may run only once.
 */
package com.bralerix.main.android.module.messagesetting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralerix.main.android.R;

public class MessageSettingActivity_ViewBinding<T extends MessageSettingActivity> implements Unbinder {
  protected T target;

  /**
   * findRequiredViewAsType throws with a message naming the field if an ID is missing from the
   * layout or its view has another class, so the layout must contain all thirteen IDs with these
   * view types.
   */
  @UiThread
  public MessageSettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.iconBack = Utils.findRequiredViewAsType(source, R.id.img_title_back, "field 'iconBack'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'titleText'", TextView.class);
    target.messageSetting = Utils.findRequiredViewAsType(source, R.id.container_messagesetting, "field 'messageSetting'", LinearLayout.class);
    target.notiContainer = Utils.findRequiredViewAsType(source, R.id.container_messagesetting_noti, "field 'notiContainer'", RelativeLayout.class);
    target.commentContainer = Utils.findRequiredViewAsType(source, R.id.container_messagesetting_comment, "field 'commentContainer'", RelativeLayout.class);
    target.privateContainer = Utils.findRequiredViewAsType(source, R.id.container_messagesetting_private, "field 'privateContainer'", RelativeLayout.class);
    target.currentComment = Utils.findRequiredViewAsType(source, R.id.txt_messagesetting_comment, "field 'currentComment'", TextView.class);
    target.currentPrivate = Utils.findRequiredViewAsType(source, R.id.txt_messagesetting_private, "field 'currentPrivate'", TextView.class);
    target.voteOverToggle = Utils.findRequiredViewAsType(source, R.id.img_messagesetting_voteover_toggle, "field 'voteOverToggle'", ImageView.class);
    target.eggToggle = Utils.findRequiredViewAsType(source, R.id.img_messagesetting_egg_toggle, "field 'eggToggle'", ImageView.class);
    target.containerSecondList = Utils.findRequiredViewAsType(source, R.id.container_message_setting_second, "field 'containerSecondList'", RelativeLayout.class);
    target.hintTextView = Utils.findRequiredViewAsType(source, R.id.txt_message_setting_hint, "field 'hintTextView'", TextView.class);
    target.listMessageSecond = Utils.findRequiredViewAsType(source, R.id.list_message_setting_second, "field 'listMessageSecond'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iconBack = null;
    target.titleText = null;
    target.messageSetting = null;
    target.notiContainer = null;
    target.commentContainer = null;
    target.privateContainer = null;
    target.currentComment = null;
    target.currentPrivate = null;
    target.voteOverToggle = null;
    target.eggToggle = null;
    target.containerSecondList = null;
    target.hintTextView = null;
    target.listMessageSecond = null;

    // Clearing target last means the binding no longer holds the activity once unbinding is done.
    this.target = null;
  }
}
