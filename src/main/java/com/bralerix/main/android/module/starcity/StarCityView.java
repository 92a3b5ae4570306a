package com.bralerix.main.android.module.starcity;

import com.bralerix.main.android.core.base.LoadableView;
import com.bralerix.main.android.databean.StarCityGiftBean;
import com.bralerix.main.android.databean.StarCityTaskBean;
import com.bralerix.main.android.databean.UserInfoBean;

import java.util.List;

/**
 * The star city page: the user's header, the gift shop and the task list, each filled on its own.
 */
public interface StarCityView extends LoadableView {

    /**
     * tip is the line shown under the point count.
     */
    void showUserInfo(UserInfoBean info, String tip);

    /**
     * account is the user's star points, which decides which gifts can be afforded.
     */
    void showGifts(List<StarCityGiftBean> gifts, int account);

    void showTasks(List<StarCityTaskBean> tasks);
}
