/*
 * Screen contract for a user detail page, on top of LoadableView: profile header, follower count,
 * paged activity cards, follow state and forwarded RxEvent events.
 */
package com.bralerix.main.android.core.view;

import com.bralerix.main.android.core.base.LoadableView;
import com.bralerix.main.android.databean.DetailCardBean;
import com.bralerix.main.android.databean.rxbean.RxEvent;

import java.util.List;

public interface UserDetailView extends LoadableView {
    void showUserInfo(String headUrl, String nickname, String note, String backgroundUrl);

    void showCardPage(int count);

    /**
     * offset is the value loadVotes was called with, so the view can tell the first page from
     * later ones.
     */
    void showCards(int offset, List<DetailCardBean> list);

    void showRxEvent(RxEvent rxEvent);

    void setFollowState(boolean bFollow);
}
