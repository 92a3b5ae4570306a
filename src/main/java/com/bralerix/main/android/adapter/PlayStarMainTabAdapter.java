/*
 * Pager adapter for two tabs, newest tests and joined tests. getItem builds a new fragment on each
 * call, and any position other than 0 gives the joined-tests fragment. createTabView inflates a
 * custom tab view showing the matching title from the same array that sets the page count.
 */
package com.bralerix.main.android.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.fragment.PlayStarMyTestFragment;
import com.bralerix.main.android.fragment.PlayStarNewTestFragment;

public class PlayStarMainTabAdapter extends FragmentPagerAdapter {
    private static final String[] titles = {"最新", "参与"};
    private Context context;
    public PlayStarMainTabAdapter(FragmentManager manager, Context context) {
        super(manager);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        if(position == 0){
            return PlayStarNewTestFragment.newInstance();
        }else{
            return PlayStarMyTestFragment.newInstance();
        }

    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    /**
     * The position must be 0 or 1, or the title lookup throws. The view is inflated without a
     * parent, so the caller is responsible for attaching it.
     */
    public View createTabView(int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_playstar_tablayout_item, null);
        TextView tabText = (TextView) view.findViewById(R.id.txt_tablayout);
        tabText.setText(titles[position]);
        return view;
    }
}
