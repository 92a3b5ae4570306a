/*
 * Screen-state contract for a presenter's view: loading, content, empty, error and retry states,
 * plus a reload listener and list clearing. BasePresenter keeps one as its view.
 */
package com.bralerix.main.android.core.base;

import android.view.View;

public interface LoadableView<T extends BasePresenter> extends BaseView {

    // 空内容
    void showEmptyState(int messageRes);

    // 请求失败
    void showErrorState(int messageRes);

    // 显示内容
    void showContent();

    // 隐藏Loading视图
    void hideLoading();

    // 显示重试视图
    void showRetry();

    // 重试
    void setReloadListener(View.OnClickListener listener);

    // 显示Loading视图
    void showLoading();

    // 隐藏内容
    void hideContent();

    // 清空列表
    void clearList();
}
