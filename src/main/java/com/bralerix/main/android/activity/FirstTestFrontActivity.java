/*
 * Supplies the layout for the base activity's setup and leaves the view, data and listener hooks
 * empty, so it adds nothing beyond that layout.
 */
package com.bralerix.main.android.activity;

import android.os.Bundle;

import com.bralerix.main.android.R;
import com.bralerix.main.android.activity.base.BaseViewActivity;

public class FirstTestFrontActivity extends BaseViewActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_firsttest_front;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }
}
