/*
 * Keeps one fragment per bottom tab inside a single container, adding home in the constructor and
 * creating the others on first request. Switching hides the current fragment and adds or shows the
 * target in one transaction, so fragments are kept rather than replaced. Back presses are offered
 * to the current fragment when it implements OnBackPressHandler.
 */
package com.bralerix.main.android.module.index;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.bralerix.main.android.manager.DataManager;
import com.bralerix.main.android.module.discover.DiscoverFragment;
import com.bralerix.main.android.module.home.HomeFragment;
import com.bralerix.main.android.module.message.MessageFragment;
import com.bralerix.main.android.module.mine.MineFragment;

import java.util.HashMap;

public class IndexFragmentManager {

    /**
     * Keys for showFragment and mFragmentMap; IndexActivity's own tab indexes are numbered
     * differently.
     */
    public static final int HOME = 1;
    public static final int DISCOVER = 2;
    public static final int MESSAGE = 3;
    public static final int MINE = 4;

    /**
     * The fragment last made visible; showFragment hides it before showing another.
     */
    private Fragment currentFragment;
    private int mContentId;

    private FragmentManager mFragmentManager;

    private HashMap<Integer, Fragment> mFragmentMap = new HashMap<>();

    public IndexFragmentManager(FragmentManager fragmentManager, int containerId){
        mFragmentManager = fragmentManager;
        mContentId = containerId;
        initShowHomeFragment();

    }

    private void initShowHomeFragment() {
        FragmentTransaction fragmentTransaction  = mFragmentManager.beginTransaction();
        HomeFragment homeFragment = HomeFragment.getInstance();
        fragmentTransaction.add(mContentId, homeFragment).commit();
        currentFragment = homeFragment;
        mFragmentMap.put(HOME, homeFragment);
    }

    public void showFragment(int type){
        Fragment showFragment = getTargetFragment(type);
        // Reselecting the visible tab builds no transaction.
        if (showFragment != currentFragment) {
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            // A first visit adds the fragment to the container; later visits only show it, so its
            // views and state persist.
            if (!showFragment.isAdded()) {
                fragmentTransaction.hide(currentFragment).add(mContentId, showFragment).commit();
            } else {
                fragmentTransaction.hide(currentFragment).show(showFragment).commit();
            }
            currentFragment = showFragment;
        }
    }

    private Fragment getTargetFragment(int type) {
        Fragment targetFragment = null;

        // A cached fragment is reused unless it is null or detached, in which case a new one is
        // built and overwrites the map entry.
        if (mFragmentMap.containsKey(type)){
            targetFragment = mFragmentMap.get(type);
            if (targetFragment != null && !targetFragment.isDetached()) {
                targetFragment = mFragmentMap.get(type);
                return targetFragment;
            }
        }


        // type must be one of the four keys; any other value leaves targetFragment null, which is
        // then stored and returned.
        switch (type) {
            case HOME:
                targetFragment = HomeFragment.getInstance();
                break;
            case DISCOVER:
                targetFragment = DiscoverFragment.getInstance();
                break;
            case MESSAGE:
                targetFragment = MessageFragment.getInstance();
                break;
            case MINE:
                targetFragment = MineFragment.getInstance(DataManager.SELF_UID, true, "");
                break;

        }
        mFragmentMap.put(type, targetFragment);

        return targetFragment;
    }

    public boolean onBackPress(){
        if (currentFragment instanceof OnBackPressHandler){
            // Fragments without the handler report false, so IndexActivity falls back to default
            // back handling.
            return ((OnBackPressHandler) currentFragment).onBackPress();
        }
        return false;
    }

    public interface OnBackPressHandler{
        boolean onBackPress();
    }
}
