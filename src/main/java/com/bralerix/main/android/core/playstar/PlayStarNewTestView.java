package com.bralerix.main.android.core.playstar;

import com.bralerix.main.android.core.base.BaseView;
import com.bralerix.main.android.databean.PlayStarNewTestInfoBean;

import java.util.List;

/**
 * 最新实例
 */
public interface PlayStarNewTestView extends BaseView {

    /**
     * 显示刷新的最新的测试列表
     * @param tests      测试实例列表
     */
    void showNewTestList(List<PlayStarNewTestInfoBean> tests);

    /**
     * 显示增量加载的最新的测试列表
     * @param tests    测试列表
     */
    void appendNewTests(List<PlayStarNewTestInfoBean> tests);

    /**
     * 当数据加载完成
     */
    void onNewTestsLoaded();

}
