/*
 * Contract for the old-votes list on the home page: HomePagePresenter replaces its items on
 * refresh, appends on load-more and forwards RxEvents.
 */
package com.bralerix.main.android.core.homepage;

import com.bralerix.main.android.core.base.BaseView;
import com.bralerix.main.android.databean.HomePageOldVoteBean;
import com.bralerix.main.android.databean.rxbean.RxEvent;

import java.util.List;

public interface HomePageOldVoteView extends BaseView{
    void showOldVotes(List<HomePageOldVoteBean> lists);

    void appendOldVotes(List<HomePageOldVoteBean> lists);

    void handleRxEvent(RxEvent rxEvent);

}
