package com.bralerix.main.android.core.playstar;

import com.bralerix.main.android.core.base.BaseView;
import com.bralerix.main.android.databean.PlayStarMyTestInfoBean;

import java.util.List;

/**
 * 我的测试
 */
public interface PlayStarMyTestView extends BaseView {

    /**
     * 显示刷新的我的测试列表
     * @param tests    测试列表
     */
    void showMyTests(List<PlayStarMyTestInfoBean> tests);

    /**
     * 显示增量加载的我的测试列表
     * @param tests   测试列表
     */
    void appendMyTests(List<PlayStarMyTestInfoBean> tests);

    /**
     * 当数据加载完成
     */
    void onDataLoaded();
}
