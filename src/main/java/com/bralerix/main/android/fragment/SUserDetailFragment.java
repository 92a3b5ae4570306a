/*
 * Shows a user profile page in one of two modes, picked by whether the uid from the arguments is
 * the session's current user. The own-profile mode has check-in, lottery, mission, gift and a
 * tappable function list; the other-user mode has a follow button, a report panel and three tabbed
 * child lists. ProfilePresenter loads and refreshes data and calls back through the ProfileView
 * methods here, which fill the views and cache sign-in flags and vipType for the click handlers;
 * AvatarChooser owns the avatar. onAttach must set isSelf before initViews builds the views,
 * loadData then creates both presenters, onResume and onHiddenChanged refresh them, and onDestroy
 * releases and nulls them.
 */
package com.bralerix.main.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bralerix.main.android.R;
import com.bralerix.main.android.activity.CatchStarActivity;
import com.bralerix.main.android.activity.FeedBackActivity;
import com.bralerix.main.android.activity.HomePageActivity;
import com.bralerix.main.android.activity.MyPiaoActivity;
import com.bralerix.main.android.activity.RechargeActivity;
import com.bralerix.main.android.activity.SettingActivity;
import com.bralerix.main.android.activity.TaskHomeActivity;
import com.bralerix.main.android.activity.UserRelationActivity;
import com.bralerix.main.android.activity.h5.H5InviteFActivity;
import com.bralerix.main.android.activity.h5.H5StarCityActivity;
import com.bralerix.main.android.activity.h5.LotteryH5Activity;
import com.bralerix.main.android.adapter.FuncItemAdapter;
import com.bralerix.main.android.core.avatar.AvatarChooser;
import com.bralerix.main.android.core.callback.ActionCallback;
import com.bralerix.main.android.core.account.ResultCallback;
import com.bralerix.main.android.core.follow.ProfilePresenter;
import com.bralerix.main.android.core.follow.ProfileView;
import com.bralerix.main.android.core.TitleBarHelper;
import com.bralerix.main.android.customview.HighLightGuideView;
import com.bralerix.main.android.customview.ShakeView;
import com.bralerix.main.android.customview.UserIconLayout;
import com.bralerix.main.android.customview.comment.FucView;
import com.bralerix.main.android.common.ActivityStack;
import com.bralerix.main.android.common.ToastHelper;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.databean.ActivityBean;
import com.bralerix.main.android.databean.FuncItemBean;
import com.bralerix.main.android.databean.UserInfoBean;
import com.bralerix.main.android.databean.rxbean.RxEvent;
import com.bralerix.main.android.fragment.base.BaseListFragment;
import com.bralerix.main.android.fragment.base.BaseViewFragment;
import com.bralerix.main.android.login.LoginGuard;
import com.bralerix.main.android.main.MainActivity;
import com.bralerix.main.android.module.editpersonalinfo.EditPersonalInfoActivity;
import com.bralerix.main.android.module.kolapply.KOLApplyActivity;
import com.bralerix.main.android.util.ActivityLauncher;
import com.bralerix.main.android.util.JsonUtil;
import com.bralerix.main.android.util.NetworkUtil;
import com.bralerix.main.android.util.analytics.UmengEvents;
import com.bralerix.main.android.util.cache.AppPrefs;
import com.bralerix.main.android.util.view.DebouncedClickListener;
import com.bralerix.main.android.util.view.ScreenUtils;
import com.bralerix.main.android.util.view.ViewPagerIndicator;
import com.bralerix.main.android.util.view.ViewUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class SUserDetailFragment extends BaseViewFragment implements ProfileView {
    /**
     * Function ids are stored in each FuncItemBean and matched in the list click handler, so they
     * must stay distinct; they are independent of the array positions below.
     */
    private static final int FUNC_ID_MY_PIAO = 0;
    private static final int FUNC_ID_INVITE = 1;
    private static final int FUNC_ID_RECHARGE = 2;
    private static final int FUNC_ID_FEEDBACK = 3;
    private static final int FUNC_ID_SETTING = 4;
    /**
     * Pager positions for the other-user tabs; UserPagerAdapter.getItem maps each to a child
     * fragment and buildTabTitles adds titles in the same order.
     */
    private static final int TAB_INDEX_JOIN = 0;
    private static final int TAB_INDEX_COMMENT = 1;
    private static final int TAB_INDEX_CREATE = 2;

    /*=======================数据区域====================================*/
    private static final int[] funcIds = {
            FUNC_ID_MY_PIAO, FUNC_ID_INVITE, FUNC_ID_FEEDBACK,FUNC_ID_SETTING
    };
    /**
     * funcIds, funcIconRes, funcNameRes and funcHintRes are parallel arrays read by index in
     * refreshFuncList, so they must have equal length and matching order; refreshFuncList also
     * hard-codes index 1 as the invite entry and index 2 for isCoin.
     */
    private static final int[] funcIconRes = {R.drawable.my_piao, R.drawable.invite_friends, R.drawable.sudetail_feedback, R.drawable.sudetail_setting};
    private static final int[] funcNameRes = {R.string.my_piao, R.string.invite_friends_test, R.string.feedback, R.string.activity_setting_title};
    private static final int[] funcHintRes = {0, R.string.udetail_has_price, 0,0};
    /**
     * Read from the fragment arguments in onAttach; uid also goes to the presenter, the relation
     * page and every tab fragment.
     */
    private String uid;
    private String userInfoJson;
    /**
     * Cached from the last showUserInfo call and checked by onKolApplyClick.
     */
    private String vipType;
    /**
     * isSelf decides which branch initViews builds, so it must be set before views are created;
     * with no arguments it stays false.
     */
    private boolean isSelf, isFollowed;
    /**
     * Starts true but is overwritten in setupFuncList from whether an invite ActivityBean is
     * stored in AppPrefs.
     */
    private boolean hasInviteActivity=true;
    /**
     * Cached by showSignInState so the check-in and lottery click handlers act on the latest state
     * without asking the presenter.
     */
    private boolean hasSignedIn, hasLottery, lotteryEnabled;

    /**
     * Created in loadData and set to null in onDestroy; later callbacks check for null so they do
     * nothing once the fragment is destroyed.
     */
    private ProfilePresenter checkinPresenter;
    /**
     * Must exist before showUserInfo runs, because showUserInfo passes the avatar path to it.
     */
    private AvatarChooser headerPresenter;

    private HighLightGuideView guideView;


    /*=======================界面区域====================================*/
    //总的
    private NestedScrollView scrollView;

    //个人中心信息区域
    private TextView nicknameText;
    private TextView userInfoText;
    private UserIconLayout userIcon;
    private TextView followNumText;
    private TextView fanNumText;
    private View followLayout;
    private View fanLayout;
    private View editLayout;
    private TextView starInfoText;
    private LottieAnimationView catchStarAnim;

    /*============自己的样式（附加）============*/
    private View missionLayout;
    private View giftLayout;
    //签到抽奖区域
    private View checkinHintLayout;
    private View checkinLayout;
    private TextView checkinText;
    //抽取星星区域
    private View catchStarLayout;
    private View lotteryLayout;
    private ShakeView lotteryIcon;
    // func_list
    private View funcContainer;
    private RecyclerView funcList;
    private FuncItemAdapter funcAdapter;

    /*============其他人资料样式（附加）===========*/
    //用户操作区域
    private View followButton;
    private View followAddIcon;
    private View followDivider;
    private TextView followText;
    //举报区域
    private FucView funcView;
    //滑块区域
    private ViewPager otherPager;
    private MagicIndicator magicIndicator;

    /*=======================回调函数==================================*/
    public static SUserDetailFragment newInstance(String uid, String userInfoJson) {
        SUserDetailFragment fragment = new SUserDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("UID", uid);
        bundle.putString("USER_INFO", userInfoJson);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle args = getArguments();
        if (args != null) {
            uid = args.getString("UID");
            isSelf = UserSession.getInstance().isCurrentUid(uid);
            userInfoJson = args.getString("USER_INFO");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sudetail_main;
    }

    /**
     * Finds and wires views for both modes, then splits on isSelf: fields used only by the other
     * mode stay null in self mode and the reverse.
     */
    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        //头部
        nicknameText = (TextView) rootView.findViewById(R.id.txt_sudetail_nickname);
        userInfoText = (TextView) rootView.findViewById(R.id.txt_sudetail_userinfo);
        userIcon = (UserIconLayout) rootView.findViewById(R.id.usericon_sudetail);
        userIcon.setCurrentType(5);
        followNumText = (TextView) rootView.findViewById(R.id.txt_sudetail_follownum);
        fanNumText = (TextView) rootView.findViewById(R.id.txt_sudetail_fannum);
        followLayout = rootView.findViewById(R.id.layout_sudetail_follow);
        fanLayout = rootView.findViewById(R.id.layout_sudetail_fan);
        editLayout = rootView.findViewById(R.id.layout_sudetail_edit);
        starInfoText = (TextView) rootView.findViewById(R.id.txt_sudetail_starinfo);
        View editIcon = rootView.findViewById(R.id.img_sudetail_editicon);
        // itemClickListener is a field initializer, so it already exists when initViews runs and
        // can be shared by all these views.
        followLayout.setOnClickListener(itemClickListener);
        fanLayout.setOnClickListener(itemClickListener);

        //用户操作
        followButton = rootView.findViewById(R.id.txt_udetail_follow);
        followAddIcon = rootView.findViewById(R.id.txt_udetail_ur_add_img);
        followDivider = rootView.findViewById(R.id.txt_udetail_ur_divider);
        followText = (TextView) rootView.findViewById(R.id.txt_udetail_ur_txt);


        //用户签到区域
        //通用签到区域
        checkinHintLayout = rootView.findViewById(R.id.layout_sudetail_normal_checkin_hint);
        checkinLayout = rootView.findViewById(R.id.layout_sudetail_normal_checkin);
        checkinText = (TextView) rootView.findViewById(R.id.txt_sudetail_normal_checkin);
        lotteryLayout = rootView.findViewById(R.id.layout_sudetail_checkin_lottery);
        lotteryIcon = (ShakeView) rootView.findViewById(R.id.img_sudetail_checkin_lottery);
        checkinLayout.setOnClickListener(itemClickListener);
        lotteryLayout.setOnClickListener(itemClickListener);
        //抽取星星签到区域
        catchStarLayout = findView(R.id.layout_catchstar);
        catchStarLayout.setOnClickListener(itemClickListener);
        //抽取星星点亮动画显示
        catchStarAnim = (LottieAnimationView) rootView.findViewById(R.id.catch_star_anim);
        // The Lottie animation loads its frames from the assets folder and its data from the JSON
        // file, and loops from the moment the view is set up.
        catchStarAnim.setImageAssetsFolder("anim/self/catchstar/image");
        catchStarAnim.setAnimation("anim/self/catchstar/data.json");
        catchStarAnim.loop(true);
        catchStarAnim.playAnimation();
        //不同区域显示与隐藏
        if (isSelf) {
            missionLayout = rootView.findViewById(R.id.container_sudetail_mission);
            giftLayout = rootView.findViewById(R.id.container_sudetail_gift);
            funcContainer = rootView.findViewById(R.id.container_sudetail_func);
            missionLayout.setOnClickListener(itemClickListener);
            giftLayout.setOnClickListener(itemClickListener);
            editLayout.setOnClickListener(itemClickListener);
            //功能列表
            funcList = (RecyclerView) rootView.findViewById(R.id.sudetail_fuc_list);
            funcList.setVisibility(View.VISIBLE);
            setupFuncList();
        } else {
            // Nested scrolling is turned off for other users, so the NestedScrollView does not
            // take scroll events from the tabbed lists below it.
            scrollView = (NestedScrollView) rootView.findViewById(R.id.scroll_sudetail);
            scrollView.setNestedScrollingEnabled(false);
            funcContainer = rootView.findViewById(R.id.container_sudetail_func);
            funcContainer.setVisibility(View.GONE);
            //ViewPagerIndicator
            rootView.findViewById(R.id.layout_sudetail_other).setVisibility(View.VISIBLE);
            otherPager = (ViewPager) rootView.findViewById(R.id.pager_sudetail_other);
            magicIndicator = (MagicIndicator) rootView.findViewById(R.id.magicindicator);
            UserPagerAdapter sudetailPagerAdapter = new UserPagerAdapter(getChildFragmentManager(), buildTabTitles());
            otherPager.setAdapter(sudetailPagerAdapter);
            // With three tabs, an offscreen limit of 2 keeps every tab fragment alive, so
            // switching tabs does not recreate them.
            otherPager.setOffscreenPageLimit(2);
            // Each indicator tab is a third of the screen width, for example 360 px on a 1080 px
            // screen, matching the three titles.
            new ViewPagerIndicator.Builder(getContext(), otherPager, magicIndicator, sudetailPagerAdapter)
                    .setTabWidth(ScreenUtils.screenWidth / 3)
                    .build();
            //举报
            funcView = (FucView) rootView.findViewById(R.id.udetail_func);
            editIcon.setVisibility(View.GONE);
            // Only other users' profiles get the title bar, whose back button finishes the
            // activity and whose right icon opens the report panel.
            setupTitleBar(rootView.findViewById(R.id.title_bar));
        }
    }

    @Override
    protected void onFirstShow() {
    }

    @Override
    protected void loadData() {
        headerPresenter = new AvatarChooser(this, isSelf);
        headerPresenter.bindClick(userIcon);
        checkinPresenter = new ProfilePresenter(this, uid, isSelf);
        checkinPresenter.loadProfile(userInfoJson);
        checkinPresenter.showGuideIfNeeded();
        UserInfoBean userInfoBean;
        String starName = "";
        // Gson returns null for a null or empty string, so the header is filled from the argument
        // JSON only when it parses; the star name stays empty when the bean has no star object.
        userInfoBean = JsonUtil.getGson().fromJson(userInfoJson, UserInfoBean.class);
        if (userInfoBean != null) {
            if (userInfoBean.getStartManBean() != null)
                starName = userInfoBean.getStartManBean().name;
            showUserInfo(userInfoBean.getNickname(),
                    userInfoBean.getHeadpicurl(), userInfoBean.getSex(),
                    userInfoBean.getNote3(), userInfoBean.getNote2(), starName);

        }

        // Rebuilds the function list on RxEvent code 1400, only in self mode, because funcAdapter
        // exists only there.
        rxManager.subscribe("RxEvent", someThing -> {
            if (someThing instanceof RxEvent) {
                switch (((RxEvent) someThing).code) {
                    case 1400:
                        if(isSelf)
                            refreshFuncList();
                        break;

                }
            }
        });
    }


    /**
     * Titles are added in TAB_INDEX order, and their count sets the pager's page count.
     */
    private List<String> buildTabTitles() {
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.join_in));
        list.add(getString(R.string.comment));
        list.add(getString(R.string.create));
        return list;

    }

    private void setupTitleBar(View view) {
        view.setVisibility(View.VISIBLE);
        // The back action checks that the activity exists and is not finishing before calling
        // finish, so a repeated tap does nothing.
        TitleBarHelper titleBarHelper = new TitleBarHelper(view, new ActionCallback() {
            @Override
            public void onAction() {
                Activity activity = getActivity();
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        });
        titleBarHelper.setLeftVisibility(View.VISIBLE);
        titleBarHelper.setLeftIcon(R.drawable.back_left);
        titleBarHelper.bindLeftClick();
        titleBarHelper.setRightVisibility(View.VISIBLE);
        titleBarHelper.setRightIcon(R.drawable.udetail_more);
        titleBarHelper.registerRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReportFunc(true);
            }
        });
        // The title is set to a single space so the bar shows no visible text.
        titleBarHelper.setTitle(" ");
    }


    /**
     * Sets up the self-mode function list: reads whether an invite activity is stored, then
     * attaches a divider decoration where the adapter supplies both the size and the drawable,
     * with every divider the same height.
     */
    private void setupFuncList() {
        hasInviteActivity = AppPrefs.loadJson("ACTIVITY_INVITE_TEST", ActivityBean.class) !=null;
        funcAdapter = new FuncItemAdapter();
        final int height = getResources().getDimensionPixelSize(R.dimen.divider_height);
        funcAdapter.setDividerSizeProvider(position -> height);
        funcList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .sizeProvider(funcAdapter)
                .drawableProvider(funcAdapter)
                .build());
        funcAdapter.setDrawable(new ColorDrawable(getResources().getColor(R.color.common_bg)));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        funcList.setLayoutManager(layoutManager);
        funcList.setAdapter(funcAdapter);
        // The list is filled before the click listener is set; both come from funcAdapter, so the
        // order does not affect clicks.
        refreshFuncList();
        funcAdapter.setItemClickListener((position, item) -> {
            switch (item.func_id) {
                case FUNC_ID_MY_PIAO:
                    ActivityLauncher.launch(getActivity(), MyPiaoActivity.class);
                    break;
                // For the invite entry the "new" mark is cleared in both AppPrefs and the bound
                // item before launching, so the badge goes away now and stays off when
                // refreshFuncList rebuilds.
                case FUNC_ID_INVITE:
                    //邀请
                    if(item.isNew){
                        AppPrefs.setActivityInviteTestEntry(false);
                        item.isNew=false;
                        funcAdapter.notifyDataSetChanged();
                    }

                    ActivityLauncher.launch(getActivity(), H5InviteFActivity.class);
                    break;
                case FUNC_ID_RECHARGE:
                    startActivity(new Intent(getContext(), RechargeActivity.class));
                    break;
                case FUNC_ID_FEEDBACK:
                    ActivityLauncher.launch(getActivity(), FeedBackActivity.class);

                    break;
                case FUNC_ID_SETTING:
                    ActivityLauncher.launch(getActivity(), SettingActivity.class);
                    break;

            }
        });
    }
    /**
     * Builds one FuncItemBean per array index, drops index 1 when no invite activity is stored,
     * sets isNew on that entry from AppPrefs and isCoin on index 2. For example, with
     * hasInviteActivity false the list has three items: my piao, feedback and setting.
     */
    private void refreshFuncList(){
        List<FuncItemBean> list = new ArrayList<>();
        for (int i = 0; i < funcIconRes.length; i++) {
            if(i==1&&!hasInviteActivity){
                continue;
            }
            FuncItemBean item = new FuncItemBean();
            item.func_id = funcIds[i];
            item.iconRes = funcIconRes[i];
            item.nameRes = funcNameRes[i];
            item.hintRes = funcHintRes[i];
            if(i==1){
                item.isNew = AppPrefs.isActivityInviteTestEntry();

            }
            if (i == 2)
                item.isCoin = true;

            list.add(item);
        }
        // Replaces the whole adapter data, so repeated calls from onResume or RxEvent do not stack
        // up duplicate rows.
        funcAdapter.setData2(list);
    }

    @Override
    public void onFollowEvent(int type, boolean success) {
        switch (type) {
            case 1:
            case 4:
                isFollowed = success;
                updateFollowButton(!success);
                break;
            case 5:

                isFollowed = !success;
                updateFollowButton(success);
                break;

        }
    }

    @Override
    public void showUserInfo(String name, String avatarPath, int sex, String aType, String desc, String starName) {
        nicknameText.setText(name);
        if (!TextUtils.isEmpty(desc)) {
            userInfoText.setText(desc);
        } else {
            if (isSelf)
                userInfoText.setText(R.string.def_self_info);
            else
                userInfoText.setText(R.string.def_other_info);
        }
        userIcon.loadHeadIcon(avatarPath, sex);
        userIcon.setVipType(aType);
        // Gives the avatar path to AvatarChooser and keeps aType as vipType for the verification
        // check in onKolApplyClick.
        headerPresenter.setImagePath(avatarPath);
        vipType = aType;
        if (TextUtils.isEmpty(starName))
            starInfoText.setVisibility(View.GONE);
        else {
            starInfoText.setVisibility(View.VISIBLE);
            starInfoText.setText(starName);
        }
    }

    @Override
    public void showFollowCounts(int followCount, int fansCount) {
        followNumText.setText(String.valueOf(followCount));
        fanNumText.setText(String.valueOf(fansCount));
    }

    @Override
    public void showGuide() {
        if (!(getActivity() instanceof HomePageActivity)) {
        }
    }

    @Override
    public void showPoint(int point) {
    }

    @Override
    public void showSignInState(boolean sign, boolean lottery, boolean lotteryPending) {
        hasSignedIn = sign;
        hasLottery = lottery;
        lotteryEnabled = lotteryPending;
        if (hasSignedIn) {
            //已签到
            checkinText.setText(R.string.has_sign_in);
        } else {
            if (hasLottery) {
                checkinText.setText(R.string.sign_in_lottery);
            } else {
                checkinText.setText(R.string.sign_in);
            }
        }
        if (hasLottery) {
            lotteryLayout.setVisibility(View.VISIBLE);
        } else {
            lotteryLayout.setVisibility(View.GONE);
        }

        if (lotteryEnabled) {
            //如果有新的， 直接开始动画
            shakeLotteryIcon();
        } else {
            //不需要动画， 直接设置background为close
            lotteryIcon.setBackgroundResource(R.drawable.user_checkin_lottery);
        }
        // The guide is shown at most once: the reference is cleared right after, so later
        // refreshes do not show it again.
        if (guideView != null) {
            guideView.show();
            guideView = null;
        }
    }

    @Override
    public void showLoginRequired() {
        Activity activity = getActivity();
        if (!activity.isFinishing()) {
            ActivityLauncher.launch(activity, MainActivity.class);
            ActivityStack.getInstance().finishAllActivities();
        }
    }

    @Override
    public void showLoading(boolean enable) {

    }

    /*=======================private、protect方法区域==========================*/

    private void onKolApplyClick() {

        // With no network a toast is shown and clicks are unlocked. If vipType is v1, v2 or v3,
        // the matching "already verified" toast is shown and nothing opens; otherwise the KOL
        // application opens at once when logged in, or after a successful login through the
        // callback.
        if (checkNetwork()) {
            if (!TextUtils.isEmpty(vipType)) {
                // Clicks are unlocked before the vipType switch, so every early return leaves the
                // list tappable.
                funcAdapter.unlockClick();
                switch (vipType) {
                    case "v1":
                        ToastHelper.showToast(R.string.media_verified);
                        return;
                    case "v2":
                        ToastHelper.showToast(R.string.ent_verified);
                        return;
                    case "v3":
                        ToastHelper.showToast(R.string.kol_verified);
                        return;
                }
            }
            Activity activity = getActivity();
            if (LoginGuard.checkLogin(activity, new ResultCallback() {
                @Override
                public void onSuccess() {
                    ActivityLauncher.launch(activity, KOLApplyActivity.class);
                }

                @Override
                public void onFailed() {
                    if (funcAdapter != null) {
                        funcAdapter.unlockClick();
                    }
                }
            })) {
                ActivityLauncher.launch(activity, KOLApplyActivity.class);
            }
        } else {
            funcAdapter.unlockClick();
        }
    }

    /**
     * @param isFans true:查看粉丝  false:查看关注
     */
    private void openUserRelation(boolean isFans) {
        Bundle bundle = new Bundle();
        bundle.putString("UID", uid);
        bundle.putBoolean("fans_flag", isFans);
        ActivityLauncher.startNewTaskWithExtrasFromAppContext(UserRelationActivity.class, bundle);
    }

    /**
     * Shows the standby network toast when offline, so callers only need to check the returned
     * flag.
     */
    private boolean checkNetwork() {
        if (NetworkUtil.isNetworkAvailable(getContext())) {
            return true;
        } else {
            ToastHelper.showToast(R.string.net_error_standby);
            return false;
        }
    }

    /**
     * Does nothing when the layout has no follow button. showFollow true gives the yellow
     * background, plus icon and a follow (1) action; false gives white, the divider and an
     * unfollow (-1) action.
     */
    private void updateFollowButton(boolean showFollow) {
        if (followButton != null) {
            ViewUtils.setVisibleOrGone(followButton, true);
            if (showFollow) {
                int fId = Color.parseColor("#F6F753");
                followButton.setBackgroundColor(fId);
                followAddIcon.setVisibility(View.VISIBLE);
                followText.setText(R.string.ur_follow_ta);
                followDivider.setVisibility(View.GONE);
                bindFollowClick(followButton, 1);
            } else {
                followButton.setBackgroundColor(Color.WHITE);
                followAddIcon.setVisibility(View.GONE);
                followText.setText(R.string.followed);
                followDivider.setVisibility(View.VISIBLE);
                bindFollowClick(followButton, -1);
            }
        }
    }

    /**
     * @param type follow:1  cancel follow:-1
     */
    private void bindFollowClick(final View target, final int type) {
        // The click disables the view until the presenter reports back; setOnClickListener makes a
        // view clickable again, so the next updateFollowButton call re-enables it.
        if (target != null) {
            target.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkinPresenter != null) {
                        target.setClickable(false);
                        checkinPresenter.sendFollowAction(type);
                    }
                }
            });
        }
    }

    /**
     * Debounced so repeated taps do not launch the same page twice. The edit case uses break and
     * the others return, which has the same effect since nothing follows the switch.
     */
    private View.OnClickListener itemClickListener = new DebouncedClickListener() {
        @Override
        protected void onNoDoubleClick(View view) {
            switch (view.getId()) {
                case R.id.layout_sudetail_edit:
                    ActivityLauncher.launch(getActivity(), EditPersonalInfoActivity.class);
                    break;
                case R.id.layout_sudetail_follow:
                    openUserRelation(false);
                    return;
                case R.id.layout_sudetail_fan:
                    openUserRelation(true);
                    return;
                case R.id.layout_catchstar:
                    CatchStarActivity.start(getContext());
                    return;
                case R.id.layout_sudetail_normal_checkin:
                    // Check-in does nothing once signed in; before that, a pending lottery opens
                    // the lottery page instead of signing in through the presenter.
                    if (!hasSignedIn) {
                        if (hasLottery) {
                            openLotteryPage();

                        } else {
                            checkinPresenter.doSignIn();
                        }
                    }
                    return;
                case R.id.container_sudetail_mission:
                    // The mission page is started for a result; onActivityResult passes every
                    // result to headerPresenter.
                    ActivityLauncher.startActivityForResult(getActivity(), TaskHomeActivity.class, 0x4b1);
                    return;
                case R.id.container_sudetail_gift:
                    ActivityLauncher.launch(getActivity(), H5StarCityActivity.class);
                    return;
                case R.id.layout_sudetail_checkin_lottery:
                    onCheckinLotteryClick();
                    UmengEvents.trackSelfPageLottery();
                    return;
            }
        }
    };

    /**
     * Showing the panel fills it with a single report item at index 0, which getIconView(0) then
     * wires. Hiding only changes visibility.
     */
    private void showReportFunc(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        funcView.setVisibility(visibility);
        if (show) {
            funcView.setShowData(new int[]{R.drawable.comm_func_report},
                    new int[]{R.string.report});
            funcView.getIconView(0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // checkLogin returning true means the user is already logged in, so the report
                    // runs at once; otherwise it runs only from onSuccess after login.
                    if (LoginGuard.checkLogin(getContext(), new ResultCallback() {
                        @Override
                        public void onSuccess() {
                            reportUser();
                        }

                        @Override
                        public void onFailed() {

                        }
                    })) {
                        reportUser();
                    }
                }
            });
        }
    }

    /**
     * Shows success when a network is available and a network error otherwise, and hides the
     * report panel in both cases.
     */
    private void reportUser() {
        if (NetworkUtil.isNetworkAvailable(getContext()))
            ToastHelper.showMessage(R.string.report_success, false);
        else
            ToastHelper.showNetError();
        showReportFunc(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (funcAdapter != null) {
            funcAdapter.unlockClick();
        }
        if (checkinPresenter != null) {
            checkinPresenter.refresh();
        }
        if(isSelf){
            refreshFuncList();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (checkinPresenter != null) {
                checkinPresenter.refresh();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (checkinPresenter != null) {
            checkinPresenter.release();
            checkinPresenter = null;
        }

        if (headerPresenter != null) {
            headerPresenter.release();
            headerPresenter = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (headerPresenter != null) {
            headerPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 点击领取抽奖
     */
    private void onCheckinLotteryClick() {
        if (lotteryEnabled) {
            lotteryIcon.setForbidden(true);
            lotteryIcon.setBackgroundResource(R.drawable.checkin_lottery_open);
            ((AnimationDrawable) lotteryIcon.getBackground()).start();
            lotteryIcon.postDelayed(() -> {
                if (checkinPresenter == null) {
                    return;
                }
                openLotteryPage();
                checkinPresenter.markLotteryClicked();
            }, 500);
        } else {
            openLotteryPage();
        }
    }

    /**
     * 打开抽奖页面
     */
    private void openLotteryPage() {
        ActivityLauncher.launch(getActivity(), LotteryH5Activity.class);
    }

    /**
     * 抽奖按钮颤动
     */
    private void shakeLotteryIcon() {
        // Shakes only when the lottery row is visible and a new lottery is pending, first
        // resetting the closed background and allowing shaking again in case a previous open
        // animation turned it off.
        if (lotteryLayout.getVisibility() == View.VISIBLE && lotteryEnabled) {
            lotteryIcon.setBackgroundResource(R.drawable.user_checkin_lottery);
            lotteryIcon.setForbidden(false);
            lotteryIcon.shake();
        }
    }

    /**
     * Builds the other-user tabs from the fragment's uid. The page count comes from the title
     * list, and positions outside the three TAB_INDEX values make getItem return null.
     */
    class UserPagerAdapter extends FragmentPagerAdapter {

        private List<String> titles;

        UserPagerAdapter(FragmentManager fm, List<String> titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            BaseListFragment fragment = null;
            switch (position) {
                case TAB_INDEX_JOIN:
                    fragment = UserJoinFragment.newInstance(uid);
                    break;

                case TAB_INDEX_COMMENT:
                    fragment = UserCommentFragment.newInstance(uid);
                    break;

                case TAB_INDEX_CREATE:
                    fragment = UserCreateFragment.newInstance(uid);
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
