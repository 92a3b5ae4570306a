/*
 * Routes state changes to the header and footer views, and turns the scroll position into a header
 * height. setViews must run first, because every notify method dereferences the stored views. IDLE
 * reaches both views, refresh states reach only the header, and load-more states reach only the
 * footer. Finishing states and any other value reach neither view.
 */
package com.bralerix.main.android.customview.refresh.def;

import com.bralerix.main.android.customview.refresh.IFootView;
import com.bralerix.main.android.customview.refresh.IHeadView;
import com.bralerix.main.android.customview.refresh.state.IState;
import com.bralerix.main.android.customview.refresh.strategy.IStateStrategy;

/**
 * 策略类，定义不同状态下需要更新的界面组件
 */
public class DefaultStrategy implements IStateStrategy {
    private IHeadView mHeadView;
    private IFootView mFootView;

    @Override
    public void setViews(IHeadView headView, IFootView footView) {
        mHeadView = headView;
        mFootView = footView;
    }

    @Override
    public void handleStateChange(int state) {
        switch (state) {
            case IState.IDLE:
                notifyHeadState(state);
                notifyFootState(state);
                break;
            case IState.USER_PUSHING_REFRESH:
            case IState.USER_CANCEL_REFRESH:
            case IState.REFRESHING:
                notifyHeadState(state);
                break;
            case IState.USER_PULLING_LOADING:
            case IState.USER_CANCEL_PULL_LOADING:
            case IState.PULL_LOADING:
                notifyFootState(state);
                break;
            default:
                break;
        }
    }

    @Override
    public void handleScrollChange(int scrollY) {
        // Negates scrollY; e.g. a scrollY of -80 becomes a header height of 80.
        notifyHeadHeight(-scrollY);
    }

    private void notifyHeadState(int state) {
        mHeadView.onRefreshStateChange(state);
    }

    private void notifyHeadHeight(int scroll) {
        mHeadView.onHeadHeightChange(scroll);
    }

    private void notifyFootState(int state) {
        mFootView.onPullLoadStateChange(state);
    }
}
