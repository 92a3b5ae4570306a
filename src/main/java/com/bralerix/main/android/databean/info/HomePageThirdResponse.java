package com.bralerix.main.android.databean.info;

import com.bralerix.main.android.databean.HomePageThirdBean;

import java.util.List;

/**
 * Reply of app/ballot/spiderBallot.do: info is a page of third-party (spider) ballots.
 */
public class HomePageThirdResponse extends BaseResponseBean {

    private List<HomePageThirdBean> info;

    @Override
    public List<HomePageThirdBean> getData() {
        return info;
    }
}
