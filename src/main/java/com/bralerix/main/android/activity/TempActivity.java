/*
 * Test screen whose four buttons play the doll star and energy tip animations through dollHelper
 * and show a sample toast from the StarSimpleToastDialog built in initView.
 */
package com.bralerix.main.android.activity;

import android.os.Bundle;

import com.bralerix.main.android.R;
import com.bralerix.main.android.activity.base.BaseViewActivity;
import com.bralerix.main.android.customview.StarSimpleToastDialog;
import com.bralerix.main.android.customview.playstar.CatchStarDollViewHelper;

public class TempActivity extends BaseViewActivity {


    @Override
    protected int getLayoutId() {
        return R.layout.temp;
    }

    @Override
    protected void initView(Bundle state) {
        // Built here with the activity's subscriptions. The test4 button wired in initData relies
        // on it already existing.
        toastDialog = new StarSimpleToastDialog(this, subscriptions);
    }

    private StarSimpleToastDialog toastDialog;

    @Override
    protected void initData() {
        findView(R.id.test).setOnClickListener(view -> {
            dollHelper.playDollGetStar();
        });
        findView(R.id.test2).setOnClickListener(view -> {
            dollHelper.playEnergyTip();
        });
        findView(R.id.test3).setOnClickListener(view -> {
            dollHelper.hideEnergyTip();
        });
        findView(R.id.test4).setOnClickListener(view -> {
            toastDialog.show("zafazafazafa");
        });
    }

    private CatchStarDollViewHelper dollHelper;

    @Override
    protected void initListener() {
    }
}
