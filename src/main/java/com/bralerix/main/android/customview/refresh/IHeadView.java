/*
 * Contract for a pull-to-refresh header: it supplies its display view, its maximum pull height and
 * its refresh height, and it is told about state and height changes.
 */
package com.bralerix.main.android.customview.refresh;

import android.view.View;

import com.bralerix.main.android.customview.refresh.state.IState;

public interface IHeadView extends IState {

    /**
     * 获取用于去显示的View
     */
    View getViewDelegate();

    /**
     * 最大可以拉动的高度
     */
    int getMaxHeight();

    /**
     * 刷新时候的高度
     */
    int getRefreshHeight();

    /**
     * 刷新状态改变的时候
     */
    void onRefreshStateChange(int state);

    /**
     * 当高度变化的时候
     */
    void onHeadHeightChange(int headHeight);
}
