/*
 * Hosts four bottom tabs and a create-vote button, and switches the visible tab fragment through
 * IndexFragmentManager. After every click it repaints the tab icons. It also runs a first-use
 * guide overlay whose dismissal is persisted through SharedPreferencesUtils, and opens a ballot
 * detail screen when given a notification intent. It shows red-number badges on request from its
 * presenter and lets the current fragment handle back presses first. Click handling, icon refresh
 * and the guide all read mChoosedIndex, which must stay in step with the fragment actually shown.
 */
package com.bralerix.main.android.module.index;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.base.BaseActivity;
import com.bralerix.main.android.constant.ColorResIDContant;
import com.bralerix.main.android.customview.BottomTabButtonLayout;
import com.bralerix.main.android.manager.ToastManager;
import com.bralerix.main.android.module.votecreate.VoteCreateActivity;
import com.bralerix.main.android.util.ActivityUtil;
import com.bralerix.main.android.util.GlideUtil;
import com.bralerix.main.android.util.NetworkUtil;
import com.bralerix.main.android.util.NumberUtil;
import com.bralerix.main.android.util.SharedPreferencesUtils;

public class IndexActivity extends BaseActivity<IndexPresenter> implements IndexContract.View{


    /**
     * These tab indexes run 0 to 3 and belong to the activity; IndexFragmentManager numbers the
     * same tabs 1 to 4, so the click handler maps between the two explicitly.
     */
    private static final int HOME = 0;
    private static final int DISCOVER = 1;
    private static final int MESSAGE = 2;
    private static final int MINE = 3;

    /**
     * Starts at HOME because IndexFragmentManager adds the home fragment as soon as it is
     * constructed.
     */
    private int mChoosedIndex = 0;
    /**
     * Counts taps on the home guide so far; it picks which image the next tap loads and keeps
     * checkIsFirstHome from reloading the first image.
     */
    private int mHomeNewIndex = 0;

    @BindView(R.id.btn_index_home) BottomTabButtonLayout homeLayout;
    @BindView(R.id.btn_index_discover) BottomTabButtonLayout discoverLayout;
    @BindView(R.id.btn_index_message) BottomTabButtonLayout messageLayout;
    @BindView(R.id.btn_index_mine) BottomTabButtonLayout mineLayout;
    @BindView(R.id.img_index_createvote) ImageView createVoteImg;
    @BindView(R.id.container_new_user) ViewGroup newUserLayout;
    @BindView(R.id.img_new_user) ImageView newUserImage;

    private IndexFragmentManager mIndexFragmentManager;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_index_main;
    }

    @Override
    protected void initView() {
        setSwipeBackEnable(false);
        homeLayout.setTitleText(R.string.activity_index_home);
        discoverLayout.setTitleText(R.string.activity_index_discover);
        messageLayout.setTitleText(R.string.activity_index_message);
        mineLayout.setTitleText(R.string.activity_index_mine);
        changeBtnState();
        homeLayout.setOnClickListener(mOnClickListener);
        discoverLayout.setOnClickListener(mOnClickListener);
        messageLayout.setOnClickListener(mOnClickListener);
        mineLayout.setOnClickListener(mOnClickListener);
        createVoteImg.setOnClickListener(mOnClickListener);
        mIndexFragmentManager = new IndexFragmentManager(getSupportFragmentManager(), R.id.container_index_fragment);
        // Launch intents are checked here and re-delivered ones in onNewIntent, so a notification
        // opens its ballot whether the activity is new or already running.
        checkIsOpenNoti(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        checkIsOpenNoti(intent);
    }

    private void checkIsOpenNoti(Intent intent) {
        boolean mIsOpen = intent.getBooleanExtra("IS_OPEN_NOTI",false);
        if (mIsOpen){
            // The title colour is taken from ColorResIDContant.titleColorResId at the index
            // NumberUtil.getRandomCorrect returns.
            ActivityUtil.jumpBallotDetailActivity(this,intent.getStringExtra("BALLOT_ID"), ColorResIDContant.titleColorResId[NumberUtil.getRandomCorrect()]);
        }
    }

    @Override
    protected boolean isNeedMonClickAgent() {
        //这里是底部tab栏的跳转点击事件，不需要统计，所以返回false
        return false;
    }

    private void checkIsFirstHome() {
        // changeBtnState runs after every click, so this is re-entered often; the mHomeNewIndex
        // guard loads the first guide image only before any guide tap, so later passes do not
        // reset it.
        if (SharedPreferencesUtils.getIsFirstHome()) {
            newUserLayout.setVisibility(View.VISIBLE);
            newUserLayout.setOnClickListener(mOnClickListener);
            if (mHomeNewIndex == 0) {
                GlideUtil.getInstance().loadImage(R.drawable.new_user_home_01, newUserImage);
            }

        }
    }

    /**
     * Traced: tap one loads image 02 and sets the index to 1, tap two loads image 03 and sets 2,
     * and tap three hides the overlay and clears the persisted flag, so checkIsFirstHome stops
     * showing it.
     */
    private void handleHomeNewClick() {
        switch (mHomeNewIndex) {
            case 0:
                GlideUtil.getInstance().loadImage(R.drawable.new_user_home_02, newUserImage);
                break;
            case 1:
                GlideUtil.getInstance().loadImage(R.drawable.new_user_home_03, newUserImage);
                break;
            case 2:
                newUserLayout.setVisibility(View.GONE);
                SharedPreferencesUtils.setIsFirstHome(false);
                break;
        }
        mHomeNewIndex ++;
    }

    private void checkIsFirstDiscover() {
        // The discover guide has a single image; one tap clears the flag before changeBtnState
        // runs again, so it is not re-shown.
        if (SharedPreferencesUtils.getIsFirstDiscover()) {
            newUserLayout.setVisibility(View.VISIBLE);
            newUserLayout.setOnClickListener(mOnClickListener);
            newUserImage.setImageResource(R.drawable.new_user_find);
        }
    }

    private void changeBtnState() {
        // All four icons return to their plain drawables first, so only the tab named by
        // mChoosedIndex ends up with its chosen icon.
        resetBtnState();
        switch (mChoosedIndex) {
            case HOME:
                homeLayout.setIconView(R.drawable.home_choosed);
                checkIsFirstHome();
                break;
            case DISCOVER:
                discoverLayout.setIconView(R.drawable.discover_choosed);
                checkIsFirstDiscover();
                break;
            case MESSAGE:
                messageLayout.setIconView(R.drawable.message_choosed);
                break;
            case MINE:
                mineLayout.setIconView(R.drawable.mine_choosed);
                break;
        }
    }

    private void resetBtnState() {
        homeLayout.setIconView(R.drawable.home);
        discoverLayout.setIconView(R.drawable.discover);
        messageLayout.setIconView(R.drawable.message);
        mineLayout.setIconView(R.drawable.mine);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tab cases pass IndexFragmentManager's key and then record the activity's own index;
            // the create-vote and overlay cases leave mChoosedIndex unchanged.
            switch (v.getId()) {
                case R.id.btn_index_home:
                    mIndexFragmentManager.showFragment(IndexFragmentManager.HOME);
                    mChoosedIndex = HOME;
                    break;
                case R.id.btn_index_discover:
                    mIndexFragmentManager.showFragment(IndexFragmentManager.DISCOVER);
                    mChoosedIndex = DISCOVER;
                    break;
                case R.id.btn_index_mine:
                    mIndexFragmentManager.showFragment(IndexFragmentManager.MINE);
                    mChoosedIndex = MINE;
                    break;
                case R.id.btn_index_message:
                    mIndexFragmentManager.showFragment(IndexFragmentManager.MESSAGE);
                    mChoosedIndex = MESSAGE;
                    break;
                case R.id.img_index_createvote:
                    ActivityUtil.jumpActivity(IndexActivity.this, VoteCreateActivity.class);
                    break;
                // The overlay tap is routed by the current tab, since each tab shows its own
                // guide; on the message and mine tabs it does nothing.
                case R.id.container_new_user:
                    if (mChoosedIndex == HOME) {
                        handleHomeNewClick();
                    }
                    if (mChoosedIndex == DISCOVER) {
                        newUserLayout.setVisibility(View.GONE);
                        SharedPreferencesUtils.setIsFirstDiscover(false);
                    }
                    break;
            }
            // Runs for every click, create-vote included, so icons and any pending guide are
            // recomputed from mChoosedIndex.
            changeBtnState();
        }
    };

    @Override
    public void showBottomRedNum(int type, int size) {
        // type uses IndexModel's index constants; any other value changes no badge.
        switch (type) {
            case IndexModel.HOME_INDEX:
                homeLayout.setRedNum(size);
                break;
            case IndexModel.DISCOVER_INDEX:
                discoverLayout.setRedNum(size);
                break;
            case IndexModel.MESSAGE_INDEX:
                messageLayout.setRedNum(size);
                break;
            case IndexModel.MINE_INDEX:
                mineLayout.setRedNum(size);
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // The current fragment gets the back press first; default activity back handling runs only
        // when the fragment reports it did not consume it.
        if (!mIndexFragmentManager.onBackPress()){
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so returning to the screen while offline shows the network
        // error toast again.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastManager.showNetError();
        }
    }


}
