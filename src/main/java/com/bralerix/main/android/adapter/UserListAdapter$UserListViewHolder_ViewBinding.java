/*
 * Wires each view field of a user-list row holder to its child view in the row layout, and clears
 * those fields again on unbind. The constructor looks up every id with Butter Knife's
 * required-view helpers, so a layout missing any of these ids fails while the binding is built
 * instead of leaving a null field. unbind nulls the same nine fields and then drops the target, so
 * a second unbind call throws.
 */
package com.bralerix.main.android.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralerix.main.android.R;

public class UserListAdapter$UserListViewHolder_ViewBinding<T extends UserListAdapter.UserListViewHolder> implements Unbinder {
  /**
   * The holder whose fields get filled. unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  @UiThread
  public UserListAdapter$UserListViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.charContainer = Utils.findRequiredViewAsType(source, R.id.container_userlist_char_title, "field 'charContainer'", LinearLayout.class);
    target.charText = Utils.findRequiredViewAsType(source, R.id.txt_userlist_char_title, "field 'charText'", TextView.class);
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.img_usericon, "field 'userIcon'", ImageView.class);
    target.kolIcon = Utils.findRequiredViewAsType(source, R.id.img_kol, "field 'kolIcon'", ImageView.class);
    target.vipIcon = Utils.findRequiredViewAsType(source, R.id.img_vip, "field 'vipIcon'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.txt_userlist_username, "field 'userName'", TextView.class);
    target.followNum = Utils.findRequiredViewAsType(source, R.id.txt_userlist_follow_num, "field 'followNum'", TextView.class);
    target.joinNum = Utils.findRequiredViewAsType(source, R.id.txt_userlist_join_num, "field 'joinNum'", TextView.class);
    // dividerView is fetched as a plain View, so no type cast or check is made on it, unlike the
    // other fields.
    target.dividerView = Utils.findRequiredView(source, R.id.divider_userlist_join, "field 'dividerView'");
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.charContainer = null;
    target.charText = null;
    target.userIcon = null;
    target.kolIcon = null;
    target.vipIcon = null;
    target.userName = null;
    target.followNum = null;
    target.joinNum = null;
    target.dividerView = null;

    this.target = null;
  }
}
