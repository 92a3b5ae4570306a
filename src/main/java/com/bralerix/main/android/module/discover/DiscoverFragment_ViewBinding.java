/*
 * Binds seven annotated view fields of the discover fragment by id and clears them on unbind. The
 * two page lists, the header row and its three slots are not touched here, since initView inflates
 * or finds them itself. These fields are null until the constructor runs and null again after
 * unbind. unbind can succeed only once, and a second call throws IllegalStateException.
 */
package com.bralerix.main.android.module.discover;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralerix.main.android.R;
import com.bralerix.main.android.customview.DiscoverHeadContainer;

public class DiscoverFragment_ViewBinding<T extends DiscoverFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DiscoverFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an exception when the id is missing or the view has another type, and
    // the quoted text names the field in the message.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_discover_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_discover, "field 'appBarLayout'", AppBarLayout.class);
    target.iconBack = Utils.findRequiredViewAsType(source, R.id.img_title_back, "field 'iconBack'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'titleText'", TextView.class);
    target.discoverHeadTypeView = Utils.findRequiredViewAsType(source, R.id.list_discover_head_type, "field 'discoverHeadTypeView'", DiscoverHeadContainer.class);
    target.discoverTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_discover, "field 'discoverTabLayout'", TabLayout.class);
    target.discoverViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_discover, "field 'discoverViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields keeps the fragment from holding views of a torn-down layout.
    target.swipeRefreshLayout = null;
    target.appBarLayout = null;
    target.iconBack = null;
    target.titleText = null;
    target.discoverHeadTypeView = null;
    target.discoverTabLayout = null;
    target.discoverViewPager = null;

    this.target = null;
  }
}
