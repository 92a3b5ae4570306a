/*
 * Fills the star task home screen: a user header with points and a tip, a horizontal gift
 * carousel, the task list, a novice task section and an activity banner. initView looks up the
 * views and attaches the adapters. initData binds the clicks and the event subscriptions.
 * initListener builds the StarTaskPresenter with this activity as its GiftBoxView and starts
 * loading points, tasks and the invite activity. The GiftBoxView methods below then fill the
 * screen from the data passed to them.
 */
package com.bralerix.main.android.activity;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XScrollView;
import com.bralerix.main.android.R;
import com.bralerix.main.android.activity.base.BaseViewActivity;
import com.bralerix.main.android.activity.h5.H5StarCityActivity;
import com.bralerix.main.android.adapter.GiftAdapter;
import com.bralerix.main.android.adapter.MutableListAdapter;
import com.bralerix.main.android.adapter.holder.NoviceTaskViewHolder;
import com.bralerix.main.android.adapter.holder.TaskViewHolder;
import com.bralerix.main.android.core.NetHintHolder;
import com.bralerix.main.android.core.gift.ExchangeModel;
import com.bralerix.main.android.core.gift.GiftBoxView;
import com.bralerix.main.android.core.gift.StarTaskPresenter;
import com.bralerix.main.android.customview.UserIconLayout;
import com.bralerix.main.android.databean.ActivityBean;
import com.bralerix.main.android.databean.GiftBean;
import com.bralerix.main.android.databean.NoviceTaskBean;
import com.bralerix.main.android.databean.TaskBean;
import com.bralerix.main.android.databean.UserInfoBean;
import com.bralerix.main.android.module.editpersonalinfo.EditPersonalInfoActivity;
import com.bralerix.main.android.util.ActivityLauncher;
import com.bralerix.main.android.util.ImageLoader;
import com.bralerix.main.android.util.RxEventHelper;
import com.bralerix.main.android.util.cache.CenterSnapHelper;

import java.util.List;

/**
 * 任务首页
 */
public class TaskHomeActivity extends BaseViewActivity implements GiftBoxView {

    private FrameLayout stateBg;//加载占位图
    private UserIconLayout userIcon;//用户头像框
    private Button toHomeButton;//返回首页
    private TextView nicknameView;//昵称TextView
    private TextView numberView;//数字TextView
    private TextView tipView;//提示TextView
    private RecyclerView storeRecycler;//列表
    private RecyclerView taskRecycler;
    private RecyclerView noviceRecycler;//列表
    private ImageView adImage;//星享城活动图
    private View taskHintLayout;//任务提示View
    private MutableListAdapter<TaskBean> taskAdapter;//任务adapter
    private MutableListAdapter<NoviceTaskBean> noviceTaskAdapter;//新手任务adapter
    private XScrollView scrollView;
    private GiftAdapter storeAdapter;//星享城礼品adapter
    private XRefreshView refreshView;
    private NetHintHolder netErrorHelper;
    /**
     * Assigned only in initListener. The retry lambda and the signal lambda read it when they run,
     * not when they are created, so initListener must have run before either of them fires.
     */
    private StarTaskPresenter presenter11;
    /**
     * Set from the JUMP_TO_STAR_CITY_TASK extra and cleared after the first scroll, so only the
     * first task load scrolls the page.
     */
    private boolean jumpToStarCity;
    private ViewGroup noviceLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task_home;
    }

    @Override
    protected void initView(Bundle state) {
        noviceLayout = (ViewGroup) findViewById(R.id.vg_novicetask);
        adImage = (ImageView) findViewById(R.id.img_ad);
        stateBg = (FrameLayout) findViewById(R.id.fra_state_bg);
        // Retrying from the error layer reloads the star tasks and passes this same helper in
        // again.
        netErrorHelper = new NetHintHolder(findViewById(R.id.net_error_layer), () -> presenter11.loadStarTasks(netErrorHelper));
        toHomeButton = (Button) findViewById(R.id.btn_tohome);
        toHomeButton.setSelected(true);
        showErrorPage(R.id.titlebar_starcity, R.string.task_home_title);
        refreshView = (XRefreshView) findViewById(R.id.xrefreshview_starcity);
        refreshView.setTopSpringBack(false);
        nicknameView = (TextView) findViewById(R.id.tv_nickname_starcity);
        numberView = (TextView) findViewById(R.id.tv_number_starcity);
        tipView = (TextView) findViewById(R.id.tv_tip_starcity);
        userIcon = (UserIconLayout) findViewById(R.id.usericon_starcity);
        storeRecycler = (RecyclerView) findViewById(R.id.rv_store);
        taskRecycler = (RecyclerView) findViewById(R.id.rv_task);
        noviceRecycler = (RecyclerView) findViewById(R.id.rv_novicetask);
        taskHintLayout = findViewById(R.id.task_hint_layout);
        scrollView = (XScrollView) findViewById(R.id.scroll_starcity);
        storeAdapter = new GiftAdapter(this, presenter);
        storeRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        storeRecycler.addItemDecoration(storeAdapter.createItemDecoration());
        storeRecycler.setAdapter(storeAdapter);
        CenterSnapHelper.attachSnapHelper(storeRecycler);
        taskRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        taskAdapter = new MutableListAdapter<>(this, TaskViewHolder.createFactory());
        taskRecycler.setAdapter(taskAdapter);
        noviceRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        noviceTaskAdapter = new MutableListAdapter<>(this, NoviceTaskViewHolder.createFactory());
        noviceRecycler.setAdapter(noviceTaskAdapter);
        // Nested scrolling is off on all three lists, so drags move the enclosing XScrollView as a
        // whole rather than each list on its own.
        ViewCompat.setNestedScrollingEnabled(storeRecycler, false);
        ViewCompat.setNestedScrollingEnabled(taskRecycler, false);
        ViewCompat.setNestedScrollingEnabled(noviceRecycler, false);
    }

    @Override
    protected void initData() {
        //返回首页
        toHomeButton.setOnClickListener(view -> {
            // RESULT_OK is set before finishing, so a caller that started this screen for a result
            // can tell this exit from a plain back press, which gives RESULT_CANCELED.
            setResult(RESULT_OK);
            finish();
        });
        // One listener serves both gift entries, and each of them opens the H5StarCityActivity
        // page.
        View.OnClickListener goH5 = view -> ActivityLauncher.startActivity2(TaskHomeActivity.this, H5StarCityActivity.class);
        findViewById(R.id.lin_togift).setOnClickListener(goH5);
        findViewById(R.id.lin_getgift).setOnClickListener(goH5);
        findView(R.id.btn_tocomplete_novicetask).setOnClickListener(view -> ActivityLauncher.startActivity2(this, EditPersonalInfoActivity.class));

        // Each such event redraws the whole gift carousel; the event's int value is not used.
        RxEventHelper.onIntEvent_PlayAfterRequestFinish(subscriptions, integer -> storeAdapter.notifyDataSetChanged());
        // A signal event reloads the star tasks and reuses the network error helper.
        RxEventHelper.onSignalEvent(subscriptions, () -> presenter11.loadStarTasks(netErrorHelper));
    }

    @Override
    protected void initListener() {
        jumpToStarCity = getIntent().getBooleanExtra("JUMP_TO_STAR_CITY_TASK", false);
        // The presenter exists before the gift adapter takes it as its exchange listener, and the
        // three loads start only after both are wired.
        presenter11 = new StarTaskPresenter(this, subscriptions, new ExchangeModel());
        storeAdapter.setExchangeListener(presenter11);
        presenter11.refreshStarPoints();
        presenter11.loadStarTasks(netErrorHelper);
        presenter11.showInviteActivity();
    }

    @Override
    public void showUserInfo(UserInfoBean userInfoBean, String tip) {
        // The tip is set before the null check, so it still shows when there is no user.
        tipView.setText(tip);
        // With no user signed in only the prompt is shown.
        if (userInfoBean == null) {
            return;
        }
        userIcon.loadHeadIcon(userInfoBean.getHeadpicurl(), userInfoBean.getSex());
        userIcon.setVipType(userInfoBean.getNote3());
        nicknameView.setText(userInfoBean.getNickname());
        numberView.setText(String.valueOf(userInfoBean.getPoint()));
    }

    @Override
    public void showTasksAndGifts(List<TaskBean> taskBeans, List<GiftBean> giftBeens) {
        // The loading placeholder is hidden as soon as this is called, even if both lists turn out
        // empty.
        stateBg.setVisibility(View.GONE);
        storeAdapter.setGifts(giftBeens);
        taskAdapter.setAll(taskBeans);
        if (jumpToStarCity) {
            // The scroll target is the hint layout's y minus the dp_46 title bar height, so the
            // hint lands just below the bar. With a y of 900 px and a 138 px bar, the page scrolls
            // to 762.
            final int titleBarHeight = getResources().getDimensionPixelOffset(R.dimen.dp_46);
            // The position is read inside the runnable, 200 ms later, after the lists just filled
            // have had time to lay out. It is not read at the moment of this call.
            scrollView.postDelayed(() -> {
                float invitePos = taskHintLayout.getY();
                scrollView.smoothScrollTo(0, (int) invitePos - titleBarHeight);
            }, 200);
            jumpToStarCity = false;
        }
    }

    @Override
    public void showActivity(ActivityBean activityBean) {
        adImage.setVisibility(View.VISIBLE);
        // The banner is made visible before its image loads, and a tap on it opens the same H5
        // page as the gift entries.
        ImageLoader.getInstance().displayImage(activityBean.getImage(), adImage);
        adImage.setOnClickListener(view -> ActivityLauncher.startActivity2(TaskHomeActivity.this, H5StarCityActivity.class));
    }

    @Override
    public void showNoviceTasks(List<NoviceTaskBean> noviceTaskBeans) {
        // A null or empty list hides the whole novice section instead of showing an empty list.
        if (noviceTaskBeans == null || noviceTaskBeans.size() == 0) {
            noviceLayout.setVisibility(View.GONE);
            return;
        }
        noviceLayout.setVisibility(View.VISIBLE);
        noviceTaskAdapter.setAll(noviceTaskBeans);
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached first, before super.onDestroy tears the activity down.
        presenter11.detachView();
        super.onDestroy();
    }
}
