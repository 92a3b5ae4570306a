package com.bralerix.main.android.presenter.listener;

/**
 * Told when a list page slides its title bar out (false) or back in (true).
 */
public interface TitleScrollListener {
    void onTitleBarVisible(boolean visible);
}
