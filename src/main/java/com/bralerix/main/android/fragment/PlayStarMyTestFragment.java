/*
 * Lists the PlayStar tests that PlayStarMyTestPresenter delivers through the PlayStarMyTestView
 * callbacks, in a vertical RecyclerView. initView binds the list and the adapter, initListener
 * wires item taps and scroll paging, and initData creates the presenter and loads the first page.
 * showMyTests replaces the whole list and shows the empty-state stub when the result is empty,
 * while appendMyTests adds later pages. onDestroy releases the presenter.
 */
package com.bralerix.main.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import com.bralerix.main.android.R;
import com.bralerix.main.android.adapter.BaseListAdapter;
import com.bralerix.main.android.adapter.PlayStarMyTestAdapter;
import com.bralerix.main.android.core.base.LoadableView;
import com.bralerix.main.android.core.playstar.PlayStarMyTestPresenter;
import com.bralerix.main.android.core.playstar.PlayStarMyTestView;
import com.bralerix.main.android.databean.PlayStarMyTestInfoBean;
import com.bralerix.main.android.fragment.base.BaseViewFragment;
import com.bralerix.main.android.util.ActivityLauncher;

import java.util.List;

/**
 * PlayStar 我的测试界面
 */
public class PlayStarMyTestFragment extends BaseViewFragment implements PlayStarMyTestView {

    private RecyclerView recyclerView;
    private ViewStub emptyStub;

    private PlayStarMyTestAdapter adapter;
    private PlayStarMyTestPresenter presenter;

    public static PlayStarMyTestFragment newInstance(){
        return new PlayStarMyTestFragment();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_play_star_test_list;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        setLazyLoad(false);

        recyclerView = (RecyclerView) findView(R.id.rv_playstar_testlist);
        emptyStub = (ViewStub) findView(R.id.vs_nodata);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        adapter = new PlayStarMyTestAdapter();

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        // Items whose recommend value is 5 open the ballot detail with the fixed arguments 3, -1
        // and null, and all others open the funny detail; neither opens while the host activity is
        // gone or finishing.
        adapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener<PlayStarMyTestInfoBean>() {
            @Override
            public void onItemClick(int position, PlayStarMyTestInfoBean object) {
                String ballotId = object.getBallotid();
                Activity activity = getActivity();
                if (activity != null && !activity.isFinishing()) {
                    if(object.getRecommend()==5){
                        ActivityLauncher.openBallotDetail(activity, ballotId, 3, -1, null);
                    }else{
                        ActivityLauncher.openFunnyDetail(activity, ballotId);
                    }
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated in onScrolled and read when scrolling stops; it starts at 0 before any
            // scroll.
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //加载更多
                    if (lastVisiblePosition + 1 == adapter.getItemCount()) {
                        presenter.loadMore();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    @Override
    protected void initData() {
        // The host activity is cast to LoadableView, so it must implement that interface or this
        // line throws ClassCastException.
        presenter = new PlayStarMyTestPresenter(this, (LoadableView) getActivity(), lifecycle);
        presenter.refresh();
    }

    @Override
    public void onDataLoaded() {
        // The layout must be set before the stub first inflates, which happens on the first
        // setVisibility(VISIBLE).
        emptyStub.setLayoutResource(R.layout.layout_playstar_mytest_nodata);
        emptyStub.setVisibility(View.VISIBLE);
    }


    @Override
    public void showMyTests(List<PlayStarMyTestInfoBean> testBeans) {
        // The stub is hidden first so a non-empty result clears an earlier empty state, and a null
        // or empty list brings it back.
        emptyStub.setVisibility(View.GONE);
        adapter.setItems(testBeans);
        if(testBeans==null || testBeans.size()==0){
            onDataLoaded();
        }
    }

    @Override
    public void appendMyTests(List<PlayStarMyTestInfoBean> testBeans) {
        // Later pages are added without touching the empty-state stub.
        adapter.addItems(testBeans);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared after release so a later null check skips it.
        if(presenter!=null){
            presenter.release();
            presenter = null;
        }
    }

}
