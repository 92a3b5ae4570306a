/*
 * Shows the discover screen: a grid of head types above two swipeable pages. One page holds a list
 * whose first three entries sit in a fixed header, and the other holds a vote list that asks for
 * more when scrolled to the bottom. initView builds the tabs, both pages, their adapters and
 * listeners, then calls the presenter's initData last. Results arrive through the show methods,
 * which also stop the refresh spinner. User actions such as follows, vote choices, item clicks and
 * pull-to-refresh are handed straight to the presenter.
 */
package com.bralerix.main.android.module.discover;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.adapter.DiscoverHeadGridAdapter;
import com.bralerix.main.android.adapter.DiscoverKolAdapter;
import com.bralerix.main.android.adapter.VoteListAdapter;
import com.bralerix.main.android.base.BaseFragment;
import com.bralerix.main.android.base.BaseListDataAdapter;
import com.bralerix.main.android.customview.BottomController;
import com.bralerix.main.android.customview.DiscoverHeadContainer;
import com.bralerix.main.android.customview.DiscoverKolHeadItem;
import com.bralerix.main.android.databean.BallotDetailBean;
import com.bralerix.main.android.databean.DiscoverHeadTypeBean;
import com.bralerix.main.android.databean.KOLBallotBean;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the follow listener of both the list adapter and the three header items, so follow
 * clicks from either reach onFollowClick.
 */
public class DiscoverFragment extends BaseFragment<DiscoverPresenter> implements DiscoverContract.View
        , DiscoverKolAdapter.OnFollowClickListener, DiscoverKolHeadItem.OnFollowClickListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.img_title_back)
    ImageView iconBack;

    @BindView(R.id.txt_title)
    TextView titleText;

    @BindView(R.id.list_discover_head_type)
    DiscoverHeadContainer discoverHeadTypeView;

    @BindView(R.id.tab_discover)
    TabLayout discoverTabLayout;

    @BindView(R.id.viewpager_discover)
    ViewPager discoverViewPager;

    @BindView(R.id.swipe_discover_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.appbar_discover)
    AppBarLayout appBarLayout;

    TabPagerAdapter tabPagerAdapter;
    /**
     * These pages are not bound from the layout; initView inflates them and hands them to the
     * pager.
     */
    RecyclerView kolRecyclerView;
    RecyclerView voteRecyclerView;
    View kolHeaderView;
    /**
     * These are the three fixed slots inside kolHeaderView, found in initKolHeader.
     */
    DiscoverKolHeadItem firstItem;
    DiscoverKolHeadItem secondItem;
    DiscoverKolHeadItem thirdItem;

    private DiscoverHeadGridAdapter mDiscoverHeadGridAdapter;
    private DiscoverKolAdapter mDiscoverKolAdapter;
    private VoteListAdapter mDiscoverVoteAdapter;

    /**
     * Tab titles in page order; TabPagerAdapter reads them by position.
     */
    private List<String> titleList;

    public static DiscoverFragment getInstance() {
        return new DiscoverFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_discover_main;
    }

    @Override
    protected void initView() {
        iconBack.setVisibility(View.GONE);
        titleText.setText(R.string.activity_index_discover);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The spinner shows from the start and is cleared when showKolList or showVoteList
        // delivers data.
        swipeRefreshLayout.setRefreshing(true);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // A negative offset means the app bar has scrolled up, so pull-to-refresh only
                // works while the bar is fully expanded at offset 0.
                if (i < 0)
                    swipeRefreshLayout.setEnabled(false);
                else
                    swipeRefreshLayout.setEnabled(true);
            }
        });
        TabLayout.Tab kol = discoverTabLayout.newTab();
        String kolTitle = getString(R.string.discover_tab_kol);
        kol.setText(kolTitle);

        TabLayout.Tab vote = discoverTabLayout.newTab();
        String voteTitle = getString(R.string.discover_tab_vote);
        kol.setText(voteTitle);
        vote.setText(voteTitle);

        titleList = new ArrayList<>();
        titleList.add(kolTitle);
        titleList.add(voteTitle);

        discoverTabLayout.addTab(kol);
        discoverTabLayout.addTab(vote);
        discoverTabLayout.setupWithViewPager(discoverViewPager);

        LayoutInflater inflater = LayoutInflater.from(getContext());

        // These are inflated with no parent because the pager adds them to its container in
        // instantiateItem.
        kolRecyclerView = (RecyclerView) inflater.inflate(R.layout.layout_discover_kol_list, null);
        voteRecyclerView = (RecyclerView) inflater.inflate(R.layout.layout_discover_vote_list, null);

        // The row gets layout params from the list but is not attached to it; the adapter shows it
        // as a header.
        kolHeaderView = inflater.inflate(R.layout.item_discover_kol_head, kolRecyclerView, false);
        initKolHeader(kolHeaderView);

        //Vote刷新
        voteRecyclerView.addOnScrollListener(new BottomController(voteRecyclerView, new BottomController.OnBottomListener() {
            @Override
            public void onSlideToBottom() {
                // Each time the vote list reaches the bottom, the presenter is asked for more.
                mPresenter.onVoteSlideToBottom();
            }
        }));

        List<View> viewList = new ArrayList<>();
        viewList.add(kolRecyclerView);
        viewList.add(voteRecyclerView);
        tabPagerAdapter = new TabPagerAdapter(viewList);

        // Rebuilds the tabs from the adapter's page titles, which come from titleList.
        discoverTabLayout.setTabsFromPagerAdapter(tabPagerAdapter);
        discoverViewPager.setAdapter(tabPagerAdapter);

        mDiscoverKolAdapter = new DiscoverKolAdapter();
        // The header row goes into the list adapter, so entries past the first three appear below
        // it.
        mDiscoverKolAdapter.setHeaderView(kolHeaderView);
        mDiscoverKolAdapter.setOnFollowClickListener(this);
        Context context = getContext();
        LinearLayoutManager kolLayoutManager = new LinearLayoutManager(context);
        kolRecyclerView.setLayoutManager(kolLayoutManager);
        kolRecyclerView.setAdapter(mDiscoverKolAdapter);
        // The adapter supplies the divider size and drawable, so it must exist before this
        // decoration is built.
        kolRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                .sizeProvider(mDiscoverKolAdapter)
                .drawableProvider(mDiscoverKolAdapter)
                .build());

        mDiscoverVoteAdapter = new VoteListAdapter(getActivity());
        mDiscoverVoteAdapter.setNeedIndex(true);
        mDiscoverVoteAdapter.setNeedLessTime(true);
        mDiscoverVoteAdapter.setCloseCorner(true);
        mDiscoverVoteAdapter.setChoiceClickListener(new VoteListAdapter.OnChoiceClickListener() {
            @Override
            public void onChoiceClick(int position, String ballotid, String choiceID) {
                mPresenter.onChoiceClick(position, ballotid, choiceID);
            }
        });
        mDiscoverVoteAdapter.setOnListItemClickListener(new BaseListDataAdapter.OnListItemClickListener<BallotDetailBean>() {
            @Override
            public void onItemClick(BallotDetailBean data, int position) {
                // Only the position reaches the presenter; the clicked bean is not passed on.
                mPresenter.onHotClick(getActivity(), position);
            }
        });
        Activity activity = getActivity();
        LinearLayoutManager voteLayoutManager = new LinearLayoutManager(activity);
        voteRecyclerView.setLayoutManager(voteLayoutManager);
        voteRecyclerView.setAdapter(mDiscoverVoteAdapter);

        // This comes last so all adapters and header slots exist before results come back through
        // the show methods.
        mPresenter.initData();
    }


    /**
     * This must run on the header before showKolList, which uses all three slots without null
     * checks.
     */
    private void initKolHeader(View headerView) {
        firstItem = (DiscoverKolHeadItem) headerView.findViewById(R.id.discover_kol_head_first);
        secondItem = (DiscoverKolHeadItem) headerView.findViewById(R.id.discover_kol_head_second);
        thirdItem = (DiscoverKolHeadItem) headerView.findViewById(R.id.discover_kol_head_third);
    }

    @Override
    public void showDiscoverHeadType(List<DiscoverHeadTypeBean> headTypeBeanList) {
        // The click listener is replaced on each call; a tap passes its position and the host
        // activity to the presenter.
        discoverHeadTypeView.setHeadTypeBeanList(headTypeBeanList, new DiscoverHeadContainer.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                mPresenter.onHeadIconTypeClick(position, getActivity());
            }
        });
    }

    /**
     * Splits the list. Entries 0 to 2 fill the three fixed header items and the rest go to the
     * adapter. With 5 entries the header shows all three and the adapter gets entries 3 and 4.
     * With 2 entries the third header item stays invisible and the adapter is emptied.
     */
    @Override
    public void showKolList(List<KOLBallotBean> discoverKolHotBeanList) {
        swipeRefreshLayout.setRefreshing(false);
        int count = discoverKolHotBeanList.size();
        if (count > 0)
            kolHeaderView.setVisibility(View.VISIBLE);
        else
            kolHeaderView.setVisibility(View.GONE);
        // All three slots are hidden first, so slots filled by a longer earlier list do not stay
        // visible.
        firstItem.setVisibility(View.INVISIBLE);
        secondItem.setVisibility(View.INVISIBLE);
        thirdItem.setVisibility(View.INVISIBLE);
        for (int i = 0; i < 3 && i < count; i++) {
            switch (i) {
                case 0:
                    firstItem.setVisibility(View.VISIBLE);
                    // Each slot gets its entry, its list index and this fragment as its follow
                    // listener.
                    firstItem.initShow(discoverKolHotBeanList.get(i), i, this);
                    break;
                case 1:
                    secondItem.setVisibility(View.VISIBLE);
                    secondItem.initShow(discoverKolHotBeanList.get(i), i, this);
                    break;
                case 2:
                    thirdItem.setVisibility(View.VISIBLE);
                    thirdItem.initShow(discoverKolHotBeanList.get(i), i, this);
                    break;
            }
        }
        // With 3 or fewer entries, the adapter is given an empty list.
        if (count > 3) {
            // subList is a view backed by the caller's list, not a copy.
            List<KOLBallotBean> list = discoverKolHotBeanList.subList(3, count);
            mDiscoverKolAdapter.setDataList(list);
        } else {
            mDiscoverKolAdapter.setDataList(new ArrayList<KOLBallotBean>());
        }
    }

    @Override
    public void showVoteList(List<BallotDetailBean> discoverVoteBeanList) {
        // Either list arriving clears the spinner, even while the other is still loading.
        swipeRefreshLayout.setRefreshing(false);
        mDiscoverVoteAdapter.setDataList(discoverVoteBeanList);
    }

    @Override
    public void setRefresh(boolean state) {
        swipeRefreshLayout.setRefreshing(state);
    }

    /**
     * Does a depth-first search for the first TextView inside viewGroup, including nested groups,
     * and returns null when there is none.
     */
    private TextView getTabTextView(ViewGroup viewGroup) {
        TextView textView = null;
        int count = viewGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof TextView) {
                textView = (TextView) child;
                break;
            } else if (child instanceof ViewGroup) {
                // A nested result ends the loop only when it is non-null; otherwise the scan
                // continues with the next sibling.
                textView = getTabTextView((ViewGroup) child);
                if (textView != null) {
                    break;
                }
            }
        }
        return textView;
    }

    @Override
    public void onFollowClick(int dataPosition) {
        // Both the header items and the list adapter call this, and the position is passed on
        // unchanged.
        mPresenter.onFollowClick(dataPosition);
    }

    @Override
    public void onRefresh() {
        // Called by the SwipeRefreshLayout on a pull; the presenter decides what to load.
        mPresenter.onRefresh();
    }

    /**
     * Pages over the two prebuilt views, using the views themselves as page keys.
     */
    public class TabPagerAdapter extends PagerAdapter {
        List<View> views;

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added but keeps it in views, so it can be
            // added again.
            container.removeView(views.get(position));
        }

        public TabPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = views.get(position);
            container.addView(v);
            // Returns the view itself as the page key, which isViewFromObject then matches by
            // identity.
            return views.get(position);
        }

        @Override
        public int getCount() {
            // Fixed at 2, matching the two entries in views and titleList; a position past either
            // list would throw.
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }
    }
}
