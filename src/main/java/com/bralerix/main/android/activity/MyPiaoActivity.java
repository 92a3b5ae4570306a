/*
 * Shows four list fragments for the signed-in user's uid as pages of a ViewPager, with a
 * MagicIndicator tab strip above them. initView builds the title list from string resources, hands
 * it to the inner pager adapter and wires the indicator through ViewPagerIndicator.Builder. The
 * adapter's page count comes from that title list, while getItem maps each position to a fragment
 * through the TAB_ constants, so the title order and the constants must stay in step.
 */
package com.bralerix.main.android.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bralerix.main.android.R;
import com.bralerix.main.android.activity.base.BaseViewActivity;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.fragment.UserCollectFragment;
import com.bralerix.main.android.fragment.UserCommentFragment;
import com.bralerix.main.android.fragment.UserCreateFragment;
import com.bralerix.main.android.fragment.UserJoinFragment;
import com.bralerix.main.android.fragment.base.BaseListFragment;
import com.bralerix.main.android.util.view.ScreenUtils;
import com.bralerix.main.android.util.view.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MyPiaoActivity extends BaseViewActivity {

    /**
     * Page positions used by getItem; each must equal the index at which getRightView adds the
     * matching title.
     */
    private static final int TAB_JOIN = 0;
    private static final int TAB_COMMENT = 1;
    private static final int TAB_CREATE = 2;
    private static final int TAB_COLLECT = 3;

    private ViewPager pager;
    private MagicIndicator indicator;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mypiao_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        showErrorPage(R.id.title_bar,R.string.my_piao);
        titleBar.setRightVisibility(View.INVISIBLE);
        pager = (ViewPager) findViewById(R.id.pager_mypiao);
        // With four pages, a limit of 4 keeps every page's fragment alive once created, so
        // switching tabs does not rebuild them.
        pager.setOffscreenPageLimit(4);
        indicator = (MagicIndicator) findViewById(R.id.magicindicator);
        MyPiaoPagerAdapter adapter = new MyPiaoPagerAdapter(getSupportFragmentManager(),getRightView());
        pager.setAdapter(adapter);

        // Each tab gets screenWidth / 4, one quarter per title.
        new ViewPagerIndicator.Builder(this,pager,indicator,adapter)
                .setTabWidth(ScreenUtils.screenWidth / 4)
                .build();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
    }

    /**
     * Titles in page order; their count sets getCount, and index i here must match TAB_ constant
     * i.
     */
    private List<String> getRightView(){
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.join_in));
        titles.add(getString(R.string.comment));
        titles.add(getString(R.string.create));
        titles.add(getString(R.string.collect));

        return titles;
    }

    private class MyPiaoPagerAdapter extends FragmentPagerAdapter{

        private List<String> titles;
        MyPiaoPagerAdapter(FragmentManager fm,List<String> titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            // A position outside 0 to 3 matches no case and returns null; getCount keeps positions
            // within the title list's size.
            BaseListFragment fragment = null;
            switch (position){
                case TAB_JOIN:
                    // Every page is built for UserSession.uid as read when the adapter first asks
                    // for that position.
                    fragment = UserJoinFragment.newInstance(UserSession.uid);
                    break;

                case TAB_COMMENT:
                    fragment =  UserCommentFragment.newInstance(UserSession.uid);;
                    break;

                case TAB_CREATE:
                    fragment =  UserCreateFragment.newInstance(UserSession.uid);;
                    break;

                case TAB_COLLECT:
                    fragment =  UserCollectFragment.newInstance(UserSession.uid);;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
