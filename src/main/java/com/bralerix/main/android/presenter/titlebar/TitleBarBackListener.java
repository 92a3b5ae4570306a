package com.bralerix.main.android.presenter.titlebar;

/**
 * Back button of a title bar (presenter.TitleBarHelper / TitleBarPresenter).
 */
public interface TitleBarBackListener {
    void onBackClick();
}
