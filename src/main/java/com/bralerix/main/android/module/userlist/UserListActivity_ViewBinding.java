/*
 * Finds each @BindView view of UserListActivity in the given root and stores it in the matching
 * field, then nulls them all on unbind. The constructor has to run before initView touches any of
 * these fields. If an id is missing or the view has another type, Utils.findRequiredViewAsType
 * throws, and the quoted field name appears in its message.
 */
package com.bralerix.main.android.module.userlist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralerix.main.android.R;
import com.bralerix.main.android.customview.QuickSideBar;

public class UserListActivity_ViewBinding<T extends UserListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public UserListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.iconBack = Utils.findRequiredViewAsType(source, R.id.img_title_back, "field 'iconBack'", ImageView.class);
    target.titleNameText = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'titleNameText'", TextView.class);
    target.totalNumText = Utils.findRequiredViewAsType(source, R.id.txt_userlist_totalnum, "field 'totalNumText'", TextView.class);
    target.userListRecycleView = Utils.findRequiredViewAsType(source, R.id.list_userlist, "field 'userListRecycleView'", RecyclerView.class);
    target.quickSideBar = Utils.findRequiredViewAsType(source, R.id.sidebar_userlist, "field 'quickSideBar'", QuickSideBar.class);
    target.coverTitleLayout = Utils.findRequiredViewAsType(source, R.id.container_userlist_cover_char_title, "field 'coverTitleLayout'", LinearLayout.class);
    target.coverCharLayout = Utils.findRequiredViewAsType(source, R.id.txt_userlist_cover_char_title, "field 'coverCharLayout'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iconBack = null;
    target.titleNameText = null;
    target.totalNumText = null;
    target.userListRecycleView = null;
    target.quickSideBar = null;
    target.coverTitleLayout = null;
    target.coverCharLayout = null;

    // Dropping the reference lets the activity be collected and marks the binding as spent.
    this.target = null;
  }
}
