/*
 * Base fragment that inflates its layout once and reuses that root view. Each time a view is
 * requested, it runs initView, initListeners and loadData in that order. Every onCreateView
 * unsubscribes the previous requestManager, then creates a new one along with a new loadingHelper,
 * and onDestroy unsubscribes the current manager. Page tracking starts and ends with resume, pause
 * and changes of the user-visible hint, unless setStatEnabled(false) has been called.
 */
package com.bralerix.main.android.fragment.base;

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

public abstract class BaseFragment extends Fragment implements LoadableView {
    protected RxEventManager requestManager;
    protected View rootView;
    protected ToastPresenter loadingHelper;

    /**
     * trackPage checks this flag. While it is false, no page start or end is reported.
     */
    private boolean statEnabled = true;

    protected void setStatEnabled(boolean enabled) {
        statEnabled = enabled;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The root view is reused; detach it from a previous parent before returning it again
        if(rootView == null){
            // Inflated without attaching to the container, because the fragment system adds the
            // returned view itself.
            rootView = inflater.inflate(getLayoutId(), container, false);
        }

        if (rootView.getParent() != null)
            ((ViewGroup) rootView.getParent()).removeView(rootView);

        // The old manager is unsubscribed before it is replaced, so only one live manager is held
        // at a time.
        if (requestManager != null)
            requestManager.unsubscribeAll();
        requestManager = new RxEventManager();
        loadingHelper = new ToastPresenter(getActivity(), requestManager);
        // initListeners runs before loadData so that listeners built there exist when the first
        // load starts.
        initView(rootView, savedInstanceState);
        initListeners();
        loadData();
        return rootView;
    }

    protected abstract int getLayoutId();
    protected abstract void initView(View view, Bundle savedInstanceState);
    protected abstract void initListeners();
    protected abstract void loadData();

    protected <V extends View>V findView(int id){
        // The cast is unchecked. Asking for the wrong view type throws a ClassCastException at the
        // caller's assignment.
        return (V)rootView.findViewById(id);
    }

    @Override
    public void onDestroy() {
        requestManager.unsubscribeAll();
        super.onDestroy();
    }

    private String getPageName(){
        return this.getClass().getSimpleName();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a page that is visible to the user is tracked on resume and pause.
        if (getUserVisibleHint())
            trackPage(true, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint())
            trackPage(false, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only applies while resumed. Before that, onResume reports the start itself.
        if (isResumed())
            trackPage(isVisibleToUser, true);
    }

    public void trackPage(boolean isStart, boolean autoResume) {
        if (statEnabled) {
            if (isStart)
                UmengAnalytics.startPage(getPageName());
            else
                UmengAnalytics.endPage(getPageName());
        }
    }

    protected LoadableView getViewDisplay() {
        // Throws a RuntimeException if the host activity is not a LoadableView. That includes a
        // null activity before attach, which fails the instanceof check.
        if (!(getActivity() instanceof LoadableView)) {
            throw new RuntimeException("容器Activity没有实现IViewDisplay接口");
        }
        return (LoadableView) getActivity();
    }
}
