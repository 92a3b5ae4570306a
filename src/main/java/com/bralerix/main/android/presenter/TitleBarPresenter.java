package com.bralerix.main.android.presenter;

import android.view.View;

import com.bralerix.main.android.presenter.titlebar.TitleBarBackListener;

/**
 * The title bar of the H5 pages: presenter.TitleBarHelper under the name they use.
 */
public class TitleBarPresenter extends TitleBarHelper {

    public TitleBarPresenter(View titleBar, TitleBarBackListener backListener) {
        super(titleBar, backListener);
    }
}
