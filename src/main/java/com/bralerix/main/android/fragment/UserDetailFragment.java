/*
 * Shows a user's profile page: a collapsing header with avatar, name, bio and follow/fan counts
 * above a tab strip of pages listing the user's activity. onAttach reads the arguments and decides
 * whether the page belongs to the signed-in user, onCreateView binds views and scroll handling,
 * and onActivityCreated creates the presenter, which then fills the page through the
 * UserDetailView callbacks. App bar offset changes feed HeaderScrollHandler, which scales and
 * fades the header and fades the title in. Releasing a drag snaps the bar open or closed and tells
 * registered tab pages through ExpandChangeListener.
 */
package com.bralerix.main.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.activity.h5.CharH5Activity;
import com.bralerix.main.android.activity.UserRelationActivity;
import com.bralerix.main.android.login.DailyLimit;
import com.bralerix.main.android.login.LoginGuard;
import com.bralerix.main.android.base.NewBaseFragment;
import com.bralerix.main.android.customview.UDetailLayout;
import com.bralerix.main.android.customview.UserIconLayout;
import com.bralerix.main.android.customview.comment.FucView;
import com.bralerix.main.android.manager.ToastNavigator;
import com.bralerix.main.android.manager.UserManager;
import com.bralerix.main.android.core.account.ResultCallback;
import com.bralerix.main.android.mvp.host.UserDetailHost;
import com.bralerix.main.android.mvp.userdetail.UserDetailPresenter;
import com.bralerix.main.android.mvp.userdetail.UserDetailView;
import com.bralerix.main.android.mvp.userheader.UserHeaderPresenter;
import com.bralerix.main.android.module.editpersonalinfo.EditPersonalInfoActivity;
import com.bralerix.main.android.module.kolapply.KOLApplyActivity;
import com.bralerix.main.android.module.payh5.PayH5Activity;
import com.bralerix.main.android.activity.SettingActivity;
import com.bralerix.main.android.util.ActivityLauncher;
import com.bralerix.main.android.util.AppConfig;
import com.bralerix.main.android.util.NetworkUtil;
import com.bralerix.main.android.util.view.ImageTransitionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户详情
 */

public class UserDetailFragment extends NewBaseFragment implements UserDetailView{
    private static final String TAG = "UserDetailFragment";
    /**
     * getCount returns tabCount, so with OTHER_TAB_COUNT only titles 0..2 are shown and the
     * collect tab at index 3 exists only on one's own page.
     */
    private static final int SELF_TAB_COUNT = 4;
    private static final int OTHER_TAB_COUNT = 3;
    /**
     * These indices must match the order of createTabTitles and the getItem switch, or a tab would
     * show another tab's title.
     */
    private static final int TAB_JOIN = 0;
    private static final int TAB_CREATE = 1;
    private static final int TAB_COMMENT = 2;
    private static final int TAB_COLLECT = 3;

    private static final float HEADER_SCALE_RATIO = 0.2f;
    private static final boolean DEBUG = AppConfig.DEBUG;

    private ViewGroup alphaContainer;
    // 个人信息
    private View userInfoContainer;
    private ViewGroup selfFuncContainer;
    private ViewGroup charLayout;
    private ViewGroup moneyLayout;
    // 认证
    private ViewGroup verifyLayout;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private UDetailLayout dragLayout;
    private View charRedDot;

    /**
     * Set in onAttach from the arguments; initViews reads isSelf and hideBack, so onAttach must
     * run before onCreateView, as the fragment lifecycle ensures.
     */
    private String uid;
    private boolean isSelf;
    private int tabCount;
    private String userInfo;
    private boolean hideBack;

    private boolean isFollowed, isVerified;
    /**
     * Last state chosen by HeaderScrollHandler.onRelease, and the value passed on to expand
     * listeners.
     */
    private boolean expanded;

    private UserDetailPresenter presenter;
    private UserDetailHost host;

    /**
     * Tab fragments registered through the adapter; duplicates are kept out by
     * addExpandChangeListener.
     */
    private List<ExpandChangeListener> expandListeners = new ArrayList<>();

    /**
     * The keys "UID", "USER_INFO" and "HIDE_BACK" must match the ones onAttach reads back.
     */
    public static UserDetailFragment newInstance(String uid, String userInfo, boolean hideBack) {
        UserDetailFragment fragment = new UserDetailFragment();
        Bundle args = new Bundle();
        args.putString("UID", uid);
        args.putString("USER_INFO", userInfo);
        args.putBoolean("HIDE_BACK", hideBack);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle bundle = getArguments();
        if(bundle != null){
            this.uid = bundle.getString("UID");
            // TextUtils.equals accepts null on either side, so a missing uid argument does not
            // throw here.
            this.isSelf = TextUtils.equals(UserManager.uid, uid);
            // the collect tab is only shown on one's own page
            this.tabCount = isSelf ? SELF_TAB_COUNT : OTHER_TAB_COUNT;
            this.userInfo = bundle.getString("USER_INFO");
            this.hideBack = bundle.getBoolean("HIDE_BACK", false);
        }

        // host stays null when the activity does not implement UserDetailHost.
        if(activity instanceof UserDetailHost){
            this.host = (UserDetailHost)activity;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_udetail_layout, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created after onCreateView, so the views are already bound when the presenter calls back
        // into showUserInfo, setFollowFanCount or onFollowEvent.
        presenter = new UserDetailPresenter(this, uid, isSelf);
        presenter.setUserInfo(userInfo);
        if(host != null){
        }
    }

    private void initViews(View view) {
        backButton = view.findViewById(R.id.img_udetail_back);
        titleRightIcon = (ImageView)view.findViewById(R.id.img_udetail_title_right);
        titleName = (TextView) view.findViewById(R.id.txt_udetail_title_name);
        titleRight = view.findViewById(R.id.view_udetail_title_right);

        funcView = (FucView)view.findViewById(R.id.udetail_func);
        appBar = (AppBarLayout) view.findViewById(R.id.appbar_udetail);
        userIcon = (UserIconLayout) view.findViewById(R.id.container_udetail_user);
        usernameText = (TextView)view.findViewById(R.id.txt_udetail_username);
        userInfoText = (TextView) view.findViewById(R.id.txt_udetail_userinfo);
        editIcon = (ImageView)view.findViewById(R.id.img_udetail_edit);
        followLayout = (ViewGroup) view.findViewById(R.id.layout_udetail_follow);
        fanLayout = (ViewGroup) view.findViewById(R.id.layout_udetail_fan);
        followNumText = (TextView) view.findViewById(R.id.txt_udetail_follownum);
        fanNumText = (TextView) view.findViewById(R.id.txt_udetail_fannum);

        alphaContainer = (ViewGroup) view.findViewById(R.id.container_alpha);
        selfFuncContainer = (ViewGroup) view.findViewById(R.id.container_udetail_self_func);
        charLayout = (ViewGroup) view.findViewById(R.id.layout_udetail_char);
        moneyLayout = (ViewGroup) view.findViewById(R.id.layout_udetail_money);
        verifyLayout = (ViewGroup) view.findViewById(R.id.layout_udetail_verify);

        tabLayout = (TabLayout) view.findViewById(R.id.tab_udetail);
        viewPager = (ViewPager) view.findViewById(R.id.pager_udetail);
        dragLayout = (UDetailLayout) view.findViewById(R.id.container_udetail_drag);

        userInfoContainer = view.findViewById(R.id.container_udetail_uinfo);
        // Only on one's own page does tapping the info area open the edit screen.
        if(isSelf){
            userInfoContainer.setOnClickListener(clickListener);
        }

        charRedDot = view.findViewById(R.id.udetail_char_red);
        // The red dot is always clickable, but onResume decides whether it is visible.
        charRedDot.setOnClickListener(clickListener);

        // The icon type is set before any head icon is loaded by showUserInfo.
        userIcon.setCurrentType(5);

        if(isSelf){
            titleRightIcon.setImageResource(R.drawable.setting);
            charLayout.setOnClickListener(clickListener);
            moneyLayout.setOnClickListener(clickListener);
            verifyLayout.setOnClickListener(clickListener);
        }else{
            titleRightIcon.setImageResource(R.drawable.udetail_more);
            editIcon.setVisibility(View.GONE);
            selfFuncContainer.setVisibility(View.GONE);
        }

        followText = view.findViewById(R.id.txt_udetail_follow);
        followAddImg = view.findViewById(R.id.txt_udetail_ur_add_img);
        followDivider = view.findViewById(R.id.txt_udetail_ur_divider);
        followStatusText = (TextView)view.findViewById(R.id.txt_udetail_ur_txt);

        // Created here rather than in onActivityCreated because it needs the bound avatar view;
        // activity results reach it through onActivityResult.
        headerPresenter = new UserHeaderPresenter(this, isSelf);
        headerPresenter.attachIconView(userIcon);

        if(hideBack){
            backButton.setVisibility(View.GONE);
        }else{
            backButton.setOnClickListener(clickListener);
        }

        titleRight.setOnClickListener(clickListener);
        followLayout.setOnClickListener(clickListener);
        fanLayout.setOnClickListener(clickListener);

        // Cleared before a new adapter is set so fragments from a previous view creation are not
        // kept; instantiateItem registers the current ones again.
        expandListeners.clear();
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), createTabTitles());
        viewPager.setAdapter(pagerAdapter);
        // With a limit of 3 on each side, all four tabs stay instantiated at once.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);

        Resources resources = getResources();

        int iconBorderWidth = resources.getDimensionPixelOffset(R.dimen.fragment_newmine_usericon_border);
        int iconBorderColor = resources.getColor(R.color.newmine_usericonborder);

        userIcon.setBorderWidth(iconBorderWidth);
        userIcon.setBorderColor(iconBorderColor);

        int usernameScrollThreshold = resources.getDimensionPixelOffset(R.dimen.fragment_newmine_username_scroll);
        int totalScrollThreshold = resources.getDimensionPixelOffset(R.dimen.fragment_newmine_total_scroll);
        int iconHeight = resources.getDimensionPixelOffset(R.dimen.fragment_newmine_usericon_dimen);
        int titleBarHeight = resources.getDimensionPixelOffset(R.dimen.titlebar_height);
        int selfAlphaThreshold = resources.getDimensionPixelOffset(R.dimen.fragment_newmine_self_scroll);
        int selfAlphaTotalRange = resources.getDimensionPixelOffset(R.dimen.fragment_newmine_self_total_scroll);

        // The title starts half a title bar lower and fully transparent; HeaderScrollHandler moves
        // it up to 0 as the header collapses.
        titleName.setTranslationY(titleBarHeight / 2);
        titleName.setAlpha(0f);

        // The avatar vanishes at 80% of the username threshold and the title starts showing at the
        // full threshold; for example, a 100px threshold gives an icon collapse point of 80 and a
        // title start of 100.
        final HeaderScrollHandler headerHandler = new HeaderScrollHandler(iconHeight,
                (int)(usernameScrollThreshold * 0.8f), usernameScrollThreshold, totalScrollThreshold, titleBarHeight / 2,
                selfAlphaThreshold, selfAlphaTotalRange);

        dragLayout.setOnReleaseListener(headerHandler);
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener(){
            @Override
            public void onOffsetChanged(AppBarLayout layout, int verticalOffset) {
                // AppBarLayout reports 0 when fully expanded and negative values as it collapses,
                // so negating gives a positive scrolled distance.
                headerHandler.applyScrollOffset(-verticalOffset);
            }
        });
    }

    /**
     * Turns the scrolled distance into header scale, alpha and title motion, and snaps the app bar
     * when UDetailLayout reports a drag release.
     */
    private class HeaderScrollHandler implements UDetailLayout.OnReleaseListener{

        private HeaderScrollHandler(int iconHeight, int expandThreshold,
                                    int showIconThreshold, int expandAlphaStartThreshold,
                                    int titleTranslateThreshold, int selfAlphaThreshold,
                                    int selfAlphaTotalRange){
            this.expandThreshold = expandThreshold;
            this.titleShowOffset = showIconThreshold;
            this.iconFadeRange = expandAlphaStartThreshold;
            this.titleTranslateRange = titleTranslateThreshold;
            this.selfFuncStart = selfAlphaThreshold;
            this.selfFuncRange = selfAlphaTotalRange;

            // Pivot at the horizontal centre and at y = iconHeight, so scaling shrinks the avatar
            // towards its bottom edge when the view is iconHeight tall.
            userIcon.setPivotX(iconHeight / 2);
            userIcon.setPivotY(iconHeight);
        }


        /**
         * Stores the offset for onRelease. Icon scale falls linearly to 0 at expandThreshold and
         * stays 0 past it: with a threshold of 80, offset 40 gives 0.5 and offset 80 or more gives
         * 0.
         */
        private void applyScrollOffset(int offset) {
            currentOffset = offset;
            //如果超过峰值icon收起，否则icon会重新展开
            if (offset > expandThreshold) {
                setIconScale(0);
            }else {
                setIconScale(1.0f - 1f * offset / expandThreshold);
            }

            // The title slides up and fades in over titleTranslateRange past titleShowOffset: with
            // a show offset of 100 and a range of 24, offset 112 gives translation 12 and alpha
            // 0.5, and 124 or more gives 0 and 1.
            if(offset >= titleShowOffset){
                int iconElapsedThreshold = offset - titleShowOffset;
                if(iconElapsedThreshold <= titleTranslateRange){
                    float elapsedPercent = 1f * iconElapsedThreshold / titleTranslateRange;
                    titleName.setTranslationY(titleTranslateRange - iconElapsedThreshold);
                    titleName.setAlpha(elapsedPercent);
                }else{
                    titleName.setTranslationY(0);
                    titleName.setAlpha(1f);
                }
            }else{
                titleName.setTranslationY(titleTranslateRange);
                titleName.setAlpha(0f);
            }

            // The 0.8 factor makes alpha reach 0.2 rather than 0 at iconFadeRange: with a range of
            // 200, offset 100 gives 1 - 0.4 = 0.6.
            float alpha = 1.0f - 1f * offset * 0.8f / iconFadeRange;
            userIcon.setAlpha(alpha);
            usernameText.setAlpha(alpha);
            editIcon.setAlpha(alpha);
            userInfoText.setAlpha(alpha);
            followLayout.setAlpha(alpha);
            fanLayout.setAlpha(alpha);

            // The self function row stays opaque until selfFuncStart, then fades with the same 0.8
            // factor over selfFuncRange; it is left alone on other users' pages.
            if(isSelf) {
                if (offset >= selfFuncStart) {
                    float func_alpha = 1.0f - 1f * (offset - selfFuncStart) * 0.8f / selfFuncRange;
                    selfFuncContainer.setAlpha(func_alpha);
                } else {
                    selfFuncContainer.setAlpha(1f);
                }
            }
        }

        private void setIconScale(float scale){
            userIcon.setScaleX(scale);
            userIcon.setScaleY(scale);
        }

        /**
         * With down set, the bar collapses once past half of expandThreshold, otherwise it
         * expands; without it, the bar expands until 1.4 times the threshold. With a threshold of
         * 80 that is 40 and 112. Each release then notifies the listeners of the chosen state.
         */
        @Override
        public void onRelease(boolean down) {
            if(down){
                if(currentOffset > expandThreshold * 0.5){
                    appBar.setExpanded(false, true);
                    expanded = false;
                }else{
                    appBar.setExpanded(true, true);
                    expanded = true;
                }
            }else{
                if(currentOffset < expandThreshold * 1.4){
                    appBar.setExpanded(true, true);
                    expanded = true;
                }else{
                    appBar.setExpanded(false, true);
                    expanded = false;
                }
            }

            notifyExpandChanged(expanded);
        }

        private int currentOffset;

        private int expandThreshold;
        private int titleShowOffset;
        private int iconFadeRange;
        private int titleTranslateRange;
        private int selfFuncStart;
        private int selfFuncRange;
    }

    /**
     * follow true shows the button that follows (yellow background, plus icon, click type 1);
     * false shows the followed state (white, divider, click type -1). The button is made clickable
     * again first because bindFollowClick disables it on each tap.
     */
    private void updateFollowState(boolean follow) {
        if(followText != null) {
            ImageTransitionUtils.setClickable(followText, true);
            if (follow) {
                int followBgColor = Color.parseColor("#F6F753");

                followText.setBackgroundColor(followBgColor);
                followAddImg.setVisibility(View.VISIBLE);
                followStatusText.setText(R.string.ur_follow_ta);
                followDivider.setVisibility(View.GONE);

                bindFollowClick(followText, 1);
            } else {
                final int unfollowBgColor = Color.WHITE;

                followText.setBackgroundColor(unfollowBgColor);
                followAddImg.setVisibility(View.GONE);
                followStatusText.setText(R.string.followed);
                followDivider.setVisibility(View.VISIBLE);

                bindFollowClick(followText, -1);
            }
        }
    }

    /**
     * Each call replaces the click listener, so the type sent to the presenter always matches the
     * state last shown.
     */
    private void bindFollowClick(final View target, final int type) {
        if(target != null) {
            target.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (presenter != null) {
                        // Blocks repeat taps until the presenter reports back through
                        // onFollowEvent, which calls updateFollowState and re-enables the view.
                        target.setClickable(false);
                        presenter.changeFollow(type);
                    }
                }
            });
        }
    }

    /**
     * Shows a network error toast when offline and returns whether a connection exists, so callers
     * can just skip their action.
     */
    private boolean checkNetwork() {
        final boolean network = NetworkUtil.isConnected(getContext());
        if(!network){
            ToastNavigator.show(R.string.net_error_standby);
        }
        return network;
    }

    /**
     * fans_flag true opens this uid's fan list and false its follow list.
     */
    private void openRelationList(boolean isfans){
        Bundle bundle = new Bundle();

        bundle.putString("UID", uid);
        bundle.putBoolean("fans_flag", isfans);

        ActivityLauncher.startWithExtras(UserRelationActivity.class, bundle);
    }


    /**
     * Shows the success toast only when connected and a network error otherwise; the function menu
     * is hidden in both cases.
     */
    private void reportUser() {
        if (NetworkUtil.isConnected(getContext())){
            ToastNavigator.showResult(R.string.report_success, false);
        }else{
            ToastNavigator.showNetworkError();
        }
        setFuncVisible(false);
    }


    /**
     * Always four titles; getCount limits how many the pager uses.
     */
    private List<String> createTabTitles() {
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.join_in));
        list.add(getString(R.string.create));
        list.add(getString(R.string.comment));
        list.add(getString(R.string.collect));
        return list;
    }


    @Override
    public void showUserInfo(String username, String imageUrl, int level, String vtype, String description) {
        userIcon.loadHeadIcon(imageUrl, level);
        userIcon.setVipType(vtype);
        usernameText.setText(username);
        titleName.setText(username);

        if(!TextUtils.isEmpty(description)) {
            userInfoText.setText(description);
        }else{
            if(isSelf){
                userInfoText.setText(R.string.def_self_info);
            }else{
                userInfoText.setText(R.string.def_other_info);
            }
        }

        isVerified = isVerifiedLevel(vtype);

        headerPresenter.setIconUrl(imageUrl);
    }

    /**
     * Only the exact strings v1, v2 and v3 count as verified; null, empty or any other value gives
     * false.
     */
    private boolean isVerifiedLevel(String vtype){
        boolean verified = false;

        if(!TextUtils.isEmpty(vtype)) {
            if(TextUtils.equals(vtype, "v3") || TextUtils.equals(vtype, "v2")
                    || TextUtils.equals(vtype, "v1")){
                verified = true;
            }
        }

        return verified;
    }


    /**
     * Shows or hides the function menu with a single report entry. Reporting requires login: a
     * true result from checkLogin reports at once, and otherwise the callback's onSuccess reports
     * after login.
     */
    private void setFuncVisible(boolean visible) {
        float alpha_start = 0f, alpha_end = 1f;

        final int visibility = visible ? View.VISIBLE : View.GONE;
        funcView.setVisibility(visibility);

        if(visible) {
            funcView.setShowData(new int[]{R.drawable.comm_func_report}, new int[]{R.string.report});
            funcView.getIconView(0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(LoginGuard.checkLogin(getContext(), new ResultCallback() {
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

        if(visible){
            if(isFollowed){
                updateSelfFunc(true);
            }else{
                updateSelfFunc(false);
            }
        }

        // When showing, the pair is swapped, so setFuncAlpha gets (1, 0) for visible and (0, 1)
        // for hidden.
        if(visible){
            float temp = alpha_start;
            alpha_start = alpha_end;
            alpha_end = temp;
        }

        setFuncAlpha(alpha_start, alpha_end);
    }

    private void updateSelfFunc(boolean follow) {

    }

    private void setFuncAlpha(float start, float end) {

    }


    /**
     * The int is concatenated into a String because TextView.setText(int) would treat a bare
     * number as a resource id.
     */
    @Override
    public void setFollowFanCount(int follow, int fan) {
        followNumText.setText(""+follow);
        fanNumText.setText(""+fan);
    }

    @Override
    public void onRefreshDone() {

    }


    /**
     * For event types 1 and 4, privacy is stored as isFollowed and the button shows the follow
     * style when not followed. Type 5 inverts this: privacy true gives isFollowed false and the
     * follow style. Other types change nothing.
     */
    @Override
    public void onFollowEvent(int eventType, boolean privacy) {
        boolean follow = false;
        switch(eventType){
            case 1:
            case 4:
                isFollowed = privacy;
                follow = isFollowed ? false : true;
                updateFollowState(follow);
                break;

            case 5:
                isFollowed = privacy ? false : true;
                follow = privacy;
                updateFollowState(follow);
                break;
        }
    }

    @Override
    public void onTabSelected(int position) {

    }


    @Override
    public void onResume() {
        super.onResume();

        // Checked again on every resume, so the dot shows only while DailyLimit.isUnderLimit
        // holds.
        final int visibility = DailyLimit.isUnderLimit()
                ? View.VISIBLE : View.GONE;

        charRedDot.setVisibility(visibility);
    }


    /**
     * Both presenters are destroyed and nulled; onActivityResult and the follow click check for
     * null, so callbacks arriving later do nothing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        host = null;
        if(presenter != null){
            presenter.destroy();
            presenter = null;
        }

        if(headerPresenter != null){
            headerPresenter.destroy();
            headerPresenter = null;
        }
    }

    /**
     * getItem and instantiateItem both register a newly created fragment, so the contains check
     * keeps a single entry per fragment.
     */
    private void addExpandChangeListener(ExpandChangeListener listener){
        if(!expandListeners.contains(listener)){
            expandListeners.add(listener);
        }
    }

    /**
     * Null entries are skipped, and each listener receives the same state chosen by onRelease.
     */
    private void notifyExpandChanged(boolean expanded){
        for(ExpandChangeListener l : expandListeners){
            if(l != null){
                l.onExpandChanged(expanded);
            }
        }
    }


    /**
     * FragmentPagerAdapter calls getItem only when the child FragmentManager holds no fragment for
     * a position; instantiateItem also covers fragments it restores, so those get registered too.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {

        private List<String> titles;

        TabPagerAdapter(FragmentManager fragmentManager, List<String> titles) {
            super(fragmentManager);
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case TAB_JOIN:
                    fragment = UserJoinFragment.newInstance(uid);
                    break;
                case TAB_CREATE:
                    fragment = UserCreateFragment.newInstance(uid);
                    break;
                case TAB_COMMENT:
                    fragment = UserCommentFragment.newInstance(uid);
                    break;
                case TAB_COLLECT:
                    fragment = UserCollectFragment.newInstance(uid);
                    break;

                default:
                    break;
            }

            // The cast requires every tab fragment to implement ExpandChangeListener.
            addExpandChangeListener((ExpandChangeListener)fragment);

            return fragment;

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            addExpandChangeListener((ExpandChangeListener) item);
            return item;
        }

        @Override
        public int getCount() {
            return tabCount;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // titles always holds four entries, so every position below tabCount has a title.
            return titles.get(position);
        }
    }

    /**
     * Passed on so the header presenter gets results of activities started for this fragment;
     * skipped after onDestroy has nulled it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(headerPresenter != null){
            headerPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Initialised as a field, so it exists before initViews attaches it; one listener serves all
     * views and dispatches on the view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_udetail_back:
                    Activity activity = getActivity();
                    // Finishing only when not already finishing keeps repeated back taps harmless.
                    if(activity != null && !activity.isFinishing()){
                        activity.finish();
                    }
                    break;

                case R.id.view_udetail_title_right:
                    // The same title button opens settings on one's own page and the report menu
                    // on other users' pages.
                    if(isSelf){
                        ActivityLauncher.start(getActivity(), SettingActivity.class);
                    }else{
                        setFuncVisible(true);
                    }
                    break;

                case R.id.container_udetail_uinfo:
                    ActivityLauncher.start(getActivity(), EditPersonalInfoActivity.class);
                    break;

                case R.id.layout_udetail_follow:
                    if(checkNetwork()) {
                        openRelationList(false);
                    }
                    break;

                case R.id.layout_udetail_fan:
                    if(checkNetwork()) {
                        openRelationList(true);
                    }
                    break;

                case R.id.layout_udetail_char:
                    if(checkNetwork()) {
                        ActivityLauncher.start(getActivity(), CharH5Activity.class);
                    }
                    break;

                case R.id.layout_udetail_verify:
                    if(checkNetwork()) {
                        // Already verified users get a toast; otherwise the application screen
                        // opens, behind the same login check used for reporting.
                        if (isVerified) {
                            ToastNavigator.show(R.string.already_verify);
                        } else {
                            if (LoginGuard.checkLogin(getContext(), new ResultCallback() {
                                @Override
                                public void onSuccess() {
                                    ActivityLauncher.start(getActivity(), KOLApplyActivity.class);
                                }

                                @Override
                                public void onFailed() {

                                }
                            })) {
                                ActivityLauncher.start(getActivity(), KOLApplyActivity.class);
                            }
                        }
                    }
                    break;

                case R.id.layout_udetail_money:
                    if(checkNetwork()) {
                        ActivityLauncher.start(getActivity(), PayH5Activity.class);
                    }
                    break;
            }
        }

    };


    /**
     * Bound in initViews, so they are usable only after onCreateView; the scroll handler and the
     * presenter callbacks rely on this.
     */
    private ImageView titleRightIcon;
    private TextView titleName;
    private AppBarLayout appBar;
    private UserIconLayout userIcon;
    private TextView usernameText;
    private ImageView editIcon;
    private TextView userInfoText;
    private ViewGroup followLayout, fanLayout;
    private TextView followNumText, fanNumText;

    private FucView funcView;

    private View rootView;
    private View backButton, titleRight;

    // 我的关注／取消关注
    private View followText;
    private View followAddImg;
    private View followDivider;
    private TextView followStatusText;

    private UserHeaderPresenter headerPresenter;

    /**
     * Implemented by each tab fragment so it learns whether the header snapped open or closed
     * after a drag release.
     */
    public interface ExpandChangeListener{
        void onExpandChanged(boolean expanded);
    }
}
