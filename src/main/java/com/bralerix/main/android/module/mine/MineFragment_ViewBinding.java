/*
 * Binds the views of the mine screen's layout into fields of a MineFragment and later releases
 * them. The constructor looks up each view by id inside source, checks its type, and writes it
 * into the target's fields. unbind nulls those same fields and then drops the target, so it can
 * succeed only once per binding. Construction must happen on the UI thread after the layout
 * holding all twenty ids has been inflated.
 */
package com.bralerix.main.android.module.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralerix.main.android.R;
import com.bralerix.main.android.customview.EmptyContainer;

/**
 * The type parameter lets a subclass of MineFragment reuse this binding, because only fields
 * declared on MineFragment are touched.
 */
public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
  /**
   * Holds the bound object until unbind runs; null afterwards is what marks the binding as used
   * up.
   */
  protected T target;

  /**
   * Each quoted field description only names the field in the IllegalStateException that
   * Butterknife raises when an id is missing from source or the view has the wrong class, so one
   * bad layout id stops the whole bind.
   */
  @UiThread
  public MineFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_mine_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mineAppBar = Utils.findRequiredViewAsType(source, R.id.appbar_mine, "field 'mineAppBar'", AppBarLayout.class);
    target.kolApplyView = Utils.findRequiredViewAsType(source, R.id.txt_mine_kolapply, "field 'kolApplyView'", TextView.class);
    target.settingView = Utils.findRequiredViewAsType(source, R.id.img_mine_setting, "field 'settingView'", ImageView.class);
    target.editPersonalView = Utils.findRequiredViewAsType(source, R.id.img_mine_edit_personal, "field 'editPersonalView'", ImageView.class);
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.img_usericon, "field 'userIcon'", ImageView.class);
    target.kolIcon = Utils.findRequiredViewAsType(source, R.id.img_kol, "field 'kolIcon'", ImageView.class);
    target.vipIcon = Utils.findRequiredViewAsType(source, R.id.img_vip, "field 'vipIcon'", ImageView.class);
    target.userNameView = Utils.findRequiredViewAsType(source, R.id.txt_mine_user_name, "field 'userNameView'", TextView.class);
    target.userInfoView = Utils.findRequiredViewAsType(source, R.id.txt_mine_user_info, "field 'userInfoView'", TextView.class);
    // The divider is fetched without a type check and is kept as a plain View.
    target.divider1 = Utils.findRequiredView(source, R.id.divider_mine_1, "field 'divider1'");
    target.mineFunction = Utils.findRequiredViewAsType(source, R.id.container_mine_function, "field 'mineFunction'", ViewGroup.class);
    target.moneyView = Utils.findRequiredViewAsType(source, R.id.container_mine_money, "field 'moneyView'", FrameLayout.class);
    target.draftView = Utils.findRequiredViewAsType(source, R.id.container_mine_draft, "field 'draftView'", FrameLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_mine, "field 'tabLayout'", TabLayout.class);
    target.followListView = Utils.findRequiredViewAsType(source, R.id.list_follow_mine, "field 'followListView'", RecyclerView.class);
    target.fanListView = Utils.findRequiredViewAsType(source, R.id.list_fan_mine, "field 'fanListView'", RecyclerView.class);
    target.joinListView = Utils.findRequiredViewAsType(source, R.id.list_join_mine, "field 'joinListView'", RecyclerView.class);
    target.collectListView = Utils.findRequiredViewAsType(source, R.id.list_collect_mine, "field 'collectListView'", RecyclerView.class);
    // The empty placeholder is bound like the other views, so the layout must contain this id even
    // when the lists have data.
    target.emptyContainer = Utils.findRequiredViewAsType(source, R.id.contanier_content_mine_empty, "field 'emptyContainer'", EmptyContainer.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second call fails here instead of quietly nulling fields that may already belong to a
    // newer binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every view field lets the fragment outlive its view hierarchy without holding the
    // old views.
    target.mSwipeRefreshLayout = null;
    target.mineAppBar = null;
    target.kolApplyView = null;
    target.settingView = null;
    target.editPersonalView = null;
    target.userIcon = null;
    target.kolIcon = null;
    target.vipIcon = null;
    target.userNameView = null;
    target.userInfoView = null;
    target.divider1 = null;
    target.mineFunction = null;
    target.moneyView = null;
    target.draftView = null;
    target.tabLayout = null;
    target.followListView = null;
    target.fanListView = null;
    target.joinListView = null;
    target.collectListView = null;
    target.emptyContainer = null;

    // This is cleared last, so any later unbind call trips the check above.
    this.target = null;
  }
}
