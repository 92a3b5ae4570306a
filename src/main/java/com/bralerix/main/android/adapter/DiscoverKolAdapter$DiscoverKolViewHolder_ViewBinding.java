/*
 * Binds the nine view fields of the ranked-user row holder to views looked up by id in an item
 * view, and releases them again. The constructor looks up each required id in source. Every view
 * except the divider is cast to its field's declared type; the divider is taken as a plain View.
 * unbind nulls every field and then the stored target, so the holder stops referencing the row's
 * views, and a second call throws because target is already null.
 */
package com.bralerix.main.android.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralerix.main.android.R;

public class DiscoverKolAdapter$DiscoverKolViewHolder_ViewBinding<T extends DiscoverKolAdapter.DiscoverKolViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public DiscoverKolAdapter$DiscoverKolViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field description is what the lookup reports in its error when the id is missing
    // from source or the view has the wrong type.
    target.indexView = Utils.findRequiredViewAsType(source, R.id.txt_discover_kol_index, "field 'indexView'", TextView.class);
    target.userIconLayout = Utils.findRequiredViewAsType(source, R.id.container_user_icon, "field 'userIconLayout'", ViewGroup.class);
    target.userHeadImage = Utils.findRequiredViewAsType(source, R.id.img_usericon, "field 'userHeadImage'", ImageView.class);
    target.kolIcon = Utils.findRequiredViewAsType(source, R.id.img_kol, "field 'kolIcon'", ImageView.class);
    target.vipIcon = Utils.findRequiredViewAsType(source, R.id.img_vip, "field 'vipIcon'", ImageView.class);
    target.userNameView = Utils.findRequiredViewAsType(source, R.id.txt_discover_kol_username, "field 'userNameView'", TextView.class);
    target.userInfoView = Utils.findRequiredViewAsType(source, R.id.txt_discover_kol_userinfo, "field 'userInfoView'", TextView.class);
    target.followBtn = Utils.findRequiredViewAsType(source, R.id.btn_discover_kol_follow, "field 'followBtn'", TextView.class);
    target.dividerView = Utils.findRequiredView(source, R.id.divider_discover_kol, "field 'dividerView'");
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.indexView = null;
    target.userIconLayout = null;
    target.userHeadImage = null;
    target.kolIcon = null;
    target.vipIcon = null;
    target.userNameView = null;
    target.userInfoView = null;
    target.followBtn = null;
    target.dividerView = null;

    // Clearing target last is what makes a repeated unbind fail with the IllegalStateException
    // above instead of silently doing nothing.
    this.target = null;
  }
}
