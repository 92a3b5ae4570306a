/*
 * Prepares the play-star home screen as soon as it is constructed. It marks the user's first
 * visit, greets the user by nickname and schedules a loading-state change after a delay. The
 * delayed calls and the model's visit request are registered with the shared RxEventManager, so
 * release cancels any that are still pending through unsubscribeAll.
 */
package com.bralerix.main.android.core.playstar;

import android.support.annotation.NonNull;

import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.core.callback.IndexCallback;
import com.bralerix.main.android.databean.UserDicBean;
import com.bralerix.main.android.databean.UserInfoBean;
import com.bralerix.main.android.util.Prefs;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * @ClassName: PlayStarPresenter2
 * @Description: 爱玩星球主页presenter
 */
public class PlayStarPresenter2 implements IndexCallback {
    private PlayStarActionListener view;
    private PlayStarModel playStarModel;
    private RxEventManager dataManager;

    /**
     * Its single %s is filled with the session user's nickname.
     */
    private final String greeting = "Hello，%s\n欢迎来到爱玩星球\n每天定时投喂能量球，会有惊喜喔！\n\n这里记录着你每一步自我成长。";
    public PlayStarPresenter2(@NonNull PlayStarActionListener v, RxEventManager dataManager) {
        view = v;
        this.dataManager = dataManager;
        this.playStarModel = new PlayStarModel(dataManager);
        checkUserState();
    }

    public void checkUserState() {
        UserDicBean dicBean = UserSession.getInstance().getUserDic();
        UserInfoBean userInfoBean = UserSession.getInstance().getUser();
        // A missing dictionary or a zero visit count is treated as a first visit. This check runs
        // even when no user is stored.
        if (dicBean == null || dicBean.into_star_count ==0) {
            initStarCount();
        }
        if (userInfoBean == null) {
            return;
        }

        // With no birthday set (zero or less), showLoading fires after 3 seconds. Otherwise
        // onRetry runs at once and hideLoading fires after 4.5 seconds. Both delayed calls run on
        // the main thread.
        if (userInfoBean.getBirthday() <= 0) {
            view.showToast(String.format(greeting, userInfoBean.getNickname()));
            dataManager.addSubscription(Observable.just(0)
                    .delay(3, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(integer -> view.showLoading()));
        } else {
            view.onRetry();
            view.showToast(String.format(greeting, userInfoBean.getNickname()));
            dataManager.addSubscription(Observable.just(0)
                    .delay(4500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(integer -> view.hideLoading()));
        }
    }

    public void initStarCount() {
        playStarModel.loadDollInfo(1);
        //不等请求完成，直接更新用户状态
        UserDicBean dicBean = new UserDicBean();
        dicBean.into_star_count = 1;
        UserInfoBean userInfoBean = UserSession.getInstance().getUser();
        if (userInfoBean != null) {
            userInfoBean.setUserDicBean(dicBean);
            Prefs.saveLoginBean(userInfoBean);
        }
    }

    @Override
    public void onEvent(int code, Object data) {

    }

    @Override
    public void onItemRemoved(int position) {

    }

    public void release() {
        if(playStarModel != null) {
            playStarModel.release();
        }
        if(dataManager != null) {
            dataManager.unsubscribeAll();
        }
    }
}
