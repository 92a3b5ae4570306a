/*
 * Shows a ranking list of users, with the current user's own rank inserted above it as a header
 * row. initView creates the presenter and adapter and passes both to a ListViewHelper, and
 * loadData asks the presenter for a refresh. The presenter is given this fragment as its
 * StarRankView and calls back into showSelfRank and showList. showList replaces the rows on a
 * refresh and appends them otherwise. Push refresh is switched off on the helper's refresh layout.
 */
package com.bralerix.main.android.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bralerix.main.android.R;
import com.bralerix.main.android.adapter.StarRankAdapter;
import com.bralerix.main.android.core.common.ListViewHelper;
import com.bralerix.main.android.core.star.StarModel;
import com.bralerix.main.android.core.star.StarRankPresenter;
import com.bralerix.main.android.core.star.StarRankView;
import com.bralerix.main.android.databean.StarRankUserBean;
import com.bralerix.main.android.fragment.base.BaseViewFragment;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public class StarRankFragment extends BaseViewFragment implements StarRankView {
    private ListViewHelper listHelper;
    private StarRankPresenter presenter;
    private StarRankAdapter adapter;

    /**
     * The arguments bundle is empty, and nothing in this class reads it back.
     */
    public static StarRankFragment newInstance() {
        Bundle args = new Bundle();
        StarRankFragment fragment = new StarRankFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_list;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        presenter = new StarRankPresenter(this, requestManager, StarModel.getInstance());
        adapter = new StarRankAdapter(getContext(), requestManager);
        // The helper gets both the adapter and the presenter, but the adapter is still set on the
        // helper's recycler view directly on the next line.
        listHelper = new ListViewHelper(rootView, adapter, presenter, -1, -1);
        listHelper.recyclerView.setAdapter(adapter);

        // getDimension returns pixels as a float, and the int cast drops the fraction. For
        // example, 22.5 px becomes 22.
        int paddingHor = (int) getResources().getDimension(R.dimen.dp_15);
        final int dividerSize = (int) getResources().getDimension(R.dimen.dp_0_5);
        final int edgeSize = (int) getResources().getDimension(R.dimen.dp_7);
        // The first divider spans the full width and is thicker than the others
        listHelper.recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .colorResId(R.color.divider)
                .marginProvider(new HorizontalDividerItemDecoration.MarginProvider() {
                    @Override
                    public int dividerLeftMargin(int position, RecyclerView parent) {
                        return getDividerMargin(position);
                    }

                    @Override
                    public int dividerRightMargin(int position, RecyclerView parent) {
                        return getDividerMargin(position);
                    }

                    int getDividerMargin(int position) {
                        // Position 0 gets no side margin so it runs edge to edge. Position 3, for
                        // example, is inset by paddingHor on both sides.
                        return position == 0 ? 0 : paddingHor;
                    }
                })
                .sizeProvider((position, parent) -> position != 0 ? dividerSize : edgeSize)
                .build());
        listHelper.refreshLayout.setIsEnablePushRefresh(false);

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void loadData() {
        // Requests a refresh from the presenter, passing the helper's state layout.
        presenter.requestRefresh(listHelper.stateLayout);
    }

    @Override
    public void showSelfRank(StarRankUserBean selfRankUser) {
        // The incoming rank is lowered by one to a 0-based position (5 becomes 4, which the row
        // shows as 5). The bean itself is changed, so calling this twice lowers it twice.
        int mRank = selfRankUser.getRanking() - 1;
        selfRankUser.setRanking(mRank);

        // With a null parent, the layout params declared on the layout's root element are not
        // applied to headerView.
        View headerView = getLayoutInflater().inflate(R.layout.item_star_rank_self, null);
        StarRankAdapter.StarRankViewHolder vh = new StarRankAdapter.StarRankViewHolder(headerView);
        vh.bind(selfRankUser.getRanking(), selfRankUser, 0);
        adapter.addHeaderView(headerView);
    }

    @Override
    public void showList(@NonNull List<StarRankUserBean> starRankUser, boolean isRefresh) {
        // A refresh replaces all rows and returns early. Any other call appends the new rows after
        // the existing ones.
        if (isRefresh) {
            adapter.setAll(starRankUser);
            return;
        }
        adapter.addAll(starRankUser);
    }
}
