/*
 * Contract for the list HomePagePresenter fills from getThirdVotes: replaced on refresh, appended
 * on load-more, and sent forwarded RxEvents.
 */
package com.bralerix.main.android.core.homepage;

import com.bralerix.main.android.core.base.BaseView;
import com.bralerix.main.android.databean.HomePageThirdBean;
import com.bralerix.main.android.databean.rxbean.RxEvent;

import java.util.List;

public interface HomePageThirdView extends BaseView {
    void showThirdVotes(List<HomePageThirdBean> list);

    void appendThirdVotes(List<HomePageThirdBean> list);

    void handleRxEvent(RxEvent rxEvent);
}
