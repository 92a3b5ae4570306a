/*
 * Home screen fragment showing a self-advancing, wrap-around banner pager above a two-tab pager of
 * ballot lists (recommended and newest), plus a filter panel of state, time and category options.
 * User actions such as clicks, tag taps, pull-to-refresh, reaching the end of a list, choice taps
 * and back presses go straight to the presenter. The screen changes only when the presenter calls
 * back through the HomeContract.View methods. initView wires every listener and adapter before it
 * calls mPresenter.initData, so results can arrive at any time after that. The banner timer
 * subscription is shared by showBannerList, the page listener, initBannerCircle and onDestroyView.
 */
package com.bralerix.main.android.module.home;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.adapter.RecycleBannerAdapter;
import com.bralerix.main.android.adapter.VoteListAdapter;
import com.bralerix.main.android.base.BaseFragment;
import com.bralerix.main.android.base.BaseListDataAdapter;
import com.bralerix.main.android.constant.ColorResIDContant;
import com.bralerix.main.android.customview.BottomController;
import com.bralerix.main.android.customview.WordWrapView;
import com.bralerix.main.android.databean.BallotBestBean;
import com.bralerix.main.android.databean.BallotDetailBean;
import com.bralerix.main.android.databean.BallotFoucsBean;
import com.bralerix.main.android.module.index.IndexFragmentManager;
import com.bralerix.main.android.util.ActivityUtil;
import com.bralerix.main.android.util.DrawUtils;
import com.bralerix.main.android.util.GlideUtil;
import com.bralerix.main.android.util.LogUtils;
import com.bralerix.main.android.util.ObservableFactory;
import com.bralerix.main.android.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

public class HomeFragment extends BaseFragment<HomePresenter>
        implements HomeContract.View,
        WordWrapView.OnTagClickListener,
        SwipeRefreshLayout.OnRefreshListener,
        VoteListAdapter.OnChoiceClickListener,
        IndexFragmentManager.OnBackPressHandler{
    @BindView(R.id.tab_home)
    TabLayout homeTabLayout;
    @BindView(R.id.viewpager_home)
    ViewPager homeViewPager;
    @BindView(R.id.appbar_home)
    AppBarLayout homeAppBar;
    @BindView(R.id.container_home_choose_layout)
    FrameLayout chooseContainer;
    @BindView(R.id.txt_home_choose_progressing)
    TextView progressView;
    @BindView(R.id.txt_home_choose_finish)
    TextView finishView;
    @BindView(R.id.txt_home_choose_time_today)
    TextView todayView;
    @BindView(R.id.txt_home_choose_time_month)
    TextView monthView;
    @BindView(R.id.txt_home_choose_time_all)
    TextView allView;
    @BindView(R.id.wordwrap_home_classify)
    WordWrapView categoryView;
    @BindView(R.id.img_title_back)
    ImageView iconBack;
    @BindView(R.id.txt_title)
    TextView titleText;
    @BindView(R.id.list_home_head_banner)
    ViewPager homeBannerViewPager;
    @BindView(R.id.txt_home_choose_confirm)
    TextView settingConfimBtn;
    @BindView(R.id.container_home_choose_content)
    RelativeLayout settingContent;
    @BindView(R.id.title_layout)
    ViewGroup titleContainer;
    @BindView(R.id.img_title_right)
    ImageView titleRightView;
    @BindView(R.id.swipe_home_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Both lists are inflated in initView from the same layout with no parent; TabPagerAdapter
     * adds them to the tab pager as its two pages.
     */
    RecyclerView recommendRecyclerView;
    RecyclerView mostNewRecyclerView;
    LinearLayoutManager bannerLayoutManager;
    private VoteListAdapter mRecommendAdapter;
    private VoteListAdapter mMostNewAdapter;
    /**
     * Tab titles in page order; TabPagerAdapter.getPageTitle reads it by page index, so it needs
     * an entry for both pages.
     */
    private List<String> titleList;// tablayout title data
    /**
     * Opaque black text for a selected filter option; the unselected colour below is read from
     * resources in initView and stays 0 until then.
     */
    private int mChooseSettingItemColor = 0xFF000000; //选中配置项颜色
    private int mDefSettingItemColor; //默认配置项颜色
    /**
     * Banner page last selected or advanced to, in the virtual range 0 to MAX - 1 rather than a
     * data index; each timer tick increments it before scrolling.
     */
    private int currentItem;
    /**
     * Set while the user drags the banner; written by the page listener and read inside the timer
     * callback.
     */
    private volatile boolean mIsOnTouchBanner;
    /**
     * The only auto-advance timer; initBannerCircle creates one only when this is null or
     * unsubscribed, so restarts do not stack timers.
     */
    private Subscription mBannerSubscription;
    private BannerAdapter mHomeBannerAdapter;
    private RecycleBannerAdapter mRecycleBannerAdapter;

    /**
     * Virtual page count of the banner pager; data items repeat every dataList.size() pages, so
     * swiping appears endless in both directions.
     */
    public static final int MAX = 100;
    public static final float MIN_VIEWPAGER_CHANGE = 0.33333F;
    /**
     * Share of the pager width taken by each banner page, so part of the next page stays visible;
     * also sets each page's centring offset.
     */
    public static final float WIDTH_RATIO = 0.90666F;


    public static HomeFragment getInstance() {
        return new HomeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_main;
    }

    @Override
    protected void initView() {
        swipeRefreshLayout.setOnRefreshListener(this);
        // Shows the spinner at once; showRecommendData and showMostNewData turn it off when a list
        // arrives.
        swipeRefreshLayout.setRefreshing(true);
        iconBack.setVisibility(View.GONE);
        titleText.setText(R.string.app_name);
        //设置title的背景
        titleContainer.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.activity_login_main_bg)));
        Resources resources = getResources();
        int width = resources.getDimensionPixelOffset(R.dimen.category_width);
        int height = resources.getDimensionPixelOffset(R.dimen.category_height);
        categoryView.setWidthAndHeight(width, height);
        categoryView.setIsByModel(true);
        categoryView.setBgId(R.drawable.topic_item_bg, R.drawable.topic_item_choose_bg);
        // Used for unselected option text and the disabled confirm button, so every change method
        // that uses it is only correct after initView.
        mDefSettingItemColor = getResources().getColor(R.color.disable_text);
        categoryView.setOnTagClickListener(this);
        categoryView.setChildSetSize(true);
        progressView.setOnClickListener(mOnClickListener);
        finishView.setOnClickListener(mOnClickListener);
        todayView.setOnClickListener(mOnClickListener);
        monthView.setOnClickListener(mOnClickListener);
        allView.setOnClickListener(mOnClickListener);
        settingConfimBtn.setOnClickListener(mOnClickListener);
        chooseContainer.setOnClickListener(mOnClickListener);
        titleRightView.setVisibility(View.VISIBLE);
        titleRightView.setImageResource(R.drawable.home_choose);
        titleRightView.setOnClickListener(mOnClickListener);
        // The content panel gets the shared listener too, but its id reaches the default branch,
        // so a tap on it calls no presenter method.
        settingContent.setOnClickListener(mOnClickListener);
        //创建tab,标题的文字也被赋值
        TabLayout.Tab recommendTab = homeTabLayout.newTab();
        String tabTitleRecommend = getString(R.string.discover_topic_recommend);
        recommendTab.setText(tabTitleRecommend);
        TabLayout.Tab mostNewTab = homeTabLayout.newTab();
        String tabTitleMostNew = getString(R.string.discover_topic_new);
        mostNewTab.setText(tabTitleMostNew);
        //把tab添加到tablayout中
        homeTabLayout.addTab(recommendTab);
        homeTabLayout.addTab(mostNewTab);
        //创建一个存放文本数据的List
        titleList = new ArrayList<>();
        //向集合中添加数据
        titleList.add(tabTitleRecommend);
        titleList.add(tabTitleMostNew);
        Context context = getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // With a null parent and attachToRoot false the returned view is the RecyclerView itself,
        // ready to be added to the pager later.
        recommendRecyclerView = (RecyclerView) inflater.inflate(R.layout.layout_topic_list, null, false);
        mostNewRecyclerView = (RecyclerView) inflater.inflate(R.layout.layout_topic_list, null, false);
        mRecommendAdapter = new VoteListAdapter(getActivity());
        mRecommendAdapter.setChoiceClickListener(this);
        mRecommendAdapter.setOnListItemClickListener(new BaseListDataAdapter.OnListItemClickListener<BallotDetailBean>() {
            @Override
            public void onItemClick(BallotDetailBean data, int position) {
                // The ballot's background colour index selects an entry in titleColorResId, so it
                // must be a valid index into that array; the detail screen receives the ballot id
                // and that colour.
                int color = ColorResIDContant.titleColorResId[data.ballot.getBgcolorIndex()];
                ActivityUtil.jumpBallotDetailActivity(getActivity(), data.ballot.getTid(), color);
            }
        });
        LinearLayoutManager recommendLayoutManage = new LinearLayoutManager(context);
        recommendRecyclerView.setLayoutManager(recommendLayoutManage);
        recommendRecyclerView.setAdapter(mRecommendAdapter);

        mMostNewAdapter = new VoteListAdapter(getActivity());
        mMostNewAdapter.setChoiceClickListener(this);
        mMostNewAdapter.setOnListItemClickListener(new BaseListDataAdapter.OnListItemClickListener<BallotDetailBean>() {
            @Override
            public void onItemClick(BallotDetailBean data, int position) {
                // Same navigation as the recommend list, so both tabs open the detail screen in
                // the same way.
                int color = ColorResIDContant.titleColorResId[data.ballot.getBgcolorIndex()];
                ActivityUtil.jumpBallotDetailActivity(getActivity(), data.ballot.getTid(), color);
            }
        });
        LinearLayoutManager mostnewLayoutManage = new LinearLayoutManager(context);
        mostNewRecyclerView.setLayoutManager(mostnewLayoutManage);
        mostNewRecyclerView.setAdapter(mMostNewAdapter);
        //将数据传入PagerAdapter中
        List<View> viewList = new ArrayList<>();
        viewList.add(recommendRecyclerView);
        viewList.add(mostNewRecyclerView);
        // Holds the two lists in tab order: page 0 recommended, page 1 newest, which onShowNew
        // relies on.
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(viewList);
        homeTabLayout.setTabsFromPagerAdapter(tabPagerAdapter);
        homeTabLayout.setupWithViewPager(homeViewPager);
        homeViewPager.setAdapter(tabPagerAdapter);
        //设置滑动到底部的监听
        recommendRecyclerView.addOnScrollListener(new BottomController(recommendRecyclerView, new BottomController.OnBottomListener() {
            @Override
            public void onSlideToBottom() {
                mPresenter.onRecommendSlideToBottom();
            }
        }));
        // BottomController, attached as a scroll listener to each list, calls back when that list
        // reaches its end; each list reports to its own presenter method.
        mostNewRecyclerView.addOnScrollListener(new BottomController(mostNewRecyclerView, new BottomController.OnBottomListener() {
            @Override
            public void onSlideToBottom() {
                mPresenter.onNewSlideToBottom();
            }
        }));
        //处理appBar
        homeAppBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // A negative offset means the app bar is partly collapsed, so pull-to-refresh is
                // disabled and a downward drag expands the header first; it is enabled again only
                // once the bar is fully expanded.
                if (verticalOffset < 0) {
                    swipeRefreshLayout.setEnabled(false);
                } else {
                    swipeRefreshLayout.setEnabled(true);
                }
            }
        });
        ViewUtils.setViewPagerVelocity(homeBannerViewPager, 700); //控制BannerViewPager滑动速度
        // Called last so every adapter and listener already exists when the presenter starts
        // delivering data.
        mPresenter.initData();
    }

    @Override
    public void showBannerList(List<BallotBestBean> bannerDataList) {
        LogUtils.e("showBannerList", "showBannerList");
        // A new adapter per call; the click callback already receives the data index, which goes
        // to the presenter together with the activity.
        mHomeBannerAdapter = new BannerAdapter(getContext(), bannerDataList, new OnBannerItemClickListerner() {
            @Override
            public void onBannerClick(int position) {
                mPresenter.onBannerClick(getActivity(), position);
            }
        });
        homeBannerViewPager.setAdapter(mHomeBannerAdapter);
        // Starts near the middle on a page holding item 0, so the user can swipe both ways. With 3
        // items: 50 - 50 % 3 = 50 - 2 = 48, and 48 % 3 = 0. The list must be non-empty because its
        // size is the divisor.
        currentItem = MAX / 2 - MAX / 2 % bannerDataList.size();
        homeBannerViewPager.setCurrentItem(currentItem);
        // Keeps one page on each side built, so the neighbouring banners stay visible.
        homeBannerViewPager.setOffscreenPageLimit(1);
        homeBannerViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentItem = position;
                // On the last page (99) the pager jumps back near the middle, to a page showing the
                // same banner item, without animation, so auto-advance never runs past the page count.
                if (currentItem == MAX - 1) {
                    int size = mHomeBannerAdapter.dataList.size();
                    // Worked case with 4 items: page 99 shows item 99 % 4 = 3; the target is 48 +
                    // 3 = 51, and 51 % 4 = 3, the same item.
                    homeBannerViewPager.setCurrentItem(MAX / 2 - MAX / 2 % size + currentItem % size, false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    // Once the pager settles, the normal speed is restored, the drag flag cleared
                    // and the timer restarted; initBannerCircle does nothing while a timer is
                    // still active.
                    case ViewPager.SCROLL_STATE_IDLE:
                        ViewUtils.setViewPagerVelocity(homeBannerViewPager, 700); //控制BannerViewPager滑动速度
                        mIsOnTouchBanner = false;
                        initBannerCircle();
                        break;
                    // A drag switches to the drag speed and stops the timer at once, so no tick
                    // moves the page under the finger; the next idle state restarts it.
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        mIsOnTouchBanner = true;
                        ViewUtils.setViewPagerVelocity(homeBannerViewPager, 250); //控制BannerViewPager滑动速度
                        if (!mBannerSubscription.isUnsubscribed()) {
                            mBannerSubscription.unsubscribe();
                        }
                        break;
                }
            }
        });
        // First start of auto-advance for this banner list.
        initBannerCircle();
    }

    private void initBannerCircle() {
        // Guards against a second concurrent timer when this is called both from showBannerList
        // and from every idle state.
        if (mBannerSubscription == null || mBannerSubscription.isUnsubscribed()) {
            mBannerSubscription = ObservableFactory.getNextInfinite(4000L).subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    // If a drag began between ticks, the tick cancels the timer instead of moving;
                    // otherwise it advances currentItem by one and animates there, and
                    // onPageSelected then records that same page.
                    if (mIsOnTouchBanner) {
                        mBannerSubscription.unsubscribe();
                    } else {
                        homeBannerViewPager.setCurrentItem(++currentItem, true);
                    }
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        // The timer is stopped before the views go away, so no later tick calls setCurrentItem on
        // a destroyed pager.
        if (mBannerSubscription != null && !mBannerSubscription.isUnsubscribed()) {
            mBannerSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    /**
     * Callback from a banner page to the fragment, carrying the data index of the tapped item.
     */
    public interface OnBannerItemClickListerner {
        void onBannerClick(int position);
    }

    /**
     * Shows dataList as MAX virtual pages, mapping each page to an item by modulo and building a
     * new view for every page.
     */
    private class BannerAdapter extends PagerAdapter {
        List<BallotBestBean> dataList;
        Map<Integer, RelativeLayout> viewMap;
        OnBannerItemClickListerner mOnBannerItemClickListerner;
        private LayoutInflater mLayoutInflater;
        Context mContext;

        public BannerAdapter(Context context, List<BallotBestBean> bannerDataList, OnBannerItemClickListerner onBannerItemClickListerner) {
            dataList = bannerDataList;
            viewMap = new HashMap<>();
            mOnBannerItemClickListerner = onBannerItemClickListerner;
            mLayoutInflater = LayoutInflater.from(context);
            mContext = context;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Captured as final so the click listener reports the data index, not the virtual
            // page.
            final int realPosition = getRealPosition(position);
            // A fresh view per page, removed again in destroyItem. Each page is shifted right by
            // half the width left over by WIDTH_RATIO to centre it; on a 1080 px screen that is
            // 1080 * 0.09334 / 2, about 50 px.
            RelativeLayout view = (RelativeLayout) mLayoutInflater.inflate(R.layout.item_home_banner, null, false);
            container.addView(view);
            // 位置偏移
            view.setTranslationX(DrawUtils.sWidthPixels * (1f - WIDTH_RATIO) / 2);
            ImageView contentImage = (ImageView) view.findViewById(R.id.img_home_banner);
            TextView titleText = (TextView) view.findViewById(R.id.txt_home_banner_title);
            TextView subTitleText = (TextView) view.findViewById(R.id.txt_home_banner_subtitle);
            TextView typeText = (TextView) view.findViewById(R.id.txt_home_banner_type);
            BallotBestBean bannerBean = dataList.get(realPosition);
            BallotFoucsBean foucsBean = bannerBean.getFocus();
            GlideUtil.getInstance().loadImage(foucsBean.getPicUrl(), contentImage);
            titleText.setText(foucsBean.getTitle());
            subTitleText.setText(foucsBean.getDescribes());
            // Type 0 shows the classify name; any other type hides the label. Views are freshly
            // inflated, so visibility never has to be restored.
            if (foucsBean.getType() == 0) {
                typeText.setText(foucsBean.getCalssifyname());
            } else {
                typeText.setVisibility(View.GONE);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Every copy of an item reports the same position, for example pages 3 and 51
                    // with 4 items both report 3.
                    mOnBannerItemClickListerner.onBannerClick(realPosition);
                }
            });
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }

        @Override
        public int getCount() {
            return MAX; //返回最大值,无限滚动
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public float getPageWidth(int position) {
            // Same value as WIDTH_RATIO; each page takes that share of the pager width.
            return 0.90666F;
        }

        public int getRealPosition(int position) {
            // Turns a virtual page into a data index, for example page 51 with 4 items gives 3;
            // dataList must be non-empty because its size is the divisor.
            return position % dataList.size();
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Turns each view id into a presenter call; ids with no case, such as the content
            // panel, do nothing.
            switch (view.getId()) {
                case R.id.container_home_choose_layout:
                    // A tap on the dimmed choose container outside the options counts as an empty
                    // click.
                    mPresenter.onClickEmpty();
                    break;
                case R.id.txt_home_choose_progressing:
                    // State codes 0 for progressing and 1 for finished match the cases in
                    // changeStateShow.
                    mPresenter.onClickState(0);
                    break;
                case R.id.txt_home_choose_finish:
                    mPresenter.onClickState(1);
                    break;
                case R.id.txt_home_choose_time_today:
                    // Time codes 0 for today, 1 for month and 2 for all match the cases in
                    // changeTimeShow.
                    mPresenter.onClickTime(0);
                    break;
                case R.id.txt_home_choose_time_month:
                    mPresenter.onClickTime(1);
                    break;
                case R.id.txt_home_choose_time_all:
                    mPresenter.onClickTime(2);
                    break;
                case R.id.txt_home_choose_confirm:
                    mPresenter.onClickConfirm();
                    break;
                case R.id.img_title_right:
                    mPresenter.onClickTitleRight();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void showRecommendData(List<BallotDetailBean> dataBeanList) {
        // Replaces the recommend list's data and ends the refresh spinner; the newest list does
        // the same below.
        mRecommendAdapter.setDataList(dataBeanList);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showMostNewData(List<BallotDetailBean> dataBeanList) {
        mMostNewAdapter.setDataList(dataBeanList);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void changeChooseState(boolean selected) {
        // Swaps only the title icon; changeChooseShow also shows or hides the panel.
        if (selected) {
            titleRightView.setImageResource(R.drawable.home_choose_clicked);
        } else {
            titleRightView.setImageResource(R.drawable.home_choose);
        }
    }

    @Override
    public void showCategoryList(List<String> data) {
        //首先移除所有的View
        categoryView.removeAllViews();
        //循环添加新的子项
        for (int i = 0; i < data.size(); i++) {
            TextView textView = (TextView) LayoutInflater.from(getContext())
                    .inflate(R.layout.item_home_category, categoryView, false);
            textView.setText(data.get(i));
            // The loop index becomes the tag position that onTagClick later passes to the
            // presenter.
            categoryView.addTagView(i, textView);
        }
    }

    @Override
    public void changeTimeShow(int type) {
        // -1 clears every time option; 0, 1 and 2 each select exactly one; any other value leaves
        // the options unchanged.
        switch (type) {
            case -1:
                changeTodayShow(false);
                changeOneMonthShow(false);
                changeAllShow(false);
                break;
            case 0:
                changeTodayShow(true);
                changeOneMonthShow(false);
                changeAllShow(false);
                break;
            case 1:
                changeTodayShow(false);
                changeOneMonthShow(true);
                changeAllShow(false);
                break;
            case 2:
                changeTodayShow(false);
                changeOneMonthShow(false);
                changeAllShow(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void changeClassifyShow(int position) {
        categoryView.changeChoosedByModel(position);
    }

    @Override
    public void changeChooseShow(boolean show) {

        // Panel visibility and the title icon change together, so the icon always matches whether
        // the panel is open.
        if (show) {
            chooseContainer.setVisibility(View.VISIBLE);
            titleRightView.setImageResource(R.drawable.home_choose_clicked);
        } else {
            chooseContainer.setVisibility(View.GONE);
            titleRightView.setImageResource(R.drawable.home_choose);
        }
    }

    @Override
    public void changeSettingConfirmState(boolean enable) {
        // Enabled shows the active background with black text; disabled falls back to the default
        // option colour set in initView.
        if (enable) {
            settingConfimBtn.setBackgroundResource(R.drawable.enable_button_bg);
            settingConfimBtn.setTextColor(Color.BLACK);
        } else {
            settingConfimBtn.setBackgroundResource(R.drawable.topic_setting_confirm_bg);
            settingConfimBtn.setTextColor(mDefSettingItemColor);
        }
    }

    @Override
    public void changeRefreshState(boolean show) {
        swipeRefreshLayout.setRefreshing(show);
    }

    @Override
    public void onShowNew() {
        // Page 1 is mostNewRecyclerView, the second view placed in the tab pager.
        homeViewPager.setCurrentItem(1, true);
    }

    private void changeProgressingShow(boolean isSelected) {
        changeTextShow(progressView, isSelected);
    }

    private void changeFinishShow(boolean isSelected) {
        changeTextShow(finishView, isSelected);
    }

    private void changeTodayShow(boolean isSelected) {
        changeTextShow(todayView, isSelected);
    }

    private void changeOneMonthShow(boolean isSelected) {
        changeTextShow(monthView, isSelected);
    }

    private void changeAllShow(boolean isSelected) {
        changeTextShow(allView, isSelected);
    }

    /**
     * Shared styling for every filter option: selected uses the chosen background and
     * mChooseSettingItemColor; unselected uses the default background and mDefSettingItemColor.
     */
    private void changeTextShow(TextView textView, boolean isSelected) {
        if (isSelected) {
            textView.setBackgroundResource(R.drawable.topic_item_choose_bg);
            textView.setTextColor(mChooseSettingItemColor);
        } else {
            textView.setBackgroundResource(R.drawable.topic_item_bg);
            textView.setTextColor(mDefSettingItemColor);
        }
    }

    @Override
    public void changeStateShow(int type) {
        // -1 clears both state options; 0 and 1 select one; other values change nothing.
        switch (type) {
            case -1:
                changeProgressingShow(false);
                changeFinishShow(false);
                break;
            case 0:
                changeProgressingShow(true);
                changeFinishShow(false);
                break;
            case 1:
                changeProgressingShow(false);
                changeFinishShow(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onTagClick(int position) {
        // Forwards the index given to addTagView in showCategoryList.
        mPresenter.onTagClick(position);
    }

    /**
     * TabLayout Adapter
     */
    public class TabPagerAdapter extends PagerAdapter {
        /**
         * Fixed page views held for the adapter's lifetime and added again rather than rebuilt.
         */
        List<View> views;

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view from the pager but keeps it in the list, so instantiateItem can add
            // the same instance back.
            container.removeView(views.get(position));
        }

        public TabPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            container.addView(view);
            return views.get(position);
        }

        @Override
        public int getCount() {
            // Matches the two views and two titles built in initView.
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

    @Override
    public void onRefresh() {//SwipeRefreshLayout
        LogUtils.e("Home", "onRefresh");
        // The spinner stays on until the presenter delivers a list or calls
        // changeRefreshState(false).
        mPresenter.onRefresh();
    }

    @Override
    public void onChoiceClick(int position, String ballotid, String choiceID) {
        mPresenter.onChoiceClick(position, ballotid, choiceID);
    }

    @Override
    public boolean onBackPress() {
        // Returns the presenter's answer unchanged, so whether the back press counts as handled is
        // decided there.
        return mPresenter.onBackPress();
    }
}
