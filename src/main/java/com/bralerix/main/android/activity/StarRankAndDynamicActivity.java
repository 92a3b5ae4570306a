/*
 * Shows two tabs in a ViewPager, with the rank list first and a dynamics feed second, under a
 * MagicIndicator tab strip built by ViewPagerIndicator. RankPagerAdapter creates the fragments
 * with newInstance and takes tab titles from TAB_TITLES, so getCount and the array length must
 * match. initListener reads viewPager and pagerAdapter, so those must already be set by initView.
 */
package com.bralerix.main.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.bralerix.main.android.R;
import com.bralerix.main.android.activity.base.BaseViewActivity;
import com.bralerix.main.android.fragment.DynamicFragment;
import com.bralerix.main.android.fragment.StarRankFragment;
import com.bralerix.main.android.util.view.ScreenUtils;
import com.bralerix.main.android.util.view.ViewPagerIndicator;
import com.bralerix.main.android.util.view.TitleBarHolder;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * 明星主页排行榜，包含动态和排行
 */
public class StarRankAndDynamicActivity extends BaseViewActivity {
    /**
     * Indexed by position in getPageTitle. Entry 0 goes with the rank tab and entry 1 with the
     * dynamics tab.
     */
    private static final String[] TAB_TITLES = {"排行榜", "新动态"};
    private RankPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private TitleBarHolder topBar;

    private MagicIndicator magicIndicator;

    /**
     * Starts the screen with a plain intent that carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, StarRankAndDynamicActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_star_rankanddynamic;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Swipe-back is turned off for this screen, and the title bar's left side is the way out.
        setSwipeBackEnable(false);
        topBar = new TitleBarHolder(findViewById(R.id.topbar));
        magicIndicator = (MagicIndicator) findViewById(R.id.magicindicator);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        pagerAdapter = new RankPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

    }

    @Override
    protected void initData() {
        topBar.leftContainer.setOnClickListener(v -> finish());
    }

    @Override
    protected void initListener() {
        new ViewPagerIndicator.Builder(this, viewPager, magicIndicator, pagerAdapter)
                .setTabWidth(ScreenUtils.screenWidth / 3)
                .build();
    }

    class RankPagerAdapter extends FragmentPagerAdapter {

        public RankPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gives a new StarRankFragment, and any other position gives a new
            // DynamicFragment. FragmentPagerAdapter calls getItem only when the fragment for a
            // position is not already held by the FragmentManager.
            return position == 0 ? StarRankFragment.newInstance() : DynamicFragment.newInstance();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TAB_TITLES[position];
        }

        @Override
        public int getCount() {
            // Fixed at 2, which matches the length of TAB_TITLES.
            return 2;
        }
    }
}
