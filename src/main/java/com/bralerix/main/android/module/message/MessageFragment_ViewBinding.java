/*
 * Binds the @BindView fields of MessageFragment to the views of its inflated layout. The
 * constructor looks up each field's view in source by id, checks its type and assigns it to the
 * target. unbind sets every one of those fields back to null and drops the target.
 */
package com.bralerix.main.android.module.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralerix.main.android.R;

/**
 * The type parameter lets the same binding fill the fields of a MessageFragment subclass.
 */
public class MessageFragment_ViewBinding<T extends MessageFragment> implements Unbinder {
  /**
   * Held until unbind; null means the bindings have already been cleared.
   */
  protected T target;

  /**
   * Must run on the UI thread before the fragment reads any bound field. Butter Knife's
   * findRequiredViewAsType throws if an id is missing from source or the view has the wrong type,
   * and the quoted field text appears in that error.
   */
  @UiThread
  public MessageFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each id here must match the one in the @BindView annotation of the same field.
    target.titleTextNum = Utils.findRequiredViewAsType(source, R.id.txt_message_num, "field 'titleTextNum'", TextView.class);
    target.addIcon = Utils.findRequiredViewAsType(source, R.id.img_message_add, "field 'addIcon'", ImageView.class);
    target.cancelText = Utils.findRequiredViewAsType(source, R.id.txt_message_cancel, "field 'cancelText'", TextView.class);
    target.hasReadBtn = Utils.findRequiredViewAsType(source, R.id.txt_message_hasread, "field 'hasReadBtn'", TextView.class);
    target.editBtn = Utils.findRequiredViewAsType(source, R.id.txt_message_edit, "field 'editBtn'", TextView.class);
    target.signMore = Utils.findRequiredViewAsType(source, R.id.img_sign_more, "field 'signMore'", ImageView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_message, "field 'appBarLayout'", AppBarLayout.class);
    target.editLayout = Utils.findRequiredViewAsType(source, R.id.container_message_edit, "field 'editLayout'", FrameLayout.class);
    target.messageList = Utils.findRequiredViewAsType(source, R.id.list_message, "field 'messageList'", RecyclerView.class);
    target.bottomEditLayout = Utils.findRequiredViewAsType(source, R.id.container_message_edit_bottom, "field 'bottomEditLayout'", RelativeLayout.class);
    target.bottomDelBtn = Utils.findRequiredViewAsType(source, R.id.txt_message_edit_bottom_del, "field 'bottomDelBtn'", TextView.class);
    target.bottomReadBtn = Utils.findRequiredViewAsType(source, R.id.txt_message_edit_bottom_read, "field 'bottomReadBtn'", TextView.class);
    target.bottomCheckAll = Utils.findRequiredViewAsType(source, R.id.img_message_edit_bottom_check_all, "field 'bottomCheckAll'", ImageView.class);
    target.emptyContainer = Utils.findRequiredViewAsType(source, R.id.container_message_empty, "field 'emptyContainer'", RelativeLayout.class);
    target.contentContainer = Utils.findRequiredViewAsType(source, R.id.container_message_content, "field 'contentContainer'", CoordinatorLayout.class);
    target.moreContainer = Utils.findRequiredViewAsType(source, R.id.container_meaasge_more, "field 'moreContainer'", LinearLayout.class);
    target.findChatView = Utils.findRequiredViewAsType(source, R.id.txt_meaasge_more_findchat, "field 'findChatView'", TextView.class);
    target.addContractView = Utils.findRequiredViewAsType(source, R.id.txt_meaasge_more_addcontract, "field 'addContractView'", TextView.class);
    target.swipeView = Utils.findRequiredViewAsType(source, R.id.txt_meaasge_more_swipeswipe, "field 'swipeView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the check and the nulling below work on one reference.
    T target = this.target;
    // A second unbind call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing each field stops the fragment from holding views after its view hierarchy is gone.
    target.titleTextNum = null;
    target.addIcon = null;
    target.cancelText = null;
    target.hasReadBtn = null;
    target.editBtn = null;
    target.signMore = null;
    target.appBarLayout = null;
    target.editLayout = null;
    target.messageList = null;
    target.bottomEditLayout = null;
    target.bottomDelBtn = null;
    target.bottomReadBtn = null;
    target.bottomCheckAll = null;
    target.emptyContainer = null;
    target.contentContainer = null;
    target.moreContainer = null;
    target.findChatView = null;
    target.addContractView = null;
    target.swipeView = null;

    // Clearing the target marks this binding as used, so a second unbind call throws.
    this.target = null;
  }
}
