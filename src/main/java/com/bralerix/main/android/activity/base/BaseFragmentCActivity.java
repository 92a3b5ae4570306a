/*
 * Shows one fragment inside a shared container layout that has a title bar. initView first builds
 * the title bar through showErrorPage, using getRightView as the title string resource. It then
 * adds the fragment from createFragment to the container, leaving initData and initListener empty.
 */
package com.bralerix.main.android.activity.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.bralerix.main.android.R;

public abstract class BaseFragmentCActivity extends BaseViewActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragment_container_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        showErrorPage(R.id.title_layout, getRightView());
        // After recreation the fragment manager has already restored the old fragment into the
        // container, so createFragment is skipped and no second copy is stacked on top.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Fragment fragment = createFragment();
            transaction.add(R.id.container, fragment);
            transaction.show(fragment).commit();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    protected abstract Fragment createFragment();

    /**
     * Used as a string resource id for the title; 0 or a negative value leaves the layout's own
     * title untouched.
     */
    protected abstract int getRightView();

}
