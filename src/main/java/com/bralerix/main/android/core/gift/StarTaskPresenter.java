/*
 * Presenter for a gift screen: it loads gifts and city star tasks together, passes them and the
 * unfinished novice tasks to the GiftBoxView, and shows the user's point total under a title
 * chosen by whether the points are zero. It also opens the order page for a gift after a remote
 * exchange check. All Rx work goes into the inherited subscriptions holder, and the constructor
 * already subscribes to int events, so the point header refreshes whenever one is posted.
 */
package com.bralerix.main.android.core.gift;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.bralerix.main.android.R;
import com.bralerix.main.android.activity.OrderGiftActivity;
import com.bralerix.main.android.api.ChangeInfoApi;
import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.common.ToastHelper;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.core.base.BasePresenter;
import com.bralerix.main.android.core.base.ListRequestCallback;
import com.bralerix.main.android.core.gift2.GiftHandler;
import com.bralerix.main.android.databean.ActivityBean;
import com.bralerix.main.android.databean.GiftBean;
import com.bralerix.main.android.databean.NoviceTaskBean;
import com.bralerix.main.android.databean.UserInfoBean;
import com.bralerix.main.android.databean.info.CityStarTaskResponse;
import com.bralerix.main.android.util.ActivityLauncher;
import com.bralerix.main.android.util.RxEventHelper;
import com.bralerix.main.android.util.cache.AppPrefs;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class StarTaskPresenter extends BasePresenter<GiftBoxView> implements GiftHandler {

    /**
     * Created on the first openGiftPanel call and reused after that.
     */
    private ChangeInfoApi giftService;
    private ExchangeModel taskRepository;
    /**
     * Set only by refreshStarPoints; the event handler in observeStarPoints reads the session into
     * a local instead and leaves this field unchanged.
     */
    private UserInfoBean userInfo;

    public StarTaskPresenter(GiftBoxView view, RxEventManager rxEventManager, ExchangeModel taskRepository) {
        super(view, rxEventManager);
        this.taskRepository = taskRepository;
        // Subscribing here means header updates start as soon as the presenter exists, before any
        // explicit refreshStarPoints call.
        observeStarPoints();
    }

    public void showInviteActivity() {
        // Nothing is shown when no bean is cached under this key.
        ActivityBean bean = AppPrefs.loadJson("ACTIVITY_INVITE_TEST", ActivityBean.class);
        if (bean != null) {
            getView().showActivity(bean);
        }
    }

    public void loadStarTasks(ListRequestCallback callback) {
        Observable<List<GiftBean>> giftList = taskRepository.getGiftList();
        Observable<CityStarTaskResponse> taskList = taskRepository.getCityStarTasks();
        // zip waits for one emission from each source and packs them into a raw list in a fixed
        // order: index 0 holds the gift list and index 1 the task response. An error from either
        // source goes to errorAction instead.
        Observable<List> offers = Observable.zip(giftList, taskList, (list, starTask) -> {
            List offer = new ArrayList();
            offer.add(list);
            offer.add(starTask);
            return offer;
        });
        subscriptions.addSubscription(offers.compose(listTransformer(callback)).subscribe(result -> {
            // The casts rely on the order in which the zip function added the items, so changing
            // one side means changing both.
            CityStarTaskResponse taskResponse = (CityStarTaskResponse) result.get(1);
            getView().showTasksAndGifts(taskResponse.getInfo().getTaskInfo(), (List<GiftBean>) result.get(0));
            // The novice list is taken from the same response and filtered in place before it is
            // shown.
            showNoviceTasks(taskResponse.getInfo().getNewbieTask());
        }, errorAction()));
    }

    /**
     * Mutates the given list, so the caller's list loses its completed entries too; the list must
     * not be null.
     */
    public void showNoviceTasks(List<NoviceTaskBean> noviceTaskBeans) {
        // Drop completed tasks from the list
        for (int index = 0; index < noviceTaskBeans.size(); index++) {
            NoviceTaskBean bean = noviceTaskBeans.get(index);
            if (bean.isCompleted()) {
                noviceTaskBeans.remove(index);
                // Stepping back keeps the element that shifted into this slot from being skipped;
                // for [done, done, open] both done entries are removed and only open remains.
                index--;
            }
        }
        getView().showNoviceTasks(noviceTaskBeans);
    }

    public void refreshStarPoints() {
        userInfo = UserSession.getInstance().getUser();
        // A null user and a user with zero points both get the first title; any other point total
        // gets the second.
        String title = (userInfo == null || userInfo.getPoint() == 0)
                ? "星光可兑换礼品喔！去收集星光吧！" : "可用星光总数";
        getView().showUserInfo(userInfo, title);
    }

    private void observeStarPoints() {
        // The event's int value is ignored; the handler rereads the session user and repeats the
        // title choice made in refreshStarPoints.
        RxEventHelper.onIntEvent(subscriptions, value -> {
            UserInfoBean userInfo = UserSession.getInstance().getUser();
            String title = (userInfo == null || userInfo.getPoint() == 0)
                    ? "星光可兑换礼品喔！去收集星光吧！" : "可用星光总数";
            getView().showUserInfo(userInfo, title);
        });
    }

    @Override
    public void openGiftPanel(Activity activity, GiftBean gift) {
        // Returns before any toast is shown or any request is made.
        if (activity == null) return;
        if (giftService == null) {
            giftService = new ChangeInfoApi();
        }
        ToastHelper.showDelayed(R.string.loading);
        // A null response and a request error both end in the server-error toast, and no page is
        // opened.
        subscriptions.addSubscription(
                giftService.fetchChangeInfo().subscribe(changeInfo -> {
                    ToastHelper.showLoading();
                    if (changeInfo == null) {
                        ToastHelper.showServerError();
                        return;
                    }
                    // A value of 1 blocks the exchange and only shows the server message, with a
                    // default text filled in when it is empty; any other value opens
                    // OrderGiftActivity with the gift under the GIFT key.
                    if (changeInfo.canExchange == 1) {
                        if (TextUtils.isEmpty(changeInfo.msg)) {
                            changeInfo.msg = "达到每日兑换上线，请明天再来";
                        }
                        ToastHelper.showToast(changeInfo.msg);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("GIFT", gift);
                        ActivityLauncher.startActivityWithExtras(activity, OrderGiftActivity.class, bundle);
                    }
                }, throwable -> ToastHelper.showServerError())
        );
    }
}
