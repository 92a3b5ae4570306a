package com.bralerix.main.android.databean.info;

import com.bralerix.main.android.databean.HomePageBannerItemBean;

import java.util.List;

/**
 * Reply of adwords/focusList.do: info is the list of home banners.
 */
public class HomePageBannerResponse extends BaseResponseBean {

    private List<HomePageBannerItemBean> info;

    @Override
    public List<HomePageBannerItemBean> getData() {
        return info;
    }
}
