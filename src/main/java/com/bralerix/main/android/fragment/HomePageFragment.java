package com.bralerix.main.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bralerix.main.android.R;
import com.bralerix.main.android.activity.HomePageActivity;
import com.bralerix.main.android.activity.MessageActivity;
import com.bralerix.main.android.activity.RankActivity;
import com.bralerix.main.android.activity.SVoteCreateActivity;
import com.bralerix.main.android.activity.h5.H5StarCityActivity;
import com.bralerix.main.android.adapter.HomePageChildTabAdapter;
import com.bralerix.main.android.core.account.ResultCallback;
import com.bralerix.main.android.core.base.LoadableView;
import com.bralerix.main.android.core.homepage.HomePagePresenter;
import com.bralerix.main.android.customview.RedNumIconLayout;
import com.bralerix.main.android.customview.menu.MenuHelper;
import com.bralerix.main.android.databean.rxbean.RxEvent;
import com.bralerix.main.android.fragment.base.BaseViewFragment;
import com.bralerix.main.android.login.LoginGuard;
import com.bralerix.main.android.push.UnreadMessageManager;
import com.bralerix.main.android.util.ActivityLauncher;
import com.bralerix.main.android.util.RxEventHelper;
import com.bralerix.main.android.util.analytics.UmengEvents;
import com.bralerix.main.android.util.app.ColorUtil;
import com.bralerix.main.android.util.view.ViewPagerIndicator;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Hosts the home pager with its tab indicator, toolbar menu and unread message badge.
 */
public class HomePageFragment extends BaseViewFragment {
	
	private AppBarLayout appBarLayout;
	private MagicIndicator magicIndicator;
	private ViewPager viewPager;
	private HomePageChildTabAdapter tabAdapter;
	private HomePagePresenter presenter;
	private View toolbarContent;
	private MenuHelper menuHelper;
	private RedNumIconLayout messageIcon;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set in onCreate, before the view is built, so this fragment does not wait on the
		// lazy-load path.
		setLazyLoad(false);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_homepage;
	}

	@Override
	protected void initView(View rootView, Bundle savedInstanceState) {
		appBarLayout = (AppBarLayout) findView(R.id.appbarlayout);
		magicIndicator = (MagicIndicator) findView(R.id.magicindicator);
		viewPager = (ViewPager) findView(R.id.viewpager_homepage_fragment);
		toolbarContent = findView(R.id.tbar_content_layer);

		tabAdapter = new HomePageChildTabAdapter(getChildFragmentManager(), getContext());
        // The three tabs share the width left after 96dp is reserved. For example, with a 1080px
        // screen at density 3: (1080 - 288) / 3 = 264px each. Integer division drops any
        // remainder.
        int tabWidth = (ColorUtil.getScreenWidth(getContext()) - ColorUtil.dpToPx(getContext(), 96.0f)) / 3;
		new ViewPagerIndicator.Builder(getContext(), viewPager, magicIndicator, tabAdapter)
                .setTabWidth(tabWidth)
				.build();

		messageIcon = (RedNumIconLayout) rootView.findViewById(R.id.tbar_rt_layer);
        messageIcon.setPosFloat(0.60465115f, 0.27027026f);
	}

	@Override
	protected void initListeners() {
		appBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
			// verticalOffset is 0 when fully expanded and turns negative while collapsing. The
			// bottom bar stays visible until half the toolbar content has scrolled away, for
			// example while the offset is above -60 for a height of 120.
			if (verticalOffset > -toolbarContent.getHeight() / 2) {
				setToolbarVisible(true);
			} else {
				setToolbarVisible(false);
			}
		});

		findView(R.id.tbar_rt_layer).setOnClickListener(v -> {
			ActivityLauncher.startActivity(getActivity(), MessageActivity.class);
			UmengEvents.trackMsg();
		});

		findView(R.id.tbar_lt_layer).setOnClickListener(v -> {
			// The menu is built on the first click and reused afterwards. Positions other than 0,
			// 1 and 2 do nothing.
			if (menuHelper == null) {
				menuHelper = new MenuHelper(getActivity(), v, position -> {
					if (position == 0) {
						startCreateVote();
					} else if (position == 1) {
						ActivityLauncher.startActivity(getActivity(), RankActivity.class);
						UmengEvents.trackRank();
					} else if (position == 2) {
                        ActivityLauncher.startActivity(getActivity(), H5StarCityActivity.class);
                    }
				});
			}
			menuHelper.show();
		});

		RxEventHelper.onCountEvent(rxManager, count -> setMessageCount(count.intValue()));

		// Only events with code 1300 reload the page that is currently selected.
		rxManager.subscribe("RxEvent", rxObject -> {
			if (rxObject instanceof RxEvent && ((RxEvent) rxObject).code == 1300) {
				tabAdapter.refreshFragment(viewPager.getCurrentItem());
			}
		});
	}

	@Override
	protected void initData() {
		presenter = new HomePagePresenter((LoadableView)getActivity(), rxManager);
		UnreadMessageManager.getInstance().loadUnread();
	}

	public void setToolbarVisible(boolean isVisible) {
		HomePageActivity homePageActivity = (HomePageActivity) getActivity();
		// getActivity() is null once the fragment is detached. Any other host activity makes the
		// cast throw.
		if (homePageActivity != null) homePageActivity.setBottomBarVisible(isVisible);
	}

	public void addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener listener) {
		appBarLayout.addOnOffsetChangedListener(listener);
	}

	private void setMessageCount(int count) {
		// Count events can arrive before initView has bound the badge.
		if (messageIcon != null) messageIcon.setShowNum(count);
	}

	public void selectThirdPage() {
	    // Index 2 is the third pager page. Calls made before the view exists are ignored.
	    if (viewPager != null) viewPager.setCurrentItem(2);
    }

	public void selectFirstPage() {
		if (viewPager != null) viewPager.setCurrentItem(0);
	}

	private void startCreateVote() {
		final Activity activity = getActivity();
		// Both paths start the same screen with request code 1200, so the result comes back the
		// same way whichever path starts it.
		boolean logged = LoginGuard.checkLogin(activity, new ResultCallback() {
            @Override
            public void onSuccess() {
				ActivityLauncher.startActivityForResult(activity, SVoteCreateActivity.class, 1200);
            }

            @Override
            public void onFailed() {

            }
        });

		if (logged) {
            ActivityLauncher.startActivityForResult(activity, SVoteCreateActivity.class, 1200);
        }
	}

	// Forwards the visibility hint to the page currently shown in the pager.
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Can be called before the view exists. Every pager page must be a HomePageChildFragment
		// for the cast below to hold.
		if (tabAdapter == null || viewPager == null) return;
		HomePageChildFragment currentFragment = (HomePageChildFragment) tabAdapter.getItem(viewPager.getCurrentItem());
		if (currentFragment != null) {
			currentFragment.setUserVisibleHint(isVisibleToUser);
		}
	}
}
