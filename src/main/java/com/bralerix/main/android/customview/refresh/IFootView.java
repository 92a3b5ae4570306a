/*
 * Contract for a pull-to-load footer: it supplies its display view and its loading and maximum
 * heights, and it is told when the load state changes.
 */
package com.bralerix.main.android.customview.refresh;

import android.view.View;

import com.bralerix.main.android.customview.refresh.state.IState;

public interface IFootView extends IState {

    void onPullLoadStateChange(int loadStage);

    /**
     * 获取用于去显示的View
     */
    View getViewDelegate();

    /**
     * 返回loading的高度
     */
    int getLoadHeight();

    /**
     * 返回footView的最大高度
     */
    int getMaxHeight();
}
