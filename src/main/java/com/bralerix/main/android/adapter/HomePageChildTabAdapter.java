/*
 * Pager adapter for the three home tabs: topics, hot and player show. getItem creates each
 * fragment on first request and caches it in a field, and refreshFragment reloads the cached
 * fragment for a position. Positions 0 and 1 map to topics and hot, and any other position falls
 * to the vote fragment.
 */
package com.bralerix.main.android.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.bralerix.main.android.fragment.HomePageChildFragment;
import com.bralerix.main.android.fragment.HomePageHotFragment;
import com.bralerix.main.android.fragment.HomePageTopicFragment;
import com.bralerix.main.android.fragment.HomePageVoteFragment;

public class HomePageChildTabAdapter extends FragmentPagerAdapter {
    /**
     * The length of this array sets the page count, so positions run from 0 to 2.
     */
    private static final String[] titles = {"话题", "热议", "玩家秀"};
    private Context context;
    HomePageHotFragment hotFragment;
    HomePageVoteFragment voteFragment;
    HomePageTopicFragment topicFragment;

    public HomePageChildTabAdapter(FragmentManager manager, Context context) {
        super(manager);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        HomePageChildFragment fragment = null;
        if(position == 0){
            if(topicFragment == null){
                topicFragment = HomePageTopicFragment.newInstance();
            }
            fragment = topicFragment;
        }else if(position == 1){
            if(hotFragment == null){
                hotFragment = HomePageHotFragment.newInstance();
            }
            fragment = hotFragment;
        }else{
            if(voteFragment == null){
                voteFragment = HomePageVoteFragment.newInstance();
            }
            fragment = voteFragment;
        }
        return fragment;
    }

    /**
     * Calls loadData on the cached fragment. The fragment must already have been created through
     * getItem, or its field is still null and this call throws.
     */
    public void refreshFragment(int position){
        if(position == 0){
            topicFragment.loadData();
        }else if(position == 1){
            hotFragment.loadData();
        }else{
            voteFragment.loadData();
        }
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position outside 0 to 2 throws ArrayIndexOutOfBoundsException.
        return titles[position];
    }

}
