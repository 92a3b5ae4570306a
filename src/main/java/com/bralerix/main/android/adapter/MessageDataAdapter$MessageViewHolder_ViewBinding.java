/*
 * Connects a message row's view fields to the views in its inflated layout, and later releases
 * them. The constructor looks up each child of the source view by resource id, casts it to the
 * field's widget type and stores it on the holder. unbind then sets the same twelve fields to null
 * and drops the holder. Construction must come before unbind, and unbind can succeed only once.
 */
package com.bralerix.main.android.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.swipe.SwipeLayout;
import com.bralerix.main.android.R;

public class MessageDataAdapter$MessageViewHolder_ViewBinding<T extends MessageDataAdapter.MessageViewHolder> implements Unbinder {
  /**
   * Holder whose fields are filled; it is null once unbind has run, and that null is how a second
   * unbind is detected.
   */
  protected T target;

  @UiThread
  public MessageDataAdapter$MessageViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is of another type; the
    // quoted field name is used in that error message.
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_message_adapter, "field 'swipeLayout'", SwipeLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container_message_item, "field 'container'", RelativeLayout.class);
    target.checkIcon = Utils.findRequiredViewAsType(source, R.id.img_message_item_check, "field 'checkIcon'", ImageView.class);
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.img_usericon, "field 'userIcon'", ImageView.class);
    target.kolIcon = Utils.findRequiredViewAsType(source, R.id.img_kol, "field 'kolIcon'", ImageView.class);
    target.vipIcon = Utils.findRequiredViewAsType(source, R.id.img_vip, "field 'vipIcon'", ImageView.class);
    target.usernameText = Utils.findRequiredViewAsType(source, R.id.txt_message_item_username, "field 'usernameText'", TextView.class);
    target.contentText = Utils.findRequiredViewAsType(source, R.id.txt_message_item_content, "field 'contentText'", TextView.class);
    target.timeText = Utils.findRequiredViewAsType(source, R.id.txt_message_item_time, "field 'timeText'", TextView.class);
    // The divider is stored as a plain View, so this lookup does no cast.
    target.dividerView = Utils.findRequiredView(source, R.id.divider_message_item, "field 'dividerView'");
    target.readButton = Utils.findRequiredViewAsType(source, R.id.item_message_read, "field 'readButton'", Button.class);
    target.deleteButton = Utils.findRequiredViewAsType(source, R.id.item_message_delete, "field 'deleteButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind finds target already null and fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipeLayout = null;
    target.container = null;
    target.checkIcon = null;
    target.userIcon = null;
    target.kolIcon = null;
    target.vipIcon = null;
    target.usernameText = null;
    target.contentText = null;
    target.timeText = null;
    target.dividerView = null;
    target.readButton = null;
    target.deleteButton = null;

    // Clearing the reference makes any later unbind call throw.
    this.target = null;
  }
}
