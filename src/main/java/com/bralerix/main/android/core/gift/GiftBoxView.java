/*
 * Screen contract for the gift box, extending LoadableView and GiftBoxKt. It receives user info
 * with a join-day string, novice tasks, regular tasks together with gifts, and an activity.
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
 * 收获箱视图
 */
public interface GiftBoxView extends LoadableView, GiftBoxKt {
    void showUserInfo(UserInfoBean user, String joinDay);

    void showNoviceTasks(List<NoviceTaskBean> startTaskList);

    void showTasksAndGifts(List<TaskBean> taskList, List<GiftBean> giftList);

    void showActivity(ActivityBean bean);
}
