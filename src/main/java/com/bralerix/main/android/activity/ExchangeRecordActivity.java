/*
 * Hosts an ExchangeRecordFragment in the base fragment-container activity and supplies the
 * exchange-record string through getRightView. After the base initView runs, the inherited
 * error-page controller is switched to dark text.
 */
package com.bralerix.main.android.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.bralerix.main.android.R;
import com.bralerix.main.android.activity.base.BaseFragmentCActivity;
import com.bralerix.main.android.fragment.ExchangeRecordFragment;

public class ExchangeRecordActivity extends BaseFragmentCActivity {

    @Override
    protected Fragment createFragment() {
        return ExchangeRecordFragment.newInstance();
    }

    @Override
    protected int getRightView() {
        return R.string.exchange_record;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        errorPageController.applyDarkTextStyle();
    }
}
