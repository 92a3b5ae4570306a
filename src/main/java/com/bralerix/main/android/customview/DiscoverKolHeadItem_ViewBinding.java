/*
 * Connects the nine @BindView fields of DiscoverKolHeadItem to views found by id under a source
 * view, and clears them again. The constructor fills every field and fails if a required id is
 * missing or holds a view of the wrong type. unbind nulls all nine fields and then the target
 * itself, so a second unbind throws.
 */
package com.bralerix.main.android.customview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralerix.main.android.R;

public class DiscoverKolHeadItem_ViewBinding<T extends DiscoverKolHeadItem> implements Unbinder {
  protected T target;

  /**
   * Each lookup uses findRequiredViewAsType, which fails on a missing id instead of leaving the
   * field null; the quoted string names the field in that failure.
   */
  @UiThread
  public DiscoverKolHeadItem_ViewBinding(T target, View source) {
    this.target = target;

    target.hotNum = Utils.findRequiredViewAsType(source, R.id.discover_kol_head_item_hot_num, "field 'hotNum'", TextView.class);
    target.userIconLayout = Utils.findRequiredViewAsType(source, R.id.container_user_icon, "field 'userIconLayout'", ViewGroup.class);
    target.userHeadImage = Utils.findRequiredViewAsType(source, R.id.img_usericon, "field 'userHeadImage'", ImageView.class);
    target.kolIcon = Utils.findRequiredViewAsType(source, R.id.img_kol, "field 'kolIcon'", ImageView.class);
    target.vipIcon = Utils.findRequiredViewAsType(source, R.id.img_vip, "field 'vipIcon'", ImageView.class);
    target.userNameView = Utils.findRequiredViewAsType(source, R.id.discover_kol_head_item_username, "field 'userNameView'", TextView.class);
    target.userInfoView = Utils.findRequiredViewAsType(source, R.id.discover_kol_head_item_userinfo, "field 'userInfoView'", TextView.class);
    target.userFollowView = Utils.findRequiredViewAsType(source, R.id.btn_discover_kol_head_item_follow, "field 'userFollowView'", TextView.class);
    target.rankIcon = Utils.findRequiredViewAsType(source, R.id.discover_kol_head_item_hot_rank, "field 'rankIcon'", ImageView.class);
  }

  /**
   * Subclasses that override this must call super so these fields are cleared too.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of the first unbind, so calling it again throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.hotNum = null;
    target.userIconLayout = null;
    target.userHeadImage = null;
    target.kolIcon = null;
    target.vipIcon = null;
    target.userNameView = null;
    target.userInfoView = null;
    target.userFollowView = null;
    target.rankIcon = null;

    this.target = null;
  }
}
