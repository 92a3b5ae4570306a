/*
 * Shows one user's profile page: a header with avatar, nickname, description and a scaled
 * background image, a follow button, a paged list of cards, and share actions. initView looks up
 * and prepares the views, initData installs the scroll and load-more listeners, and initListener
 * reads the "UID" extra and, when present, creates the UserDetailPresenter and SharePresenter. The
 * presenter answers through the UserDetailView methods (showUserInfo, setFollowState,
 * showCardPage, showCards, showRxEvent, updateShareItems). Scrolling fades a cover title bar in
 * and slides its icon, while silent load-more asks the presenter for the next page. showUserInfo
 * also stores the avatar URL, title and description that the ShareContentProvider getters supply
 * for sharing.
 */
package com.bralerix.main.android.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.bralerix.main.android.R;
import com.bralerix.main.android.activity.base.BaseViewActivity;
import com.bralerix.main.android.adapter.SmallDetailCardAdapter;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.core.PageCursor;
import com.bralerix.main.android.core.share.ShareContentProvider;
import com.bralerix.main.android.core.share.SharePresenter;
import com.bralerix.main.android.core.view.UserDetailPresenter;
import com.bralerix.main.android.core.view.UserDetailView;
import com.bralerix.main.android.customview.RedNumIconLayout;
import com.bralerix.main.android.customview.ScaleXNestedScrollView;
import com.bralerix.main.android.customview.share.ShareView;
import com.bralerix.main.android.databean.DetailCardBean;
import com.bralerix.main.android.databean.rxbean.RxEvent;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.util.ImageLoader;
import com.bralerix.main.android.util.app.ColorUtil;

import java.util.List;

/**
 * Description : 红人主页.
 */

public class RedVUserDetailActivity extends BaseViewActivity implements UserDetailView, ShareContentProvider{

    private ScaleXNestedScrollView scrollView;
    private XRefreshView refreshView;

    private View nicknameLayout;
    private ImageView avatar;
    private TextView nicknameText;
    private ImageView userIcon;
    private TextView userInfoText;
    private TextView fanNumText;

    private RecyclerView recyclerView;
    private SmallDetailCardAdapter adapter;

    private View titleCover;
    private View titleDivider;
    private ImageView titleIcon;
    private TextView titleNickname;
    private RedNumIconLayout titleRightIcon;

    /**
     * Scroll offsets in pixels: below scrollStart the cover title bar is hidden, past scrollEnd it
     * is fully shown, and avatarOffset is how far the title icon sits lowered while hidden.
     */
    private float scrollStart;
    private float scrollEnd;
    private float avatarOffset;

    private ViewGroup followLayout;
    private ImageView followIcon;
    private TextView followText;

    private String userId;
    private String avatarUrl;
    private String shareTitle;
    private String shareDesc;
    private String fansLabel;
    /**
     * Tracks the card page last requested; onLoadMore advances it before asking the presenter for
     * that page.
     */
    private PageCursor pager;

    /**
     * Stays null when the activity finishes for lack of a UID, which is why several callbacks
     * check it before use.
     */
    private UserDetailPresenter presenter9;
    private SharePresenter itemHandler;

    private ShareView shareView;

    /**
     * Built once from ApiClient.baseUrl when the class loads; getUrl appends the user id to form
     * the share link.
     */
    private static final String featureUrl = ApiClient.baseUrl+"feature/feature.html?identity=";


    @Override protected int getLayoutId() {
        return R.layout.activity_readvuser_layout;
    }


    @Override protected void initView(Bundle savedInstanceState) {
        showErrorPage(R.id.title_bar, -1);
        titleHolder.applyWhiteStyle();
        titleHolder.setTitle("");
        final Resources rs = getResources();
        scrollStart = rs.getDimensionPixelOffset(R.dimen.dp_60);
        scrollEnd = rs.getDimensionPixelOffset(R.dimen.dp_90);
        avatarOffset = rs.getDimensionPixelOffset(R.dimen.dp_20);
        fansLabel = rs.getString(R.string.fans);
        followLayout = (ViewGroup) findViewById(R.id.vg_follow);
        followIcon = (ImageView) findViewById(R.id.iv_follow_icon);
        followText = (TextView) findViewById(R.id.tv_follow);
        scrollView = (ScaleXNestedScrollView) findViewById(R.id.layout_redvuser_data);
        refreshView = (XRefreshView) findViewById(R.id.layout_redvuser_refresh);
        nicknameLayout = findViewById(R.id.layout_redvuser_nickname);
        userIcon = (ImageView) findViewById(R.id.img_redvuser_usericon);
        avatar = (ImageView) findViewById(R.id.iv_avatar);
        nicknameText = (TextView) findViewById(R.id.txt_redvuser_nickname);
        userInfoText = (TextView) findViewById(R.id.txt_redvuser_userinfo);
        fanNumText = (TextView) findViewById(R.id.txt_redvuser_fan_num);
        recyclerView = (RecyclerView) findViewById(R.id.list_redvuser);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SmallDetailCardAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(adapter.createItemDecoration());
        // Turns off the list's own nested scrolling so it moves with the enclosing scroll view
        // instead of scrolling on its own.
        recyclerView.setNestedScrollingEnabled(false);

        titleCover = findViewById(R.id.title_cover_redv_detail);
        titleDivider = findViewById(R.id.cover_tbar_divider);
        // The cover bar starts fully transparent and its icon lowered by avatarOffset, matching
        // the scrollY < scrollStart state that onScrollChange applies later.
        titleCover.setAlpha(0);
        titleDivider.setAlpha(0);
        titleNickname = (TextView) findViewById(R.id.cover_redvuser_nickname);
        titleIcon = (ImageView) findViewById(R.id.img_cover_redvuser_icon);
        titleIcon.setTranslationY(avatarOffset);
        titleRightIcon = (RedNumIconLayout) findViewById(R.id.cover_tbar_rt_layer);
        titleRightIcon.setIconRes(R.drawable.share_black);
        // The background image is the view scrollView scales; the distance listener set in
        // initData moves the header text along with it.
        scrollView.setScaleView(userIcon);
        refreshView.setTopSpringBack(false);
        refreshView.setSlienceLoadMore();//静默加载更多
        pager = new PageCursor();
        shareView = (ShareView) findViewById(R.id.container_share_func);
    }


    @Override protected void initData() {
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // Without a presenter the page counter is left unchanged, so no page number is
                // skipped.
                if (null != presenter9) {
                    ++pager.page;
                    presenter9.loadVotes(pager.page);
                }
            }
        });

        //大图缩放移动
        scrollView.setDistanceChangeListener((distance) -> {
            // Moves the nickname, description and fan count by the same distance the scroll view
            // reports, keeping the three aligned with one another.
            nicknameLayout.setTranslationY(distance);
            userInfoText.setTranslationY(distance);
            fanNumText.setTranslationY(distance);
        });
        //标题栏渐变色
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v,
                                       int scrollX, int scrollY,
                                       int oldScrollX, int oldScrollY) {
                if (scrollY < scrollStart) {
                    titleCover.setAlpha(0.0f);
                    titleDivider.setAlpha(0.0f);
                    titleIcon.setTranslationY(avatarOffset);
                } else if (scrollY < scrollEnd) {
                    // Linear fade between the thresholds: with scrollStart 60, scrollEnd 90 and
                    // avatarOffset 20, scrollY 75 gives alpha 0.5 and an icon offset of 10,
                    // reaching full alpha and offset 0 at 90.
                    float alpha = (scrollY - scrollStart) * 1.0f / (scrollEnd - scrollStart);
                    titleCover.setAlpha(alpha);
                    titleDivider.setAlpha(alpha);
                    titleIcon.setTranslationY((1.0f - alpha) * avatarOffset);
                } else {
                    titleCover.setAlpha(1.0f);
                    titleDivider.setAlpha(1.0f);
                    titleIcon.setTranslationY(0.0f);
                }
            }
        });
    }


    @Override protected void initListener() {
        super.attachNetErrorView();
        userId = getIntent().getStringExtra("UID");
        // Without a user id nothing can be loaded, so the activity closes and presenter9 and
        // itemHandler stay null.
        if (TextUtils.isEmpty(userId)) {
            finish();
        } else {
            presenter9 = new UserDetailPresenter(this, subscriptions);
            presenter9.loadUser(userId);

            // Viewing one's own profile hides the follow button; otherwise each tap calls
            // toggleFollow on the presenter.
            if (UserSession.getInstance().isCurrentUid(userId)) followLayout.setVisibility(View.GONE);
            else followLayout.setOnClickListener(v -> presenter9.toggleFollow());

            itemHandler = new SharePresenter(this, this, 4);
            itemHandler.bindShareButton(titleHolder.getRightLayer());
            // The user id is passed as the share image list; share title, text, link and image
            // come from this activity's ShareContentProvider getters.
            itemHandler.setShareImages(new String[]{userId});
            shareView.setItemHandler(itemHandler);
        }
    }


    @Override public void onReload() {
        super.onReload();
        // Reads the UID from the intent again instead of the userId field; both hold the same
        // value once initListener has run.
        presenter9.loadUser(getIntent().getStringExtra("UID"));
    }


    @Override public void showUserInfo(String avatar, String nickname, String desc, String bgImgUrl) {
        avatarUrl = avatar;
        ImageLoader.getInstance().loadImageWithPlaceholder(avatar, this.avatar, -1);
        int windowWidth = ColorUtil.getScreenWidth(this);
        // Background height is 0.7986 of the screen width, truncated to int; a 1080-pixel-wide
        // screen gives 862 pixels.
        ImageLoader.getInstance().loadResizedImage(bgImgUrl, userIcon, windowWidth, (int)(windowWidth*0.7986));
        nicknameText.setText(nickname);
        titleNickname.setText(nickname);
        // Share title and text are only filled here, so getShareTitle and getContent return null
        // until the first user info arrives.
        shareTitle = getResources().getString(R.string.redv_share_title, nickname);
        shareDesc = desc;
        // An empty description shows a default string, while shareDesc keeps the empty value for
        // sharing.
        if(TextUtils.isEmpty(desc)) userInfoText.setText(R.string.def_other_info);
        else userInfoText.setText(desc);
    }


    @Override public void setFollowState(boolean bFollowed) {
        // Followed shows black text on white without the icon; not followed shows white text on
        // the main color with the icon visible.
        if(bFollowed){
            followText.setText("已关注");
            followText.setTextColor(ColorUtil.getColor(this, R.color.black));
            followLayout.setBackgroundResource(R.color.white);
            followIcon.setVisibility(View.GONE);
        }else{
            followText.setText("关注TA");
            followText.setTextColor(ColorUtil.getColor(this, R.color.white));
            followLayout.setBackgroundResource(R.color.main_color);
            followIcon.setVisibility(View.VISIBLE);
        }
    }


    @Override public void showCardPage(int totalPage) {
        // Shows the number the presenter passes as totalPage after the fans label, separated by a
        // space.
        fanNumText.setText(fansLabel+" "+totalPage);
    }

    @Override public void showCards(int page, List<DetailCardBean> cards) {
        // Page 1 replaces the whole list; any later page ends the silent load-more and appends its
        // cards.
        if (1 == page) adapter.setAll(cards);
        else{
            refreshView.stopLoadMore();
            adapter.addAll(cards);
        }
    }

    @Override public void showRxEvent(RxEvent rxEvent) {
        adapter.onRxEvent(rxEvent);
    }


    @Override public void updateShareItems(boolean isShow, List<SharePresenter.ShareItem> rightShareItems) {
        // The item list is applied only when the share bar is made visible; hiding it leaves the
        // old items in place.
        if (isShow) {
            shareView.setVisibility(View.VISIBLE);
            shareView.setShowData(rightShareItems);
        } else {
            shareView.setVisibility(View.GONE);
        }
    }

    @Override protected View getContentView() {
        return findViewById(R.id.layout_redvuser_data);
    }

    @Override public String getShareTitle() {
        return shareTitle;
    }

    @Override public String getContent() {
        return shareDesc;
    }

    @Override public String getUrl() {
        return featureUrl+userId;
    }

    @Override public String getImageUrl() {
        return avatarUrl;
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Both checks cover the case where initListener finished early and neither presenter was
        // created.
        if (null != presenter9) presenter9.detachView();
        if (null != itemHandler) itemHandler.release();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to the share presenter when one exists.
        if (null != itemHandler) itemHandler.handleActivityResult(requestCode, resultCode, data);
    }
}
