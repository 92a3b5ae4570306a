/*
 * Contract for the home page banner area: HomePagePresenter hands it banners, topic items, the
 * lottery notice text with its duration, and forwarded RxEvents.
 */
package com.bralerix.main.android.core.homepage;

import com.bralerix.main.android.core.base.BaseView;
import com.bralerix.main.android.databean.HomePageBannerItemBean;
import com.bralerix.main.android.databean.rxbean.RxEvent;

import java.util.List;

public interface HomePageBannerView extends BaseView {
    void showBanners(List<HomePageBannerItemBean> banners);

    void showTopics(List topics, boolean needBanner);

    void showNotice(String content, int duration);

    void handleRxEvent(RxEvent event);
}
