/*
 * Feeds the chat dialog screen with the user's points, the star man and a rotating set of dialog
 * lines. loadDialog fetches dialogs from the repository and falls back to the cache on error.
 * showDialogs then shows the first line and swaps in a random one every four seconds. A star man
 * missing from the session is requested from UserInitModel and arrives later as an RxEvent with
 * code 750, which registerListeners handles. Subscriptions go into the shared subscriptions
 * holder, and release drops the view and the repository.
 */
package com.bralerix.main.android.core.playstar;

import android.support.annotation.NonNull;

import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.core.base.BasePresenter;
import com.bralerix.main.android.core.userinit.UserInitModel;
import com.bralerix.main.android.databean.PlayStarDialogBean;
import com.bralerix.main.android.databean.PlayStarDialogDetailBean;
import com.bralerix.main.android.databean.StarManBean;
import com.bralerix.main.android.databean.UserInfoBean;
import com.bralerix.main.android.databean.rxbean.RxEvent;
import com.bralerix.main.android.util.cache.AppPrefs;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 盖聊对话框
 */
public class PlayStarDialogPresenter extends BasePresenter<PlayStarDialogView> {

    private UserInfoBean userInfo;

    /**
     * Only triggers loading; the loaded star man comes back through the event bus, not as a return
     * value.
     */
    private UserInitModel starManRepo = new UserInitModel();

    private StarManBean starMan;

    private PlayStarDialogView view2;

    /**
     * Mirrors the persisted main-click flag; markGuideShown sets both the field and the stored
     * flag.
     */
    private boolean guideShown = false;

    private PlayStarModel repository;


    /**
     * Points are pushed to the view and listeners registered before the guide flag is read, so the
     * view receives the status during construction.
     */
    public PlayStarDialogPresenter(@NonNull PlayStarDialogView view, RxEventManager rxEventManager) {
        super(view, rxEventManager);
        view2 = view;
        repository = new PlayStarModel(rxEventManager);
        showPoints();
        registerListeners();
        guideShown = AppPrefs.isPlaystarMainClicked();
    }

    public void markGuideShown() {
        guideShown = true;
        AppPrefs.setPlaystarMainClicked(guideShown);
    }

    public void showPoints() {
        userInfo = UserSession.getInstance().getUser();
        String p = "";
        // Zero or negative points show as an empty string: 0 gives "" and 12 gives "12".
        if (userInfo.getPoint() > 0) {
            p = String.valueOf(userInfo.getPoint());
        }
        getView().showStatus(p);
    }


    public void refresh() {

    }

    /**
     * 记录指引标记
     */
    public void showGuide() {
        // Sets a separate named flag and leaves guideShown unchanged.
        AppPrefs.setFlag("GUIDE_PLAYSTARMAIN");
    }


    public void loadStarMan() {
        starMan = UserSession.getInstance().getStarMan();
        if (starMan == null) {
            starManRepo.loadStartMan(UserSession.getInstance().getUser());
        } else {
            view2.showStarManInfo(starMan);
        }
    }

    /**
     * 加载盖聊对话框
     */
    public void loadDialog() {
        Observable<PlayStarDialogBean> observable = repository.loadDialog();
        subscriptions.addSubscription(observable.subscribe(new Subscriber<PlayStarDialogBean>() {
            @Override
            public void onNext(PlayStarDialogBean dialogs) {
                showDialogs(dialogs);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // After the error is reported the cached dialogs are shown, so a failed fetch
                // still fills the dialog.
                handleError(e);
                loadRandomDialog();
            }
        }));
    }

    /**
     * 加载随机对话
     */
    public void loadRandomDialog() {
        Subscription subscription = repository.loadDialogCache()
                .subscribe(new Action1<PlayStarDialogBean>() {
                    @Override
                    public void call(PlayStarDialogBean dialog) {
                        showDialogs(dialog);
                    }
                });
        subscriptions.addSubscription(subscription);
    }

    private void showDialogs(final PlayStarDialogBean dialog) {
        // A null bean or an empty list shows nothing and starts no timer.
        if (dialog == null || dialog.getStarmanSays() == null
                || dialog.getStarmanSays().size() == 0) {
            return;
        }
        view2.showDialog(dialog.getStarmanSays().get(0));

        // The first tick comes four seconds after the first line, then one every four seconds.
        // Ticks the main thread cannot take are dropped. Each call starts another timer, which
        // runs until the subscriptions are cleared.
        Subscription subscription = Observable.interval(4, 4, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long i) {
                        // A null random pick skips that tick and leaves the previous line on
                        // screen.
                        PlayStarDialogDetailBean d = dialog.getRomdonDialog();
                        if (d != null) {
                            view2.showDialog(d);
                        }
                    }
                });
        subscriptions.addSubscription(subscription);
    }

    private void registerListeners() {

        subscriptions.subscribe5("RxEvent", o -> {
                    if (o instanceof RxEvent) {
                        RxEvent event = (RxEvent) o;
                        // Code 750 carries the star man in objArg1; a null value triggers a fresh
                        // load instead of clearing the view.
                        if (event.code == 750) {
                            starMan = (StarManBean) event.objArg1;
                            if (starMan == null) {
                                starManRepo.loadStartMan(UserSession.getInstance().getUser());
                            } else {
                                view2.showStarManInfo(starMan);
                            }
                        }
                    }
                }
        );
    }

    public void release() {
        view2 = null;
        if (repository != null) {
            repository.release();
            repository = null;
        }
    }
}
