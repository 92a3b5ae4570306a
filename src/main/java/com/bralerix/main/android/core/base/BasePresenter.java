/*
 * Base for presenters that hold a LoadableView and an RxEventManager of subscriptions. Observables
 * subscribed through subscribe or subscribe2 share one error path, handleError, which either shows
 * a toast or, for an authentication failure, restarts at the login screen. The transformer
 * factories are meant to be composed into those observables: loadingTransformer and
 * listTransformer report load start, load end and the shape of the result to callbacks,
 * pageTransformer and listResponseTransformer advance a PageCursor, and starPointTransformer
 * reports point changes and updates the session user. detachView clears the view and cancels every
 * kept subscription, so it belongs at the end of the view's life.
 */
package com.bralerix.main.android.core.base;

import com.bralerix.main.android.R;
import com.bralerix.main.android.activity.LoginIndexActivity;
import com.bralerix.main.android.common.ActivityStack;
import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.common.ToastHelper;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.core.PageCursor;
import com.bralerix.main.android.databean.IPageItemBean;
import com.bralerix.main.android.databean.StarPointResult;
import com.bralerix.main.android.databean.UserInfoBean;
import com.bralerix.main.android.databean.info.BaseStarPointResponse;
import com.bralerix.main.android.databean.info.ListResponse;
import com.bralerix.main.android.util.ActivityLauncher;
import com.bralerix.main.android.util.Exception.AuthenticationException;
import com.bralerix.main.android.util.Exception.WebAPIException;
import com.bralerix.main.android.util.NetworkUtil;
import com.bralerix.main.android.util.RxEventHelper;
import com.orhanobut.logger.Logger;

import java.net.SocketTimeoutException;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class BasePresenter<T extends LoadableView> {
    /**
     * Set only by the three-argument constructor; the two-argument one leaves it null.
     */
    protected MessageDisplay messageDisplay;
    protected T view;
    protected RxEventManager subscriptions;

    /**
     * Both constructors end by calling attachView, so a subclass override of it runs before the
     * subclass's own fields are assigned.
     */
    protected BasePresenter(T view, RxEventManager subscriptions) {
        this.view = view;
        this.subscriptions = subscriptions;
        attachView(view);
    }

    public BasePresenter(T view, RxEventManager subscriptions, MessageDisplay messageDisplay) {
        this.view = view;
        this.subscriptions = subscriptions;
        this.messageDisplay = messageDisplay;
        attachView(view);
    }

    /**
     * Binds view to presenter
     *
     * @param view view for attaching
     */
    public void attachView(T view) {
        this.view = view;
    }

    /**
     * Unbinds view from presenter
     */
    public void detachView() {
        // Asynchronous code should check isViewAttached before using the view, since from here on
        // getView returns null.
        this.view = null;
        if (subscriptions != null) {
            subscriptions.unsubscribeAll();
        }
    }

    public boolean isViewAttached() {
        return view != null;
    }

    public T getView() {
        return view;
    }

    /**
     * Each subscription goes into subscriptions so detachView can cancel it, and every error goes
     * to handleError. Unlike detachView, this does not check subscriptions for null.
     */
    public <K> void subscribe2(Observable observable, Action1<K> action1) {
        subscriptions.addSubscription(observable.subscribe(action1, errorAction()));
    }

    /** subscribe2 with the item type taken from the observable, as CatchStarPresenter calls it. */
    public <K> void subscribe(Observable<K> observable, Action1<K> action1) {
        subscribe2(observable, action1);
    }

    /**
     * onLoadStart fires on subscribe, and onLoadEnd fires on completion or error; onLoadEnd is not
     * called when the subscriber unsubscribes first.
     */
    public <K> Observable.Transformer<K, K> loadingTransformer(final RequestCallback requestCallback) {
        return observable -> observable
                .doOnSubscribe(() -> requestCallback.onLoadStart())
                .doOnTerminate(() -> requestCallback.onLoadEnd());
    }

    /**
     * Adds result reporting to the loading hooks: each emitted item leads to exactly one of
     * onEmpty or onContent, and on an error onLoadEnd runs before onError because doOnTerminate
     * sits upstream of doOnError.
     */
    public <K> Observable.Transformer<K, K> listTransformer(final ListRequestCallback requestCallback) {
        return observable -> observable
                .doOnSubscribe(() -> requestCallback.onLoadStart())
                .doOnTerminate(() -> requestCallback.onLoadEnd())
                .doOnNext(o -> {
                    if (o == null) {
                        requestCallback.onEmpty();
                    } else {
                        // Empty means null, an empty List, or a ListResponse whose list is null or
                        // empty. For example, a ListResponse with 3 entries, or any other non-null
                        // object, counts as content.
                        if (o instanceof List) {
                            List list = (List) o;
                            if (list.size() == 0) {
                                requestCallback.onEmpty();
                                return;
                            }
                        } else if (o instanceof ListResponse) {
                            ListResponse listResponse = (ListResponse) o;
                            if (listResponse.getList() == null || listResponse.getList().size() == 0) {
                                requestCallback.onEmpty();
                                return;
                            }
                        }
                        requestCallback.onContent();
                    }
                })
                .doOnError(throwable -> requestCallback.onError());
    }

    /**
     * finished is cleared on subscribe and set again by updatePage for each emitted page;
     * PageListPresenter.loadNextPage checks this flag, and only true lets the next page load.
     */
    public Observable.Transformer<List, List> pageTransformer(final PageCursor pageCursor) {
        return observable -> observable
                .doOnSubscribe(() -> pageCursor.finished = false)
                .doOnNext(items -> updatePage(pageCursor, items))
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onError(throwable);
                    }

                    public void onError(Throwable e) {

                        // With no network the flag keeps the false value set on subscribe. With a
                        // network, a timeout sets it true so that a later next-page request is
                        // attempted again, and any other error leaves it false.
                        if (NetworkUtil.isNetworkAvailable(ActivityStack.getInstance().getCurrentActivity())) {
                            if (e instanceof SocketTimeoutException) {
                                pageCursor.finished = true;
                            } else {
                                pageCursor.finished = false;
                            }
                        }
                    }
                });
    }

    /**
     * Same cursor handling as pageTransformer, for responses that wrap their list; a null response
     * clears finished as an empty page would.
     */
    public Observable.Transformer<ListResponse, ListResponse> listResponseTransformer(final PageCursor pageCursor) {
        return observable -> observable
                .doOnSubscribe(() -> pageCursor.finished = false)
                .doOnNext(listResponse -> {
                    if (listResponse == null) {
                        pageCursor.finished = false;
                    } else {
                        List items = listResponse.getList();
                        updatePage(pageCursor, items);
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onError(throwable);
                    }

                    public void onError(Throwable e) {

                        if (NetworkUtil.isNetworkAvailable(ActivityStack.getInstance().getCurrentActivity())) {
                            if (e instanceof SocketTimeoutException) {
                                pageCursor.finished = true;
                            } else {
                                pageCursor.finished = false;
                            }
                        }
                    }
                });
    }

    /**
     * Decides from one page of items whether another page may be requested, and advances the
     * cursor when it may.
     */
    protected void updatePage(PageCursor pageCursor, List items) {
        if (items == null || items.size() == 0) {
            pageCursor.finished = false;
        } else {
            int totalSize = pageCursor.total;
            int itemSize = items.size();
            // A positive total larger than the item count clears finished. For example, total 20
            // with 5 items clears it, while 20 items, or a total of 0, sets it and advances page.
            if (totalSize > 0 && totalSize > itemSize) {
                pageCursor.finished = false;
            } else {
                // count is read before page is incremented, so it is set only from the first item
                // of page 1, and only when that item is an IPageItemBean.
                if (pageCursor.page == 1 && items.get(0) instanceof IPageItemBean) {
                    int newControl = ((IPageItemBean) items.get(0)).getMaxId();
                    pageCursor.count = newControl;
                }
                pageCursor.finished = true;
                pageCursor.page++;
                // Duplicate removal runs after page advances, and only when the cursor's dedupe
                // flag is set.
                if (pageCursor.dedupe) {
                    pageCursor.removeDuplicates(items);
                }
            }
        }
    }

    /**
     * getPointInfo must be non-null, as nothing checks it. Flag 1 negates the point and reports a
     * removal, and flag 0 reports an addition. For example, point 5 with flag 1 sends -5 both to
     * showPointRemoved and to the int event.
     */
    public <K extends BaseStarPointResponse> Observable.Transformer<K, K> starPointTransformer(final StarPointCallback callback) {
        return observable -> observable.doOnNext(bean -> {
            StarPointResult result = bean.getPointInfo();
            int point = result.getPoint();
            if (result.getFlag() == 1) {
                point = -point;
                callback.showPointRemoved(point);
            } else if (result.getFlag() == 0) {
                callback.showPointAdded(point);
            }
            // Every flag except 2 copies getUserPoint into the session user, if there is one, and
            // stores that user back.
            if (result.getFlag() != 2) {
                UserInfoBean user = UserSession.getInstance().getUser();
                if (user != null) {
                    user.setPoint(result.getUserPoint());
                    UserSession.getInstance().setUser(user, false);
                }
            }
            // The int event is sent for every flag, including those that trigger no callback.
            RxEventHelper.sendIntEvent(subscriptions, point);
        });
    }

    protected Action1<Throwable> errorAction() {
        return throwable -> handleError(throwable);
    }

    /**
     * The network check comes first, so any error while offline, an authentication failure
     * included, only shows net_error.
     */
    protected void handleError(Throwable throwable) {
        Logger.e(throwable, "handleException");

        if (!NetworkUtil.isNetworkAvailable(ActivityStack.getInstance().getCurrentActivity())) {
            ToastHelper.showToast(R.string.net_error);
        } else if (throwable instanceof AuthenticationException) {
            // Authentication failures come from RxApiHelper.responseTransformer, which throws
            // AuthenticationException for err_code 50.
            ActivityStack.getInstance().finishAllActivities();
            ActivityLauncher.startNewTask(LoginIndexActivity.class);
        } else if (throwable instanceof SocketTimeoutException) {
            ToastHelper.showToast(R.string.net_timeout);
        } else if (throwable instanceof WebAPIException) {
            // WebAPIException carries the server's msg text, so the toast shows that text
            // unchanged.
            ToastHelper.showToast(throwable.getMessage());
        } else {
            ToastHelper.showToast(R.string.net_error);
        }
    }
}
