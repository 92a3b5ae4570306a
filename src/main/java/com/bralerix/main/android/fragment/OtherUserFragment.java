/*
 * Shows a user's profile page: a header with nickname, note, avatar, follow/fan/star counts and a
 * follow button, a collapsing app bar whose nickname slides into the title bar, and three child
 * list pages for the user id. onAttach reads the arguments set by newInstance, onCreateView binds
 * the views, and onActivityCreated builds the avatar chooser and the profile presenter and first
 * shows the user JSON that was passed in. ProfilePresenter then calls back through the ProfileView
 * methods to fill in the text, the counts and the follow button, and it refreshes again on each
 * resume once it exists. onDestroy releases and clears both presenters, which is why the other
 * callbacks check them for null.
 */
package com.bralerix.main.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bralerix.main.android.R;
import com.bralerix.main.android.activity.CatchStarActivity;
import com.bralerix.main.android.activity.TaskHomeActivity;
import com.bralerix.main.android.activity.UserRelationActivity;
import com.bralerix.main.android.activity.h5.H5StarCityActivity;
import com.bralerix.main.android.base.NewBaseFragment;
import com.bralerix.main.android.common.ToastHelper;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.core.TitleBarHelper;
import com.bralerix.main.android.core.account.ResultCallback;
import com.bralerix.main.android.core.avatar.AvatarChooser;
import com.bralerix.main.android.core.callback.ActionCallback;
import com.bralerix.main.android.core.follow.ProfilePresenter;
import com.bralerix.main.android.core.follow.ProfileView;
import com.bralerix.main.android.customview.UserIconLayout;
import com.bralerix.main.android.customview.comment.FucView;
import com.bralerix.main.android.databean.UserInfoBean;
import com.bralerix.main.android.fragment.base.BaseListFragment;
import com.bralerix.main.android.login.LoginGuard;
import com.bralerix.main.android.module.editpersonalinfo.EditPersonalInfoActivity;
import com.bralerix.main.android.util.ActivityLauncher;
import com.bralerix.main.android.util.JsonUtil;
import com.bralerix.main.android.util.NetworkUtil;
import com.bralerix.main.android.util.app.ColorUtil;
import com.bralerix.main.android.util.view.DebouncedClickListener;
import com.bralerix.main.android.util.view.ScreenUtils;
import com.bralerix.main.android.util.view.ViewPagerIndicator;
import com.bralerix.main.android.util.view.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * 用户他模块
 */

public class OtherUserFragment extends NewBaseFragment implements
        ProfileView {

    // 标签类型
    private static final int TYPE_DEFAULT = 0;
    /**
     * Together with TYPE_DEFAULT, these values are ViewPager positions in TabPagerAdapter.getItem,
     * so they must stay 0, 1 and 2 and match the order of createTabTitles.
     */
    private static final int TYPE_FOLLOW = 1;
    private static final int TYPE_FAN = 2;

    // 滑动渐变因子
    private static final float FADE_RATIO = 0.5f;

    /**
     * Read from the "UID" argument in onAttach and passed to the presenter, the child pages, the
     * relation screen and the catch-star screen; it stays null when no arguments were set.
     */
    private String userId;
    /**
     * Raw JSON from the "USER_INFO" argument; it goes to ProfilePresenter.loadProfile and is also
     * parsed with Gson here for the first display.
     */
    private String userInfoJson;
    /**
     * Set in onAttach through UserSession; it picks the default note text in showUserInfo and is
     * passed to both presenters.
     */
    private boolean isSelf; // 是否是当前用户

    /**
     * Created in onActivityCreated and nulled in onDestroy, so every caller checks it for null
     * first.
     */
    private ProfilePresenter followPresenter; // 关注Presenter
    private AvatarChooser avatarPresenter;

    private int tabIndex;

    private TextView nicknameView;      //用户昵称
    private TextView userInfoView;        //个人说明
    private UserIconLayout avatarLayout;      //用户头像

    private TextView followCountView;
    private TextView fanCountView;
    private TextView starCountView;
    private View  followLayout;
    private View  fanLayout;
    private View  starLayout;
    private TextView starInfoView;

    // 关注布局
    private View followButton;
    private View addIconView;
    private View dividerView;
    private TextView followTextView;

    private AppBarLayout appBarLayout;

    /**
     * Shown in place of nicknameView once the header nickname scrolls under the title bar; the
     * offset listener moves nicknameCoverView inside it.
     */
    private View coverLayout;            // 头部导航布局
    private TextView nicknameCoverView;                   // 导航昵称

    private MagicIndicator magicIndicator;  // 指示器
    private ViewPager viewPager;

    /**
     * The pop-up menu with the single report entry; the title bar's right icon shows it and
     * reportUser hides it.
     */
    private FucView funcView;          // 举报
    private View titleBarView;         // TitleBar

    private LottieAnimationView catchStarAnim; //抓星动画


    /**
     * The keys "UID" and "USER_INFO" must match the ones onAttach reads back.
     */
    public static OtherUserFragment newInstance(String sId, String userInfoJson) {
        OtherUserFragment fragment = new OtherUserFragment();
        Bundle bundle = new Bundle();
        bundle.putString("UID", sId);
        bundle.putString("USER_INFO", userInfoJson);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Without arguments, userId and userInfoJson stay null and isSelf stays false.
        Bundle args = getArguments();
        if(args != null){
            userId = args.getString("UID");
            isSelf = UserSession.getInstance().isCurrentUid(userId);
            userInfoJson= args.getString("USER_INFO");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_otheruser_main, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView){
        // 基本信息
        nicknameView= (TextView) rootView.findViewById(R.id.txt_sudetail_nickname);
        userInfoView = (TextView) rootView.findViewById(R.id.txt_sudetail_userinfo);
        avatarLayout = (UserIconLayout) rootView.findViewById(R.id.usericon_sudetail);
        avatarLayout.setCurrentType(5);

        // 关注粉丝布局
        followCountView = (TextView) rootView.findViewById(R.id.txt_sudetail_follownum);
        fanCountView = (TextView) rootView.findViewById(R.id.txt_sudetail_fannum);
        starCountView =(TextView) rootView.findViewById(R.id.txt_sudetail_starnum);
        followLayout = rootView.findViewById(R.id.layout_sudetail_follow);
        fanLayout = rootView.findViewById(R.id.layout_sudetail_fan);
        starLayout = rootView.findViewById(R.id.layout_sudetail_star);
        starInfoView = (TextView) rootView.findViewById(R.id.txt_sudetail_starinfo);
        // In initViews only these three layouts get the shared debounced listener, which tells
        // them apart by view id.
        followLayout.setOnClickListener(clickListener);
        fanLayout.setOnClickListener(clickListener);
        starLayout.setOnClickListener(clickListener);

        // 关注布局
        followButton = rootView.findViewById(R.id.txt_udetail_follow);
        addIconView = rootView.findViewById(R.id.txt_udetail_ur_add_img);
        dividerView = rootView.findViewById(R.id.txt_udetail_ur_divider);
        followTextView = (TextView) rootView.findViewById(R.id.txt_udetail_ur_txt);

        // 头部导航
        coverLayout = rootView.findViewById(R.id.layout_otheruser_cover);
        nicknameCoverView = (TextView) rootView.findViewById(R.id.txt_sudetail_nickname_cover);

        // apptbarlayout
        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.appbar_otheruser);
        // The listener also reads titleBarView, which is assigned further down in this method, so
        // it relies on no offset change being dispatched before then.
        initAppBarListener();

        // 指示器viewpager
        viewPager = (ViewPager) rootView.findViewById(R.id.pager_sudetail_other);
        magicIndicator = (MagicIndicator) rootView.findViewById(R.id.magicindicator);
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(),
                createTabTitles());
        viewPager.setAdapter(adapter);
        // With three pages, a limit of 2 keeps every child page alive while swiping.
        viewPager.setOffscreenPageLimit(2);
        // Each tab gets a third of the screen width, one share for each of the three titles.
        new ViewPagerIndicator.Builder(getContext(), viewPager, magicIndicator, adapter)
                .setTabWidth(ScreenUtils.screenWidth / 3).build();

        // 举报
        funcView = (FucView) rootView.findViewById(R.id.udetail_func);

        // TitleBar
        titleBarView = rootView.findViewById(R.id.title_bar);
        initTitleBar(titleBarView);

        //抓星游戏
        catchStarAnim = (LottieAnimationView) rootView.findViewById(R.id.catch_star_anim);
        catchStarAnim.setImageAssetsFolder("anim/self/catchstar/image");
        catchStarAnim.setAnimation("anim/self/catchstar/data.json");
        catchStarAnim.loop(true);
        catchStarAnim.playAnimation();

        // Opens the catch-star screen with the viewed user's id.
        rootView.findViewById(R.id.layout_catchstar).setOnClickListener(view -> {
            CatchStarActivity.startWithUid(getContext(), userId);
        });
    }

    // 初始化TitleBar
    private void initTitleBar(View titleBarView){
        titleBarView.setVisibility(View.VISIBLE);

        // The callback finishes the host activity, and does nothing if the activity is gone or
        // already finishing.
        TitleBarHelper titleHelper = new TitleBarHelper(titleBarView, new ActionCallback() {
            @Override
            public void onAction() {
                Activity activity = getActivity();
                if(activity != null && !activity.isFinishing()){
                    activity.finish();
                }
            }
        });

        titleHelper.setLeftVisibility(View.VISIBLE);
        titleHelper.setLeftIcon(R.drawable.back_left);
        titleHelper.bindLeftClick();

        titleHelper.setRightVisibility(View.VISIBLE);
        titleHelper.setRightIcon(R.drawable.udetail_more);
        titleHelper.registerRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFuncMenu(true);

            }
        });

        titleHelper.setTitle(" ");
    }

    // 滚动及渐变效果初始化
    private void initAppBarListener(){
        appBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            // 基值计算
            int[] nicknameLocation = ViewUtils.getLocationInWindowWithoutStatusBar(nicknameView);
            // This is negative once the nickname's top has risen above the bottom of the title
            // bar, and that sign picks the branch below.
            int nicknameTop = nicknameLocation[1] - titleBarView.getHeight();
            // flagBottom is the y that centres the nickname vertically in the bar, and flagTop
            // equals flagBottom plus the nickname height; both use integer division, so a bar of
            // 100 and a nickname of 40 give 30 and 70.
            float flagBottom = (titleBarView.getHeight() - nicknameView.getHeight()) / 2;
            float flagTop = (titleBarView.getHeight() + nicknameView.getHeight()) / 2;
            // The shift that would centre the nickname horizontally in the bar: with a bar of 720,
            // a nickname of 200 and x = 40 it is 260 - 40 = 220.
            float moveX = (titleBarView.getWidth() - nicknameView.getWidth()) / 2 - nicknameLocation[0];

            if(nicknameTop < 0){
                //超出折叠界限
                nicknameView.setVisibility(View.INVISIBLE);
                coverLayout.setVisibility(View.VISIBLE);
                // Progress grows as the nickname rises: y = 50 gives (50 - 30) / 70 = 0.29, then
                // (1 - 0.29) * 0.5 = 0.36; y = -100 gives -1.86, then 1.43, which is clamped to 1.
                float alphaProgress = (nicknameLocation[1] - flagBottom)
                        / flagTop;
                alphaProgress = (1.0f - alphaProgress) * FADE_RATIO;
                alphaProgress = alphaProgress > 1.0f ? 1.0f : alphaProgress;
                // topY eases from flagTop + flagBottom toward flagBottom: progress 0.36 gives 0.64
                // * 70 + 30 = 75, and full progress gives 30, centring the cover nickname; the
                // value never drops below flagBottom.
                int topY = (int) ((1.0f - alphaProgress) * (flagTop * 1.0f) + flagBottom);
                if(topY < flagBottom){
                    topY = (int) flagBottom;
                }

                // At progress 1 the x becomes moveX plus the original x, here 220 + 40 = 260 =
                // (720 - 200) / 2, the bar's horizontal centre.
                nicknameCoverView.setX(alphaProgress * moveX + nicknameLocation[0]);
                nicknameCoverView.setY(topY);
            }else{
                // Once the nickname is back below the bar, the header nickname shows again and the
                // cover layout is taken out of the layout.
                nicknameView.setVisibility(View.VISIBLE);
                coverLayout.setVisibility(View.GONE);
            }
        });
    }

    // ---------------------------------------------------------------------
    // 显示举报
    private void showFuncMenu(boolean isShow){
        // Hiding only changes visibility; each show also resets the menu data and binds the report
        // click again.
        int visibility = isShow ? View.VISIBLE : View.GONE;
        funcView.setVisibility(visibility);

        if(isShow){
            funcView.setShowData(new int[]{R.drawable.comm_func_report},
                    new int[]{R.string.report});
            funcView.getIconView(0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When checkLogin returns true the report runs at once; otherwise reportUser
                    // runs only from onSuccess, and onFailed does nothing, so the menu stays open.
                    if(LoginGuard.checkLogin(getContext(), new ResultCallback(){
                        @Override
                        public void onSuccess() {
                            reportUser();
                        }

                        @Override
                        public void onFailed() {

                        }
                    })){
                        reportUser();
                    }
                }
            });
        }
    }

    // 举报
    private void reportUser(){
        // Shows the report-success toast when a network is available and the network-error toast
        // otherwise; the menu closes in both cases.
        if(NetworkUtil.isNetworkAvailable(getContext())){
            ToastHelper.showMessage(R.string.report_success,false);
        }else {
            ToastHelper.showNetError();
        }
        showFuncMenu(false);
    }

    // 检查网络连接
    private boolean checkNetwork(){
        boolean result = true;
        if(!NetworkUtil.isNetworkAvailable(getContext())){
            result = false;
            ToastHelper.showToast(R.string.net_error_standby);
        }
        return result;
    }

    // ---------------------------------------------------------------------
    private View.OnClickListener clickListener =  new DebouncedClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.layout_sudetail_edit:
                    ActivityLauncher.startActivity2(getActivity(), EditPersonalInfoActivity.class);
                    break;
                // The follow list passes fans_flag false and the fan list passes true, both for
                // the viewed user.
                case R.id.layout_sudetail_follow:
                    openUserRelation(false);
                    break;
                case R.id.layout_sudetail_fan:
                    openUserRelation(true);
                    break;
                case R.id.layout_sudetail_star:
                    ActivityLauncher.startActivity2(getActivity(), TaskHomeActivity.class);
                    break;
                case R.id.container_sudetail_mission:
                    ActivityLauncher.startActivityForResult(getActivity(), TaskHomeActivity.class,
                            1201);
                    break;
                case R.id.container_sudetail_gift:
                    ActivityLauncher.startActivity2(getActivity(), H5StarCityActivity.class);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Starts UserRelationActivity as a new task, with the user id under "UID" and the list choice
     * under "fans_flag".
     */
    private void openUserRelation(boolean isFan){
        Bundle extras = new Bundle();
        extras.putString("UID", userId);
        extras.putBoolean("fans_flag", isFan);
        ActivityLauncher.startNewTaskWithExtras(UserRelationActivity.class, extras);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 头像
        avatarPresenter = new AvatarChooser(this, isSelf);
        avatarPresenter.bindClick(avatarLayout);

        // follow
        followPresenter = new ProfilePresenter(this, userId, isSelf);
        followPresenter.loadProfile(userInfoJson);
        followPresenter.showGuideIfNeeded();

        // 先用传入的用户信息显示
        UserInfoBean userInfoBean=JsonUtil.getGson().fromJson(userInfoJson, UserInfoBean.class);
        if(userInfoBean !=null){
            showUserInfo(userInfoBean.getNickname(), userInfoBean.getHeadpicurl(), userInfoBean.getSex(), userInfoBean.getNote3(),userInfoBean.getNote2(), "");
        }
    }

    // ---------------------------------------------------------------------
    // 关注状态设置
    private void updateFollowButton(boolean isFollow){
        // For true, the button gets the main colour, the add icon and the ur_follow_ta text, and
        // its click sends type 1; for false it gets a white background, the divider and the
        // followed text, and sends type -1.
        if(followButton != null){
            ViewUtils.setVisibleOrGone(followButton, true);
            if(isFollow){
                int titleBgColor = ColorUtil.getColor(getContext(),
                        R.color.main_color);
                followButton.setBackgroundColor(titleBgColor);
                addIconView.setVisibility(View.VISIBLE);
                followTextView.setTextColor(ColorUtil.getColor(getContext(), R.color.white));
                followTextView.setText(R.string.ur_follow_ta);
                dividerView.setVisibility(View.GONE);
                bindFollowClick(followButton, 1);
            }else{
                followButton.setBackgroundColor(Color.WHITE);
                addIconView.setVisibility(View.GONE);
                followTextView.setTextColor(ColorUtil.getColor(getContext(), R.color.main_color));
                followTextView.setText(R.string.followed);
                dividerView.setVisibility(View.VISIBLE);
                bindFollowClick(followButton, -1);
            }
        }
    }

    // 点击事件关注发送绑定
    private void bindFollowClick(final View view, final int type){
        // setOnClickListener marks the view clickable again, so each updateFollowButton call
        // re-enables a button that the click below disabled.
        if(view != null){
            view.setOnClickListener(followView -> {
                if(followPresenter != null){
                    // 设置无法点击防止重复点击
                    view.setClickable(false);
                    followPresenter.sendFollowAction(type);
                }
            });
        }
    }

    //---------------------------------------------------------------------
    // 关注Presenter回调接口
    @Override
    public void onFollowEvent(int type, boolean isDouble) {
        // Types 1 and 4 update the button with !isDouble and type 5 with isDouble; any other type
        // leaves the button as it is, including the disabled state set by bindFollowClick.
        switch (type) {
            case 1:
            case 4:
                updateFollowButton(!isDouble);
                break;
            case 5:
                updateFollowButton(isDouble);
                break;
            default:
                break;
        }
    }

    @Override
    public void showUserInfo(String nickname, String headpicurl, int sex,  String vipType, String note, String starinfo){
        // The nickname goes to both the header and the cover copy, so the collapse animation shows
        // the same text.
        nicknameView.setText(nickname);
        nicknameCoverView.setText(nickname);
        // A null or empty note falls back to a default text, chosen by whether this is the
        // signed-in user's profile.
        if(!TextUtils.isEmpty(note)) {
            userInfoView.setText(note);
        } else {
            if(isSelf) {
                userInfoView.setText(R.string.def_self_info);
            } else {
                userInfoView.setText(R.string.def_other_info);
            }
        }
        avatarLayout.loadHeadIcon(headpicurl, sex);
        avatarLayout.setVipType(vipType);
        // Keeps the chooser's image path in step with the avatar being shown.
        avatarPresenter.setImagePath(headpicurl);
        // Null or empty star info hides the line instead of showing a blank one.
        if(TextUtils.isEmpty(starinfo)){
            starInfoView.setVisibility(View.GONE);
        }else{
            starInfoView.setVisibility(View.VISIBLE);
            starInfoView.setText(starinfo);
        }
    }

    @Override
    public void showFollowCounts(int follows, int fans) {
        followCountView.setText(String.valueOf(follows));
        fanCountView.setText(String.valueOf(fans));
    }

    @Override
    public void showPoint(int pointCount) {
        starCountView.setText(String.valueOf(pointCount));
    }

    /**
     * The guide, sign-in, loading and login callbacks are empty, so the presenter's calls to them
     * change nothing on this page.
     */
    @Override
    public void showGuide() {
    }
    @Override
    public void showSignInState(boolean shared, boolean firstSigned, boolean signed) {

    }

    @Override
    public void showLoading(boolean isShow) {

    }

    @Override
    public void showLoginRequired() {

    }

    // ---------------------------------------------------------------------
    // 标签指示器
    private List<String> createTabTitles(){
        // This order fixes the page order: indexes 0, 1 and 2 match TYPE_DEFAULT, TYPE_FOLLOW and
        // TYPE_FAN in getItem.
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.join_in));
        titles.add(getString(R.string.comment));
        titles.add(getString(R.string.create));
        return titles;
    }

    /**
     * Builds the three child list pages for userId; FragmentPagerAdapter calls getItem only when
     * it holds no fragment for a position yet.
     */
    class TabPagerAdapter extends FragmentPagerAdapter{

        private List<String> titles;

        TabPagerAdapter(FragmentManager fm, List<String> titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            // A position outside 0 to 2 returns null; getCount keeps positions in range only while
            // titles has exactly three entries.
            BaseListFragment fragment = null;
            switch (position) {
                case TYPE_DEFAULT:
                    fragment = UserJoinFragment.newInstance(userId);
                    break;
                case TYPE_FOLLOW:
                    fragment = UserCommentFragment.newInstance(userId);
                    break;
                case TYPE_FAN:
                    fragment = UserCreateFragment.newInstance(userId);
                    break;
                default:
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

    //-----------------------------------------------------------------------
    @Override
    public void onResume() {
        // Reloads the profile data each time the page comes back to the front.
        super.onResume();
        if(followPresenter != null){
            followPresenter.refresh();
        }
    }

    // 结果回调交给头像Presenter
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded so the chooser can handle its own request codes; before onActivityCreated or
        // after onDestroy the result is dropped.
        super.onActivityResult(requestCode, resultCode, data);
        if(avatarPresenter != null){
            avatarPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        // Releasing and clearing both presenters makes the null checks in onResume,
        // onActivityResult and the follow click skip their work afterwards.
        super.onDestroy();
        if(followPresenter != null){
            followPresenter.release();
            followPresenter = null;
        }
        if(avatarPresenter != null){
            avatarPresenter.release();
            avatarPresenter = null;
        }
    }
}
