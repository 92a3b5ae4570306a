/*
 * Inflates the swipe layout through BaseActivity. initView is empty, so no views are wired here.
 */
package com.bralerix.main.android.module.swipe;

import com.bralerix.main.android.R;
import com.bralerix.main.android.base.BaseActivity;

public class SwipeActivity extends BaseActivity<SwipePresenter> implements SwipeContract.View {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_swipe_main;
    }

    @Override
    protected void initView() {

    }
}
