/*
 * Copies the avatar, KOL badge, VIP badge and message text views of the user's own chat row into
 * the holder's fields, found by id in the row view. Unbind sets them to null and drops the holder,
 * so a second call throws IllegalStateException.
 */
package com.bralerix.main.android.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralerix.main.android.R;

public class ChatAdapter$ChatSelfViewHolder_ViewBinding<T extends ChatAdapter.ChatSelfViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ChatAdapter$ChatSelfViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.headIconView = Utils.findRequiredViewAsType(source, R.id.img_usericon, "field 'headIconView'", ImageView.class);
    target.kolIconView = Utils.findRequiredViewAsType(source, R.id.img_kol, "field 'kolIconView'", ImageView.class);
    target.vipIconView = Utils.findRequiredViewAsType(source, R.id.img_vip, "field 'vipIconView'", ImageView.class);
    // Only the message text id differs from the other-party row; the three icon ids are the same
    // in both layouts.
    target.content = Utils.findRequiredViewAsType(source, R.id.txt_chat_item_self_content, "field 'content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headIconView = null;
    target.kolIconView = null;
    target.vipIconView = null;
    target.content = null;

    this.target = null;
  }
}
