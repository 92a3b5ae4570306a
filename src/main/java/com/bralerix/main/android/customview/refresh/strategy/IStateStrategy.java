/*
 * Declares a refresh strategy that is also an IState: it receives the head and foot views, then
 * reacts to scroll offsets and to state changes.
 */
package com.bralerix.main.android.customview.refresh.strategy;

import com.bralerix.main.android.customview.refresh.IFootView;
import com.bralerix.main.android.customview.refresh.IHeadView;
import com.bralerix.main.android.customview.refresh.state.IState;

public interface IStateStrategy extends IState{
    void setViews(IHeadView head, IFootView foot);
    void handleScrollChange(int scrollY);
    void handleStateChange(int newState);
}
