/*
 * Refresh states use 1 to 4 and load-more states 101 to 104, which keeps the two groups distinct;
 * 0 is idle for both.
 */
package com.bralerix.main.android.customview.refresh.state;

/**
 * 状态常量
 */
public interface IState {
    int IDLE = 0;

    int USER_PUSHING_REFRESH = 1;
    int USER_CANCEL_REFRESH = 2;
    int REFRESHING = 3;
    int FINISHING_REFRESH = 4;

    int USER_PULLING_LOADING = 101;
    int USER_CANCEL_PULL_LOADING = 102;
    int PULL_LOADING = 103;
    int FINISHING_PULL_LOADING = 104;
}
