/*
 * Binds the chat screen's five annotated view fields by id and clears them again. The constructor
 * looks up each id in the source view and casts the view to the field's type. unbind nulls the
 * same fields and then drops the target, so it can succeed only once.
 */
package com.bralerix.main.android.module.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralerix.main.android.R;

public class ChatActivity_ViewBinding<T extends ChatActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ChatActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception when the id is absent from the layout or the
    // view has another type; the quoted text names the field in that message.
    target.iconBack = Utils.findRequiredViewAsType(source, R.id.img_chat_title_back, "field 'iconBack'", ImageView.class);
    target.numTextView = Utils.findRequiredViewAsType(source, R.id.txt_chat_title_message_num, "field 'numTextView'", TextView.class);
    target.userTextView = Utils.findRequiredViewAsType(source, R.id.txt_chat_title_username, "field 'userTextView'", TextView.class);
    target.userInfoIcon = Utils.findRequiredViewAsType(source, R.id.img_chat_title_userinfo, "field 'userInfoIcon'", ImageView.class);
    target.chatRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_chat, "field 'chatRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iconBack = null;
    target.numTextView = null;
    target.userTextView = null;
    target.userInfoIcon = null;
    target.chatRecyclerView = null;

    this.target = null;
  }
}
