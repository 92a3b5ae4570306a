/*
 * Callbacks signalling that a refresh or a load-more has started.
 */
package com.bralerix.main.android.customview.refresh.listener;

/**
 * 下上拉状态的监听器，外部可以开启数据获取
 */
public interface IStateListener {
    void onRefresh();
    void onPullLoadMore();
}
