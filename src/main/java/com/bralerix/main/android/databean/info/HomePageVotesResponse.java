package com.bralerix.main.android.databean.info;

import com.bralerix.main.android.databean.HomePageOldVoteBean;

import java.util.List;

/**
 * Reply of app/ballot/discover.do: info is a page of discover ballots.
 */
public class HomePageVotesResponse extends BaseResponseBean {

    private List<HomePageOldVoteBean> info;

    @Override
    public List<HomePageOldVoteBean> getData() {
        return info;
    }
}
