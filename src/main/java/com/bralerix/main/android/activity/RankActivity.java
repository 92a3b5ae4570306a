/*
 * Shows rankings in two tabs, votes and users, in a ViewPager linked to a MagicIndicator, under a
 * title bar whose back icon finishes the activity. onCreate sets the layout and then calls
 * getPageName, which binds the views, builds the pager adapter from the two title strings,
 * attaches the indicator and configures the title bar. onResume removes the "RankVoteFragment" key
 * from the shared UniqueStringSet each time.
 */
package com.bralerix.main.android.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bralerix.main.android.R;
import com.bralerix.main.android.base.BaseSwipeBackActivity;
import com.bralerix.main.android.base.NewBaseFragment;
import com.bralerix.main.android.core.TitleBarHelper;
import com.bralerix.main.android.core.callback.ActionCallback;
import com.bralerix.main.android.fragment.RankUserFragment;
import com.bralerix.main.android.fragment.RankVoteFragment;
import com.bralerix.main.android.util.cache.UniqueStringSet;
import com.bralerix.main.android.util.view.ScreenUtils;
import com.bralerix.main.android.util.view.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class RankActivity extends BaseSwipeBackActivity {

    /**
     * Pager positions, in the same order as the titles from getTabTitles.
     */
    private static final int TAB_VOTE = 0;
    private static final int TAB_USER = 1;

    private View titleBar;
    private TitleBarHelper titleBarHelper;
    private ViewPager viewPager;
    private MagicIndicator magicIndicator;

    /**
     * The isFinishing check stops a second back tap from calling finish again.
     */
    private ActionCallback backCallback = new ActionCallback() {
        @Override
        public void onAction() {
            if (!isFinishing()) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank_main);
        // Must run after setContentView, because it looks up views in that layout.
        getPageName();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the page returns to the foreground, its cards may open a screen again.
        UniqueStringSet.getInstance().remove("RankVoteFragment");
    }

    private void getPageName() {
        titleBar = findViewById(R.id.title_bar);
        viewPager = (ViewPager) findViewById(R.id.rank_viewpager);
        magicIndicator = (MagicIndicator) findViewById(R.id.magicindicator);
        RankPagerAdapter adapter = new RankPagerAdapter(getSupportFragmentManager(), getTabTitles());
        viewPager.setAdapter(adapter);
        // getTabTitles returns two titles, so the two half-width tabs together span the screen.
        new ViewPagerIndicator.Builder(this, viewPager, magicIndicator, adapter).setTabWidth(ScreenUtils.screenWidth / 2).build();
        titleBarHelper = new TitleBarHelper(titleBar, backCallback);
        titleBarHelper.bindLeftClick();
        titleBarHelper.setLeftVisibility(View.VISIBLE);
        titleBarHelper.setLeftIcon(R.drawable.back_left);
        titleBarHelper.setTitle(getString(R.string.title_rank));
    }

    private List<String> getTabTitles() {
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.rank_vote));
        titles.add(getString(R.string.rank_user));
        return titles;
    }

    /**
     * The page count comes from the titles list, and getItem maps a position to a new fragment.
     * With two titles, only positions 0 and 1 exist.
     */
    private class RankPagerAdapter extends FragmentPagerAdapter {

        private List<String> titles;

        RankPagerAdapter(FragmentManager fm, List<String> titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when the fragment manager does not already
            // hold a fragment for that position.
            NewBaseFragment fragment = null;
            switch (position) {
                case TAB_VOTE:
                    fragment = RankVoteFragment.newInstance();
                    break;
                case TAB_USER:
                    fragment = RankUserFragment.newInstance();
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
