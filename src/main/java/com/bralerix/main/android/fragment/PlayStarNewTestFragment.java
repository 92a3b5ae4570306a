/*
 * Lists the newest PlayStar tests that PlayStarNewTestPresenter delivers through the
 * PlayStarNewTestView callbacks, in a vertical RecyclerView that shares its layout with the
 * my-tests page. initView binds the list and the adapter, initListener wires item taps and scroll
 * paging, and initData creates the presenter and loads the first page. The presenter signals an
 * empty result through onNewTestsLoaded, which clears the list and shows the empty-state stub, and
 * showNewTestList hides the stub again for a new list.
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
import com.bralerix.main.android.adapter.PlayStarNewTestAdapter;
import com.bralerix.main.android.core.base.LoadableView;
import com.bralerix.main.android.core.playstar.PlayStarNewTestPresenter;
import com.bralerix.main.android.core.playstar.PlayStarNewTestView;
import com.bralerix.main.android.databean.PlayStarNewTestInfoBean;
import com.bralerix.main.android.fragment.base.BaseViewFragment;
import com.bralerix.main.android.util.ActivityLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * PlayStar 最新测试界面
 */
public class PlayStarNewTestFragment extends BaseViewFragment implements PlayStarNewTestView{

    private RecyclerView recyclerView;
    private ViewStub emptyStub;

    private PlayStarNewTestAdapter adapter;
    private PlayStarNewTestPresenter presenter;

    public static PlayStarNewTestFragment newInstance(){
        return new PlayStarNewTestFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_play_star_test_list;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        setLazyLoad(false);

        emptyStub = (ViewStub) findView(R.id.vs_nodata);
        recyclerView = (RecyclerView) findView(R.id.rv_playstar_testlist);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        adapter = new PlayStarNewTestAdapter();

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        // Items whose recommend value is 5 open the ballot detail with the fixed arguments 3, -1
        // and null, and others open the funny detail, but only while the host activity is alive.
        adapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener<PlayStarNewTestInfoBean>() {
            @Override
            public void onItemClick(int position, PlayStarNewTestInfoBean object) {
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
            //设置变量，记录下RecyclerView中最后一个可见条目的位置
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When scrolling stops on the last item, for example index 9 of 10 items, the
                    // next page is requested; presenter must already be created by initData.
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
        // The host activity must implement LoadableView, or this cast throws ClassCastException.
        presenter = new PlayStarNewTestPresenter(this, (LoadableView) getActivity(), lifecycle);
        presenter.refresh();
    }

    @Override
    public void onNewTestsLoaded() {
        // The adapter is emptied before the stub shows, so old rows are not left visible under the
        // empty state.
        adapter.setItems(new ArrayList<PlayStarNewTestInfoBean>());
        // The layout must be set before the stub's first inflation, which the next line triggers.
        emptyStub.setLayoutResource(R.layout.layout_playstar_newtest_nodata);
        emptyStub.setVisibility(View.VISIBLE);
    }


    @Override
    public void showNewTestList(List<PlayStarNewTestInfoBean> newTestBeans) {
        // Unlike the my-tests page, an empty list here does not bring the stub back; only
        // onNewTestsLoaded shows it.
        emptyStub.setVisibility(View.GONE);
        adapter.setItems(newTestBeans);
    }

    @Override
    public void appendNewTests(List<PlayStarNewTestInfoBean> newTestBeans) {
        // Later pages are added to the end without touching the empty-state stub.
        adapter.addItems(newTestBeans);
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
