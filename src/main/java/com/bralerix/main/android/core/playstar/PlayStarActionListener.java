/*
 * Callbacks for showing toasts, toggling a loading page and retrying a failed action.
 */
package com.bralerix.main.android.core.playstar;

public interface PlayStarActionListener {

    void showToast(String msg);

    /**
     * 显示加载页面
     */
    void showLoading();

    /**
     * 隐藏加载页面
     */
    void hideLoading();

    /**
     * 重试
     */
    void onRetry();
}
