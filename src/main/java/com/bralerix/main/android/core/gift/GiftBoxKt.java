/*
 * Adds four show callbacks on top of LoadableView: the user header with its join-day text, the
 * novice tasks, the tasks with the gifts, and an activity.
 */
package com.bralerix.main.android.core.gift;

import com.bralerix.main.android.core.base.LoadableView;
import com.bralerix.main.android.databean.ActivityBean;
import com.bralerix.main.android.databean.GiftBean;
import com.bralerix.main.android.databean.NoviceTaskBean;
import com.bralerix.main.android.databean.TaskBean;
import com.bralerix.main.android.databean.UserInfoBean;

import java.util.List;

/**
 * What StarTaskPresenter shows on the gift box page; GiftBoxView is this contract.
 */
public interface GiftBoxKt extends LoadableView {

    void showUserInfo(UserInfoBean user, String joinDay);

    void showNoviceTasks(List<NoviceTaskBean> startTaskList);

    /**
     * Tasks and gifts arrive in a single call, so the page fills both lists together.
     */
    void showTasksAndGifts(List<TaskBean> taskList, List<GiftBean> giftList);

    void showActivity(ActivityBean bean);
}
