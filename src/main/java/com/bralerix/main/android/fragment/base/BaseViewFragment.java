/*
 * Keeps one root view for the fragment's whole life and gates a one-time load on three flags.
 * prepared is set once the view is built, loaded once the load has started, and lazyLoad decides
 * whether visibility is also needed. onCreateView and setUserVisibleHint both try the load, so
 * whichever comes last triggers it. Page analytics start and end are paired across resume, pause
 * and visibility changes. Every LoadableView call is passed to the activity, or dropped when there
 * is none.
 */
package com.bralerix.main.android.fragment.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.core.base.LoadableView;
import com.bralerix.main.android.util.ToastPresenter;
import com.bralerix.main.android.util.analytics.UmengAnalytics;

/**
 * Base of the live app's fragments. The root view is built once: initView (or initViews), then
 * initListeners (or initListener), then initData. loadData, after onFirstShow, runs the first time
 * the page is visible, or right after initData once setLazyLoad(false) was called. Loading states
 * go to the host activity when it is a LoadableView.
 */
public abstract class BaseViewFragment extends Fragment implements LoadableView {

    /**
     * Reused when the view is requested again, so initView, initListeners and initData run once
     * per fragment instance, not once per view creation.
     */
    protected View rootView;
    /**
     * One subscription manager under the names the subclasses use; released in onDestroy.
     */
    protected RxEventManager rxManager;
    protected RxEventManager requestManager;
    protected RxEventManager lifecycle;
    protected ToastPresenter hostView;

    /**
     * setLazyLoad(false) must be called before tryFirstLoad runs, for example in initView or
     * initData, to load on view creation.
     */
    private boolean lazyLoad = true;
    private boolean prepared;
    /**
     * Set before onFirstShow and loadData run, so a re-entrant call cannot load twice; it is never
     * reset, so a reused view does not load again.
     */
    private boolean loaded;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rxManager = new RxEventManager();
        requestManager = rxManager;
        lifecycle = rxManager;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On a later onCreateView the cached view may still be attached to its old parent; it is
        // detached first because a view that has a parent cannot be added to a new container.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            hostView = new ToastPresenter(getActivity(), rxManager);
            initView(rootView, savedInstanceState);
            initListeners();
            initData();
            prepared = true;
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        // Runs on every view creation; once the first load has happened, the loaded flag turns
        // later calls into no-ops.
        tryFirstLoad();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            tryFirstLoad();
        }
        // isResumed keeps hints that arrive outside resume from being tracked, since onResume and
        // onPause cover those; swiping from page A to B while resumed ends A and starts B.
        if (isResumed()) {
            trackPage(isVisibleToUser);
        }
    }

    private void tryFirstLoad() {
        if (prepared && !loaded && (!lazyLoad || getUserVisibleHint())) {
            loaded = true;
            onFirstShow();
            loadData();
        }
    }

    /**
     * false loads as soon as the view is built instead of waiting until the page is shown.
     */
    protected void setLazyLoad(boolean lazyLoad) {
        this.lazyLoad = lazyLoad;
    }

    protected abstract int getLayoutId();

    protected void initView(View rootView, Bundle savedInstanceState) {
        initViews(rootView, savedInstanceState);
    }

    protected void initViews(View rootView, Bundle savedInstanceState) {
    }

    protected void initListeners() {
        initListener();
    }

    protected void initListener() {
    }

    protected void initData() {
    }

    protected void onFirstShow() {
    }

    protected void loadData() {
    }

    protected <V extends View> V findView(int id) {
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // at the caller; rootView is null before onCreateView.
        return (V) rootView.findViewById(id);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            trackPage(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            trackPage(false);
        }
    }

    private void trackPage(boolean start) {
        if (start) {
            UmengAnalytics.startPage(getClass().getSimpleName());
        } else {
            UmengAnalytics.endPage(getClass().getSimpleName());
        }
    }

    @Override
    public void onDestroy() {
        rxManager.unsubscribeAll();
        super.onDestroy();
    }

    /**
     * null when the fragment is detached or its activity is not a LoadableView; each forwarding
     * method below then does nothing.
     */
    private LoadableView host() {
        Activity activity = getActivity();
        return activity instanceof LoadableView ? (LoadableView) activity : null;
    }

    @Override
    public void showEmptyState(int messageRes) {
        LoadableView host = host();
        if (host != null) host.showEmptyState(messageRes);
    }

    @Override
    public void showErrorState(int messageRes) {
        LoadableView host = host();
        if (host != null) host.showErrorState(messageRes);
    }

    @Override
    public void showContent() {
        LoadableView host = host();
        if (host != null) host.showContent();
    }

    @Override
    public void hideLoading() {
        LoadableView host = host();
        if (host != null) host.hideLoading();
    }

    @Override
    public void showRetry() {
        LoadableView host = host();
        if (host != null) host.showRetry();
    }

    @Override
    public void setReloadListener(View.OnClickListener listener) {
        LoadableView host = host();
        if (host != null) host.setReloadListener(listener);
    }

    @Override
    public void showLoading() {
        LoadableView host = host();
        if (host != null) host.showLoading();
    }

    @Override
    public void hideContent() {
        LoadableView host = host();
        if (host != null) host.hideContent();
    }

    @Override
    public void clearList() {
        LoadableView host = host();
        if (host != null) host.clearList();
    }
}
