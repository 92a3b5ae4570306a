/*
 * Presenter of the star city page with three independent loads. The user line comes synchronously
 * from UserSession, while the gifts and tasks come through StarCityModel. Each callback checks for
 * a view before drawing, and destroy only detaches the view.
 */
package com.bralerix.main.android.module.starcity;

import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.core.base.BasePresenter;
import com.bralerix.main.android.databean.StarCityGiftBean;
import com.bralerix.main.android.databean.StarCityTaskBean;
import com.bralerix.main.android.databean.UserInfoBean;

import java.util.List;

import rx.functions.Action1;

/**
 * Fills the star city page: the signed-in user with the points line, the shop's gifts and the
 * tasks.
 */
public class StarCityPresenter extends BasePresenter<StarCityView> {

    private StarCityModel model;

    public StarCityPresenter(StarCityView view, RxEventManager subscriptions, StarCityModel model) {
        super(view, subscriptions);
        this.model = model;
    }

    public void loadUserInfo() {
        UserInfoBean user = UserSession.getInstance().getUser();
        if (user != null && getView() != null) {
            // The same lines as the task centre's gift box.
            String tip = user.getPoint() == 0 ? "星光可兑换礼品喔！去收集星光吧！" : "可用星光总数";
            getView().showUserInfo(user, tip);
        }
    }

    public void loadGiftList() {
        subscribe2(model.getGifts(), new Action1<List<StarCityGiftBean>>() {
            @Override
            public void call(List<StarCityGiftBean> gifts) {
                if (getView() != null) {
                    // The points are read when the gifts arrive, not when the request starts; a
                    // missing user counts as 0.
                    UserInfoBean user = UserSession.getInstance().getUser();
                    getView().showGifts(gifts, user == null ? 0 : user.getPoint());
                }
            }
        });
    }

    public void loadTaskList() {
        subscribe2(model.getTasks(), new Action1<List<StarCityTaskBean>>() {
            @Override
            public void call(List<StarCityTaskBean> tasks) {
                if (getView() != null) {
                    // The task list is passed on exactly as converted by the model, which turns a
                    // missing list into an empty one.
                    getView().showTasks(tasks);
                }
            }
        });
    }

    public void destroy() {
        detachView();
    }
}
