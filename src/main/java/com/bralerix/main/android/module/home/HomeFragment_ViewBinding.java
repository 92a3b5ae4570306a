/*
 * Binds and releases the view references of a HomeFragment. The constructor finds each required
 * view in the given source view by resource id and assigns it to the matching fragment field, and
 * unbind sets every one of those fields back to null. The only state is the target reference, set
 * on construction and cleared by unbind. So the fields are valid only between these two calls, and
 * each binding can be unbound once.
 */
package com.bralerix.main.android.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralerix.main.android.R;
import com.bralerix.main.android.customview.WordWrapView;

/**
 * The type parameter lets the binding write fields declared on HomeFragment or on any subclass of
 * it.
 */
public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
    /**
     * Stays set until unbind; null afterwards marks the binding as cleared.
     */
    protected T target;

    /**
     * Must run on the UI thread. Each findRequiredViewAsType call fails if the id is not found
     * under source or the view is not of the given class, and the quoted field name appears in the
     * failure message. The layout must therefore contain all of these ids.
     */
    @UiThread
    public HomeFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_home_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.homeAppBar = Utils.findRequiredViewAsType(source, R.id.appbar_home, "field 'homeAppBar'", AppBarLayout.class);
        target.iconBack = Utils.findRequiredViewAsType(source, R.id.img_title_back, "field 'iconBack'", ImageView.class);
        target.titleText = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'titleText'", TextView.class);
        target.titleRightView = Utils.findRequiredViewAsType(source, R.id.img_title_right, "field 'titleRightView'", ImageView.class);
        target.titleContainer = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleContainer'", ViewGroup.class);
        target.homeTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_home, "field 'homeTabLayout'", TabLayout.class);
        target.homeViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_home, "field 'homeViewPager'", ViewPager.class);
        target.homeBannerViewPager = Utils.findRequiredViewAsType(source, R.id.list_home_head_banner, "field 'homeBannerViewPager'", ViewPager.class);
        target.chooseContainer = Utils.findRequiredViewAsType(source, R.id.container_home_choose_layout, "field 'chooseContainer'", FrameLayout.class);
        target.categoryView = Utils.findRequiredViewAsType(source, R.id.wordwrap_home_classify, "field 'categoryView'", WordWrapView.class);
        target.progressView = Utils.findRequiredViewAsType(source, R.id.txt_home_choose_progressing, "field 'progressView'", TextView.class);
        target.finishView = Utils.findRequiredViewAsType(source, R.id.txt_home_choose_finish, "field 'finishView'", TextView.class);
        target.todayView = Utils.findRequiredViewAsType(source, R.id.txt_home_choose_time_today, "field 'todayView'", TextView.class);
        target.monthView = Utils.findRequiredViewAsType(source, R.id.txt_home_choose_time_month, "field 'monthView'", TextView.class);
        target.allView = Utils.findRequiredViewAsType(source, R.id.txt_home_choose_time_all, "field 'allView'", TextView.class);
        target.settingConfimBtn = Utils.findRequiredViewAsType(source, R.id.txt_home_choose_confirm, "field 'settingConfimBtn'", TextView.class);
        target.settingContent = Utils.findRequiredViewAsType(source, R.id.container_home_choose_content, "field 'settingContent'", RelativeLayout.class);
    }

    /**
     * A second call throws IllegalStateException because the first call cleared target. Subclasses
     * that override this must call super, as CallSuper requires.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields drops the fragment's hold on the destroyed view hierarchy, so any
        // later access to them sees null.
        target.swipeRefreshLayout = null;
        target.homeAppBar = null;
        target.iconBack = null;
        target.titleText = null;
        target.titleRightView = null;
        target.titleContainer = null;
        target.homeTabLayout = null;
        target.homeViewPager = null;
        target.homeBannerViewPager = null;
        target.chooseContainer = null;
        target.categoryView = null;
        target.progressView = null;
        target.finishView = null;
        target.todayView = null;
        target.monthView = null;
        target.allView = null;
        target.settingConfimBtn = null;
        target.settingContent = null;

        // Cleared last so the null check above catches any repeated call.
        this.target = null;
    }
}
