/*
 * Contact page that shows fixed layout content. initView calls the base showErrorPage with the
 * title bar id and the contact-us title string, then switches the base error-page controller to
 * dark text. No data or listeners are set up.
 */
package com.bralerix.main.android.activity;

import android.os.Bundle;

import com.bralerix.main.android.R;
import com.bralerix.main.android.activity.base.BaseViewActivity;

/**
 * 联系我们
 */
public class ContactUsActivity extends BaseViewActivity
{
    @Override
    protected int getLayoutId() {
        return R.layout.activity_contactus_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        showErrorPage(R.id.title_bar, R.string.activity_setting_contactus);
        errorPageController.applyDarkTextStyle();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }

}
