/*
 * Star-catching planet page for the signed-in user or, when a UID extra is given, for another
 * user. initListener resolves uid and isSelf, builds a CatchStarPresenter and loads that user's
 * stars. The presenter's callbacks then fill the background container with user info, stars,
 * energy, tags, visitors and the word cloud. starNum holds the displayed star count, and catches
 * on one's own planet add to it. userInfoEntered limits the entry animation to the first user-info
 * callback of each load. onNewIntent resets both fields and reloads. An error shows a message and
 * closes the page after a timer.
 */
package com.bralerix.main.android.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.bralerix.main.android.R;
import com.bralerix.main.android.activity.base.BaseViewActivity;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.core.StateViewHolder;
import com.bralerix.main.android.core.star.StarModel;
import com.bralerix.main.android.core.catchstar.CatchStarPresenter;
import com.bralerix.main.android.core.catchstar.CatchStarView;
import com.bralerix.main.android.core.share.ShareView2;
import com.bralerix.main.android.customview.HighLightGuideView;
import com.bralerix.main.android.customview.catchstar.CatchStarBgContainer;
import com.bralerix.main.android.customview.catchstar.CatchStarScrollView;
import com.bralerix.main.android.customview.catchstar.VisitorsViewHelper;
import com.bralerix.main.android.customview.dialog.PurpleDialog;
import com.bralerix.main.android.customview.share.RShareDialog;
import com.bralerix.main.android.customview.share.wordcloud.WordCloudShareUtil;
import com.bralerix.main.android.customview.topbar.TopbarUtil;
import com.bralerix.main.android.databean.CatchStarInfoBean;
import com.bralerix.main.android.databean.CatchStarSingle;
import com.bralerix.main.android.databean.TagBean;
import com.bralerix.main.android.databean.UserInfoBean;
import com.bralerix.main.android.util.RxUtil;
import com.bralerix.main.android.util.cache.AppPrefs;
import com.bralerix.main.android.util.view.TitleBarHolder;

import java.util.List;

import rx.Subscriber;

public class CatchStarActivity extends BaseViewActivity implements CatchStarView {
    private TitleBarHolder topBar;
    private CatchStarScrollView scrollView;

    private VisitorsViewHelper visitorsHelper;

    private LottieAnimationView bgAnimView;
    private CatchStarBgContainer bgContainer;
    private PurpleDialog dialog;
    private StateViewHolder stateLayout;

    private HighLightGuideView guideView;

    private CatchStarPresenter presenter3;
    private ShareView2 shareDialog;
    private String uid;
    private boolean isSelf;
    private int starNum;
    private boolean userInfoEntered;

    /**
     * First-time users go to the welcome page instead. For example, with an enter count of 0 or a
     * birthday of 0 or less, PlayStarWelcomeActivity opens. onCreate raises the count, so a later
     * call can reach this page. getUser must not return null here.
     */
    public static void start(Context context) {
        UserInfoBean bean = UserSession.getInstance().getUser();
        int w = AppPrefs.getEnterCatchstarTimes();
        if (bean.getBirthday() > 0 && w != 0) {
            context.startActivity(new Intent(context, CatchStarActivity.class));
        } else {
            context.startActivity(new Intent(context, PlayStarWelcomeActivity.class));
        }
    }

    /**
     * The user's own uid goes through start. Any other uid opens with NO_HISTORY, so that page is
     * not kept in the back stack after the user leaves it. uid must be non-null, because equals is
     * called on it.
     */
    public static void startWithUid(Context context, @NonNull String uid) {
        if (uid.equals(UserSession.uid)) {
            start(context);
        } else {
            Intent intent = new Intent(context, CatchStarActivity.class);
            intent.putExtra("UID", uid);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The intent is replaced only when the new one has extras. Otherwise initListener reads
        // the UID from the previous intent again.
        if (intent.getExtras() != null) {
            setIntent(intent);
        }
        //赋值为 0，等待新数据到来
        starNum = 0;
        userInfoEntered = false;
        bgContainer.reset();
        stateLayout.onLoadStart();
        // Reloads the page by building a new presenter with the resolved uid.
        initListener();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        int times = AppPrefs.getEnterCatchstarTimes();
        // Increments the counter before super.onCreate, so each entry is counted, including ones
        // that start was not used for.
        AppPrefs.setEnterCatchstarTimes(times + 1);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_catchstar_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        enableSwipeBack(false);
        // The state view's retry action runs initListener, which repeats the full load.
        stateLayout = new StateViewHolder(findViewById(R.id.vg_state_layout), () -> initListener(), true);
        stateLayout.getView().setBackgroundColor(0xff100336);
        stateLayout.onLoadStart();
        dialog = new PurpleDialog(this, R.style.dialog_catchstar, subscriptions);
        topBar = new TitleBarHolder(findViewById(R.id.topbar));
        topBar.applyTransparentStyle();
        topBar.getView().setBackgroundColor(Color.TRANSPARENT);

        bgContainer = (CatchStarBgContainer) findViewById(R.id.bg_catchstar);
        bgContainer.setDialog(dialog);
        bgContainer.setRxManager(subscriptions);

        scrollView = (CatchStarScrollView) findViewById(R.id.ScrollView);
        bgContainer.setScrollView(scrollView);
        // Starts the container animation 1000 ms after setup.
        bgContainer.postDelayed(() -> bgContainer.startAnim(), 1000);

        visitorsHelper = new VisitorsViewHelper(findViewById(R.id.vg_visitors));
        guideView = HighLightGuideView.buildCatchStar(this, visitorsHelper.getView());

        bgAnimView = (LottieAnimationView) findViewById(R.id.view_catchstar_bg);
        bgAnimView.setImageAssetsFolder("anim/catchstar/bg/image");
        bgAnimView.setAnimation("anim/catchstar/bg/data.json");
        // The looping background animation is played in onStart and paused in onStop.
        bgAnimView.loop(true);
        bgAnimView.useHardwareAcceleration();

        shareDialog = new RShareDialog(this, R.style.dialog_transparent, subscriptions, presenter, 1);
    }

    @Override
    protected void initData() {
        topBar.leftContainer.setOnClickListener(v -> exit());
        // uid and isSelf are read when the click happens, so the values set by the latest
        // initListener call are used.
        visitorsHelper.getView().setOnClickListener((v) -> {
            if (isSelf) {
                StarRankAndDynamicActivity.start(this);
            } else {
                StarVisitorActivity.start(this, uid);
            }
        });

        TopbarUtil.openScrollAnim(this, scrollView, topBar.getView());
    }

    @Override
    protected void initListener() {
        uid = getIntent().getStringExtra("UID");
        if (TextUtils.isEmpty(uid)) {
            uid = UserSession.uid;
            isSelf = true;
        } else {
            isSelf = false;
        }
        // An empty or missing UID extra means the page shows the user's own planet.
        topBar.centerTitle.setText(isSelf?"爱玩星球":"TA的爱玩星球");
        bgContainer.setIsSelf(isSelf);
        // The base activity's presenter is passed along with the star model.
        presenter3 = new CatchStarPresenter(this, subscriptions, StarModel.getInstance(), presenter);
        bgContainer.setCatchStarHandler(presenter3);
        presenter3.loadUserStar(uid);
    }

    @Override
    protected void onStart() {
        super.onStart();
        bgAnimView.playAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        bgAnimView.pauseAnimation();
    }

    @Override
    public void showUserInfo(int btnStatus, String userName, int level, String userAvatar) {
        // The btnStatus value becomes the baseline for starNum. For example, 10 followed by a
        // catch of 3 shows 13.
        this.starNum = btnStatus;
        bgContainer.setUserInfo(uid, btnStatus, userName, level, userAvatar);
        if (!userInfoEntered) {
            //延时显示进入动画
            bgAnimView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bgContainer.doUserInfoEnterAnim();
                }
            }, 1000);
            // Set right away, not when the delayed animation runs, so repeat calls within the
            // second do not schedule a second animation.
            userInfoEntered = true;
        }
    }

    @Override
    public void showPointFactors(long systime, List<CatchStarSingle> stars) {
        bgContainer.showStarList(systime, stars);
    }

    @Override
    public void showStarInfo(CatchStarInfoBean info) {
        bgContainer.showBaseInfo(isSelf, info);
        // Visitor data is paired with the server time from the same info.
        visitorsHelper.setData(info.pointVisitors, info.systime);
        visitorsHelper.getView().post(() -> {
            // 数据显示后再关闭状态动画
            stateLayout.hideAll();
        });
    }

    @Override
    public void showStarCaught(CatchStarSingle slot, int starCount) {
        bgContainer.showCatchStarSucc(slot);
        if (isSelf) {
            starNum += starCount;
            bgContainer.setStarNum(starNum);
        } else {
            // On someone else's planet the running count is unchanged, and a tip shows this
            // catch's oncePoint at the slot's posIndex.
            bgContainer.showGetStarTip(slot.posIndex, slot.oncePoint);//显示能量值
        }
    }

    @Override
    public void showMessage(String text) {//提示信息显示框
        dialog.showText(text);
    }

    @Override
    public void showEnergy(List<CatchStarSingle> lights, long showTime) {
        bgContainer.showEnergyStar(lights, showTime);
    }

    @Override
    public void showTags(List<TagBean> data) {
        bgContainer.setTagData(data);
    }

    @Override
    public void showGuide() {
        guideView.show();
        presenter3.markGuideShown();
    }

    @Override
    public void showError(String errorMsg) {
        dialog.showText(errorMsg);
        stateLayout.onLoadEnd();

        // 3秒后自动退出页面
        subscriptions.add(RxUtil.timer(3000).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                exit();
            }

            @Override
            public void onNext(Object o) {
                exit();
            }
        }));

    }

    @Override
    public void showWordCloud(String words) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        View shareView = findViewById(R.id.txt_catchstar_share);
        // Only the owner of the planet gets the share action. On other users' planets the share
        // view is removed from the layout.
        if (isSelf) {
            shareView.setVisibility(View.VISIBLE);
            shareView.setOnClickListener(v -> WordCloudShareUtil.start(this, shareDialog, words, dm.densityDpi));
        } else {
            shareView.setVisibility(View.GONE);
        }
    }

    /**
     * Dismisses the dialog and clears the reference only while it is showing.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }


    private void exit() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true after finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    protected void onResume() {
        // bgContainer is assigned in initView, so the null checks here and in onPause and
        // onDestroy cover calls that come before that.
        if (bgContainer != null) {
            bgContainer.resume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (bgContainer != null) {
            bgContainer.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (bgContainer != null) {
            bgContainer.destory();
        }
        super.onDestroy();
    }

}
