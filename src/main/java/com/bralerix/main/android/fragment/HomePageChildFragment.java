/*
 * Shared base for the home page tab fragments: it builds the refresh layout with pull-to-load
 * disabled, a vertical list with 8dp transparent gaps, the callbacks that relay refresh results,
 * and the HomePagePresenter. Subclasses depend on initView, initListeners and initData running in
 * that order, because each uses fields the one before it set: the adapter goes on recyclerView,
 * netHintHolder is built after the callbacks, and the view registers on the presenter once it
 * exists. Each subclass supplies loadData and uses isFirstShowLoad to skip the base's first-show
 * call.
 */
package com.bralerix.main.android.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bralerix.main.android.R;
import com.bralerix.main.android.core.NetHintHolder;
import com.bralerix.main.android.core.base.ListRequestCallback;
import com.bralerix.main.android.core.base.LoadableView;
import com.bralerix.main.android.core.base.RequestCallback;
import com.bralerix.main.android.core.homepage.HomePagePresenter;
import com.bralerix.main.android.customview.refresh.RefreshLayout;
import com.bralerix.main.android.fragment.base.BaseViewFragment;
import com.bralerix.main.android.util.app.ColorUtil;
import com.bralerix.main.android.util.view.ViewUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public abstract class HomePageChildFragment extends BaseViewFragment {

    protected RefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    protected HomePagePresenter presenter;
    protected View netErrorLayer;
    protected NetHintHolder netHintHolder;
    protected ListRequestCallback refreshCallback;
    protected RequestCallback loadMoreCallback;
    protected RecyclerView.ItemDecoration itemDecoration;
    protected View footerView;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_homepage_child;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        netErrorLayer = findView(R.id.net_error_layer);
        refreshLayout = (RefreshLayout) findView(R.id.xrefreshview_homepage_child);
        recyclerView = (RecyclerView) findView(R.id.recyclerview_homepage_child);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Transparent dividers serve as 8dp spacing, and showLastDivider adds one after the last
        // item as well.
        itemDecoration = new HorizontalDividerItemDecoration.Builder(getContext())
                .color(ColorUtil.getColor(getContext(), R.color.transparent))
                .sizeProvider((position, parent) -> (int) getContext().getResources().getDimension(R.dimen.dp_8))
                .showLastDivider()
                .build();
        recyclerView.addItemDecoration(itemDecoration);
        footerView = ViewUtils.createVerticalSpacer(getActivity(), R.dimen.dp_48);

        new RefreshLayout.Builder(refreshLayout).setIsPullLoadEnable(false).build();
    }

    @Override
    protected void initListeners() {
        // netHintHolder is read only when each method runs, not now, so subclasses can assign it
        // after this point in their own initListeners.
        refreshCallback = new ListRequestCallback() {

            @Override
            public void onEmpty() {
                netHintHolder.onEmpty();
            }

            @Override
            public void onError() {
                netHintHolder.onError();
            }

            @Override
            public void onContent() {
                netHintHolder.onContent();
            }

            // Only loads reported to this callback drive the pull-to-refresh indicator; loads
            // reported straight to netHintHolder leave refreshLayout untouched.
            @Override
            public void onLoadStart() {
                refreshLayout.startRefresh();
            }

            @Override
            public void onLoadEnd() {
                refreshLayout.notifyRefreshFinish();
                netHintHolder.onLoadEnd();
            }
        };

        // Both hooks are empty, so loads given this callback show no progress through it.
        loadMoreCallback = new RequestCallback() {
            @Override
            public void onLoadStart() {

            }

            @Override
            public void onLoadEnd() {

            }
        };
    }

    @Override
    protected void initData() {
        // The host activity must implement LoadableView, or this cast throws ClassCastException;
        // subclasses call super.initData first because the presenter is only set from here on.
        presenter = new HomePagePresenter((LoadableView) getActivity(), rxManager);
    }

    private boolean firstShowLoad;

    // The base calls loadData right after the first show, but initData has already started these
    // pages' first load; a second refresh alongside it would drop its items as already shown.
    @Override
    protected void onFirstShow() {
        firstShowLoad = true;
    }

    /** True once, for the base's first-show call of loadData, which these pages skip. */
    protected boolean isFirstShowLoad() {
        boolean first = firstShowLoad;
        firstShowLoad = false;
        return first;
    }

    public HomePageFragment getHomePageFragment() {
        // The parent fragment must be a HomePageFragment, or this cast throws ClassCastException.
        return (HomePageFragment) super.getParentFragment();
    }

    public abstract void loadData();
}
