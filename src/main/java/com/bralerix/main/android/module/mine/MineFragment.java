/*
 * Shows a user's profile page: a header with avatar, name, role badges and counters, and four
 * tabbed lists (followed users, fans, joined ballots, collected ballots) inside a swipe-to-refresh
 * layout. onAttach reads the user id, the own-profile flag and optional JSON user info from the
 * arguments. initView then builds the tabs and listeners and hands those values to the presenter's
 * initData. From then on, taps, tab changes, refreshes and bottom-of-list events go to the
 * presenter. The presenter answers through the show methods, each of which makes its own list the
 * visible one and builds that list's adapter on first use.
 */
package com.bralerix.main.android.module.mine;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.adapter.MineUserAdapter;
import com.bralerix.main.android.adapter.MineVoteAdapter;
import com.bralerix.main.android.base.BaseFragment;
import com.bralerix.main.android.base.BaseListDataAdapter;
import com.bralerix.main.android.customview.BottomController;
import com.bralerix.main.android.customview.EmptyContainer;
import com.bralerix.main.android.customview.MineTabView;
import com.bralerix.main.android.databean.BallotDetailBean;
import com.bralerix.main.android.databean.MineUserBean;
import com.bralerix.main.android.databean.OtherUserInfoBean;
import com.bralerix.main.android.databean.UserDetailBean;
import com.bralerix.main.android.manager.DataManager;
import com.bralerix.main.android.module.draft.DraftActivity;
import com.bralerix.main.android.module.editpersonalinfo.EditPersonalInfoActivity;
import com.bralerix.main.android.module.kolapply.KOLApplyActivity;
import com.bralerix.main.android.module.setting.SettingActivity;
import com.bralerix.main.android.util.ActivityUtil;
import com.bralerix.main.android.util.GlideUtil;
import com.bralerix.main.android.util.GsonUtil;
import com.bralerix.main.android.util.ToastUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public class MineFragment extends BaseFragment<MinePresenter> implements MineContract.View, TabLayout.OnTabSelectedListener,
        MineUserAdapter.OnFollowClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Tab indices: they match the order in which initView adds the tabs, so TabLayout positions
     * equal these values, and changeListShow switches on them.
     */
    public static final int FOLLOW = 0;
    public static final int FAN = 1;
    public static final int VOTE = 2;
    public static final int COLLECT = 3;

    /**
     * Each adapter is created on the first call of its show method and reused afterwards, so each
     * RecyclerView gets its layout manager, scroll listener and divider only once.
     */
    private MineUserAdapter mFanAdapter;
    private MineUserAdapter mFollowAdapter;
    private MineVoteAdapter mMineJoinVoteAdapter;
    private MineVoteAdapter mMineCollectVoteAdapter;

    /**
     * Stores the three values under the keys onAttach reads back; the JSON may be null or empty,
     * in which case no user-info bean is parsed.
     */
    public static MineFragment getInstance(String uid, boolean mine, String mOtherUserInfoJson) {
        MineFragment mineFragment = new MineFragment();
        Bundle bundle = new Bundle();
        bundle.putString("UID", uid);
        bundle.putBoolean("MINE", mine);
        bundle.putString("USER_INFO", mOtherUserInfoJson);
        mineFragment.setArguments(bundle);
        return mineFragment;
    }

    @BindView(R.id.tab_mine)
    TabLayout tabLayout;

    @BindView(R.id.list_follow_mine)
    RecyclerView followListView;
    @BindView(R.id.list_fan_mine)
    RecyclerView fanListView;
    @BindView(R.id.list_join_mine)
    RecyclerView joinListView;
    @BindView(R.id.list_collect_mine)
    RecyclerView collectListView;
    @BindView(R.id.appbar_mine)
    AppBarLayout mineAppBar;
    @BindView(R.id.swipe_mine_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.divider_mine_1)
    View divider1;
    @BindView(R.id.container_mine_money)
    FrameLayout moneyView;
    @BindView(R.id.container_mine_draft)
    FrameLayout draftView;
    @BindView(R.id.img_mine_edit_personal)
    ImageView editPersonalView;
    @BindView(R.id.img_mine_setting)
    ImageView settingView;
    @BindView(R.id.contanier_content_mine_empty)
    EmptyContainer emptyContainer;
    @BindView(R.id.img_usericon)
    ImageView userIcon;
    @BindView(R.id.img_kol)
    ImageView kolIcon;
    @BindView(R.id.img_vip)
    ImageView vipIcon;
    @BindView(R.id.txt_mine_user_name)
    TextView userNameView;
    @BindView(R.id.txt_mine_kolapply)
    TextView kolApplyView;
    @BindView(R.id.txt_mine_user_info)
    TextView userInfoView;
    @BindView(R.id.container_mine_function)
    ViewGroup mineFunction;

    /**
     * Inflated by hand in initView rather than bound, so showUserDetailNum, which writes into
     * them, depends on initView having run.
     */
    MineTabView followTabView;
    MineTabView fanTabView;
    MineTabView joinTabView;
    MineTabView collectTabView;

    /**
     * This default survives only when there are no arguments; with arguments, onAttach overwrites
     * it with the "UID" value, which Bundle.getString returns as null if absent.
     */
    private String mUid = DataManager.SELF_UID;
    private boolean mIsMine;
    private OtherUserInfoBean mOtherUserInfoBean;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Reading the arguments here, before the view is built, lets initView hide the own-profile
        // controls and pass all three values to the presenter.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mUid = bundle.getString("UID");
            mIsMine = bundle.getBoolean("MINE", false);
            String userInfoJson = bundle.getString("USER_INFO");
            // Gson parsing runs only for non-empty JSON; otherwise mOtherUserInfoBean stays null
            // and reaches the presenter as null.
            if (!TextUtils.isEmpty(userInfoJson)) {
                mOtherUserInfoBean = GsonUtil.getInstance().fromJson(userInfoJson, OtherUserInfoBean.class);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_main;
    }

    @Override
    protected void initView() {
        settingView.setOnClickListener(mOnClickListener);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The page opens with the spinner showing; it is cleared when the presenter calls
        // changeRefreshState(false).
        mSwipeRefreshLayout.setRefreshing(true);

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Passing tabLayout as parent with attachToRoot false gives each inflated view the
        // parent's layout params without adding it; it is attached later as a tab's custom view.
        followTabView = (MineTabView) layoutInflater.inflate(R.layout.layout_mine_tab, tabLayout, false);
        fanTabView = (MineTabView) layoutInflater.inflate(R.layout.layout_mine_tab, tabLayout, false);
        joinTabView = (MineTabView) layoutInflater.inflate(R.layout.layout_mine_tab, tabLayout, false);
        collectTabView = (MineTabView) layoutInflater.inflate(R.layout.layout_mine_tab, tabLayout, false);
        followTabView.setName(R.string.follow);
        fanTabView.setName(R.string.fans);
        joinTabView.setName(R.string.join);
        collectTabView.setName(R.string.collect);
        // The last tab hides its divider, so separators appear only between tabs.
        collectTabView.setDividerVisibility(false);
        kolApplyView.setOnClickListener(mOnClickListener);
        moneyView.setOnClickListener(mOnClickListener);
        draftView.setOnClickListener(mOnClickListener);

        // On someone else's profile the edit, settings and apply entries are removed; divider1 and
        // mineFunction are INVISIBLE rather than GONE, so the header keeps its height.
        if (!mIsMine) {
            // 不是我的
            kolApplyView.setVisibility(View.GONE);
            settingView.setVisibility(View.GONE);
            editPersonalView.setVisibility(View.GONE);
            divider1.setVisibility(View.INVISIBLE);
            mineFunction.setVisibility(View.INVISIBLE);
        }

        TabLayout.Tab followTab = tabLayout.newTab();
        followTab.setCustomView(followTabView);
        TabLayout.Tab fanTab = tabLayout.newTab();
        fanTab.setCustomView(fanTabView);
        TabLayout.Tab voteTab = tabLayout.newTab();
        voteTab.setCustomView(joinTabView);
        TabLayout.Tab collectTab = tabLayout.newTab();
        collectTab.setCustomView(collectTabView);
        // Tabs are added in FOLLOW, FAN, VOTE, COLLECT order, so getPosition() matches those
        // constants. The listener is set only after all tabs are added, so the first tab's
        // automatic selection is never reported to the presenter.
        tabLayout.addTab(followTab);
        tabLayout.addTab(fanTab);
        tabLayout.addTab(voteTab);
        tabLayout.addTab(collectTab);
        tabLayout.setOnTabSelectedListener(this);
        editPersonalView.setOnClickListener(mOnClickListener);

        // A negative offset means the app bar is partly scrolled up; refresh is disabled then, so
        // a downward swipe expands the header instead of starting a refresh, and is re-enabled
        // once the offset is back to 0.
        mineAppBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset < 0) {
                    mSwipeRefreshLayout.setEnabled(false);
                } else {
                    mSwipeRefreshLayout.setEnabled(true);
                }
            }
        });

        userIcon.setOnClickListener(mOnClickListener);
        userNameView.setOnClickListener(mOnClickListener);

        // Called last, after every view and listener exists, because the presenter's answers
        // arrive through the show methods that use them.
        mPresenter.initData(mUid, mIsMine, mOtherUserInfoBean);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Positions 0 to 3 equal FOLLOW, FAN, VOTE and COLLECT.
        mPresenter.onTabSelected(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * changeListShow(-1) takes its default branch, hiding all four lists but leaving
     * emptyContainer as it was; the container is then shown with the tab's resources. For example,
     * position 2 gives the no_vote icon with the vote hints, while an unknown position leaves all
     * three resource ids at 0.
     */
    @Override
    public void showEmptyContent(int position) {
        changeListShow(-1);
        int iconRes = 0;
        int firstHintRes = 0;
        int secondHintRes = 0;
        switch (position) {
            case 0:
                iconRes = R.drawable.no_follow;
                firstHintRes = R.string.fragment_mine_follow_empty_first;
                secondHintRes = R.string.fragment_mine_vote_empty_second;
                break;
            case 1:
                iconRes = R.drawable.no_follow;
                firstHintRes = R.string.fragment_mine_fan_empty_first;
                secondHintRes = R.string.fragment_mine_vote_empty_second;
                break;
            case 2:
                iconRes = R.drawable.no_vote;
                firstHintRes = R.string.fragment_mine_vote_empty_first;
                secondHintRes = R.string.fragment_mine_vote_empty_second;
                break;
            case 3:
                iconRes = R.drawable.no_follow;
                firstHintRes = R.string.fragment_mine_collect_empty_first;
                secondHintRes = R.string.fragment_mine_vote_empty_second;
                break;
            default:
                break;
        }

        emptyContainer.setVisibility(View.VISIBLE);
        emptyContainer.setIconRes(iconRes);
        emptyContainer.setFirstHintRes(firstHintRes);
        emptyContainer.setSecondHintRes(secondHintRes);
    }

    /**
     * On first use, wires follow taps back to this fragment and item taps to the presenter; only
     * the adapter position, not the bean, reaches the presenter.
     */
    @Override
    public void showFollowList(List<MineUserBean> resultList) {
        changeListShow(FOLLOW);
        if (mFollowAdapter == null) {
            mFollowAdapter = new MineUserAdapter();
            mFollowAdapter.setOnFollowClickListener(this);
            mFollowAdapter.setOnListItemClickListener(new BaseListDataAdapter.OnListItemClickListener<MineUserBean>() {
                @Override
                public void onItemClick(MineUserBean data, int position) {
                    mPresenter.onListItemClick(getActivity(), position);
                }
            });
            Context context = this.getContext();
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            followListView.setLayoutManager(layoutManager);
            // BottomController reports when the list is scrolled to its end; every list calls the
            // same presenter method, which receives no tab index.
            followListView.addOnScrollListener(new BottomController(followListView, new BottomController.OnBottomListener() {
                @Override
                public void onSlideToBottom() {
                    mPresenter.onSlideToBottom();
                }
            }));
            followListView.setAdapter(mFollowAdapter);
        }
        mFollowAdapter.setDataList(resultList);
        emptyContainer.setVisibility(View.GONE);
    }

    @Override
    public void showFanList(List<MineUserBean> resultList) {
        changeListShow(FAN);
        if (mFanAdapter == null) {
            mFanAdapter = new MineUserAdapter();
            mFanAdapter.setOnFollowClickListener(this);
            mFanAdapter.setOnListItemClickListener(new BaseListDataAdapter.OnListItemClickListener<MineUserBean>() {
                @Override
                public void onItemClick(MineUserBean data, int position) {
                    mPresenter.onListItemClick(getActivity(), position);
                }
            });
            Context context = this.getContext();
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            fanListView.setLayoutManager(layoutManager);
            fanListView.addOnScrollListener(new BottomController(fanListView, new BottomController.OnBottomListener() {
                @Override
                public void onSlideToBottom() {
                    mPresenter.onSlideToBottom();
                }
            }));
            fanListView.setAdapter(mFanAdapter);
        }
        mFanAdapter.setDataList(resultList);
        emptyContainer.setVisibility(View.GONE);
    }

    /**
     * changeListShow(VOTE) already hides emptyContainer, so this method sets no visibility of its
     * own after the data.
     */
    @Override
    public void showJoinList(List<BallotDetailBean> resultList) {
        changeListShow(VOTE);
        if (mMineJoinVoteAdapter == null) {
            mMineJoinVoteAdapter = new MineVoteAdapter();
            Context context = this.getContext();
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            joinListView.setLayoutManager(layoutManager);
            joinListView.addOnScrollListener(new BottomController(joinListView, new BottomController.OnBottomListener() {
                @Override
                public void onSlideToBottom() {
                    mPresenter.onSlideToBottom();
                }
            }));
            // The adapter supplies both the size and the drawable of each divider, so divider
            // appearance can vary per row.
            joinListView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                    .sizeProvider(mMineJoinVoteAdapter)
                    .drawableProvider(mMineJoinVoteAdapter)
                    .build());
            joinListView.setAdapter(mMineJoinVoteAdapter);
            mMineJoinVoteAdapter.setOnListItemClickListener(new BaseListDataAdapter.OnListItemClickListener<BallotDetailBean>() {
                @Override
                public void onItemClick(BallotDetailBean data, int position) {
                    mPresenter.onListItemClick(getActivity(), position);
                }
            });
        }
        mMineJoinVoteAdapter.setDataList(resultList);
    }

    /**
     * For the four known positions exactly one list becomes VISIBLE, and emptyContainer is hidden
     * with the rest. Any other value, such as the -1 from showEmptyContent, hides every list but
     * leaves emptyContainer untouched.
     */
    private void changeListShow(int position) {
        switch (position) {
            case FOLLOW:
                showView(followListView);
                hideView(fanListView);
                hideView(joinListView);
                hideView(collectListView);
                hideView(emptyContainer);
                break;
            case FAN:
                hideView(followListView);
                showView(fanListView);
                hideView(joinListView);
                hideView(collectListView);
                hideView(emptyContainer);
                break;
            case VOTE:
                hideView(followListView);
                hideView(fanListView);
                showView(joinListView);
                hideView(collectListView);
                hideView(emptyContainer);
                break;
            case COLLECT:
                hideView(followListView);
                hideView(fanListView);
                hideView(joinListView);
                showView(collectListView);
                hideView(emptyContainer);
                break;
            default:
                hideView(followListView);
                hideView(fanListView);
                hideView(joinListView);
                hideView(collectListView);
                break;
        }
    }

    private void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * GONE, not INVISIBLE, so hidden lists take no space in the layout.
     */
    private void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * Set up like the join list, except that the adapter is created with setNotShowType(true).
     */
    @Override
    public void showCollectList(List<BallotDetailBean> resultList) {
        changeListShow(COLLECT);
        if (mMineCollectVoteAdapter == null) {
            mMineCollectVoteAdapter = new MineVoteAdapter();
            mMineCollectVoteAdapter.setNotShowType(true);
            Context context = this.getContext();
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            collectListView.setLayoutManager(layoutManager);
            collectListView.addOnScrollListener(new BottomController(collectListView, new BottomController.OnBottomListener() {
                @Override
                public void onSlideToBottom() {
                    mPresenter.onSlideToBottom();
                }
            }));
            collectListView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                    .sizeProvider(mMineCollectVoteAdapter)
                    .drawableProvider(mMineCollectVoteAdapter)
                    .build());
            collectListView.setAdapter(mMineCollectVoteAdapter);
            mMineCollectVoteAdapter.setOnListItemClickListener(new BaseListDataAdapter.OnListItemClickListener<BallotDetailBean>() {
                @Override
                public void onItemClick(BallotDetailBean data, int position) {
                    mPresenter.onListItemClick(getActivity(), position);
                }
            });
        }
        mMineCollectVoteAdapter.setDataList(resultList);
    }

    /**
     * Each count is turned into text by concatenating it with an empty string; userDetailBean is
     * dereferenced directly, so a null bean throws.
     */
    @Override
    public void showUserDetailNum(UserDetailBean userDetailBean) {
        followTabView.setNum(userDetailBean.myConcernNum + "");
        fanTabView.setNum(userDetailBean.myFansNum + "");
        collectTabView.setNum(userDetailBean.myCollectionNum + "");
        joinTabView.setNum(userDetailBean.myJoinNum + "");
    }

    @Override
    public void showUserInfo(String headPicUrl, String userName, String info, int sex, String callingRole) {
        // sex is passed to the image loader together with the URL.
        GlideUtil.getInstance().loadUserHead(headPicUrl, userIcon, sex);
        userNameView.setText(userName);
        userInfoView.setText(info);
        // With an empty role, only the apply entry is shown, and only on one's own profile; the KOL
        // and VIP icons keep whatever visibility they had before.
        if (TextUtils.isEmpty(callingRole)) {
            kolApplyView.setVisibility(mIsMine ? View.VISIBLE : View.GONE);
        } else {
            switch (callingRole) {
                // "v1" and "v2" both show the VIP icon, each with a different drawable. "v3" shows
                // the KOL icon instead. Any other role shows neither icon and offers the apply
                // entry on one's own profile.
                case "v1":
                    kolIcon.setVisibility(View.GONE);
                    vipIcon.setVisibility(View.VISIBLE);
                    vipIcon.setImageResource(R.drawable.media_vip);
                    kolApplyView.setVisibility(View.GONE);
                    break;
                case "v2":
                    kolIcon.setVisibility(View.GONE);
                    vipIcon.setVisibility(View.VISIBLE);
                    vipIcon.setImageResource(R.drawable.enterprise_vip);
                    kolApplyView.setVisibility(View.GONE);
                    break;
                case "v3":
                    kolIcon.setVisibility(View.VISIBLE);
                    vipIcon.setVisibility(View.GONE);
                    kolApplyView.setVisibility(View.GONE);
                    break;
                default:
                    kolIcon.setVisibility(View.GONE);
                    vipIcon.setVisibility(View.GONE);
                    kolApplyView.setVisibility(mIsMine ? View.VISIBLE : View.GONE);
                    break;
            }
        }
    }

    @Override
    public void changeRefreshState(boolean refreshing) {
        mSwipeRefreshLayout.setRefreshing(refreshing);
    }

    /**
     * Shared by every header control; it routes by view id. The money entry only shows a toast,
     * and ids that match no case fall through to default and do nothing.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.txt_mine_kolapply:
                    ActivityUtil.jumpActivity(getActivity(), KOLApplyActivity.class);
                    break;
                case R.id.img_mine_setting:
                    ActivityUtil.jumpActivity(getActivity(), SettingActivity.class);
                    break;
                case R.id.img_mine_edit_personal:
                    ActivityUtil.jumpActivity(getActivity(), EditPersonalInfoActivity.class);
                    break;
                case R.id.container_mine_money:
                    ToastUtil.showToast(getString(R.string.waiting));
                    break;
                case R.id.container_mine_draft:
                    ActivityUtil.jumpActivity(getActivity(), DraftActivity.class);
                    break;
                default:

                    break;
            }
        }
    };

    /**
     * Both user adapters call this with the row's position, which goes to the presenter unchanged.
     */
    @Override
    public void onFollowClick(int dataPosition) {
        mPresenter.onFollowClick(dataPosition);
    }

    /**
     * Triggered by the swipe gesture; the spinner stays up until the presenter calls
     * changeRefreshState(false).
     */
    @Override
    public void onRefresh() {
        mPresenter.onRefresh();
    }
}
