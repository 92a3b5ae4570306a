/*
 * Shows a screen with the user's avatar, nickname and point count above a gift list and a task
 * list, all filled through a presenter. initView binds the views and attaches both adapters.
 * initData then builds the presenter over the activity's subscriptions and starts three separate
 * loads. The presenter answers through showUserInfo, showGifts and showTasks, which only pass data
 * on to the views and adapters; onDestroy releases the presenter.
 */
package com.bralerix.main.android.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.bralerix.main.android.R;
import com.bralerix.main.android.activity.base.BaseViewActivity;
import com.bralerix.main.android.adapter.StarCityGiftAdapter;
import com.bralerix.main.android.adapter.StarCityTaskAdapter;
import com.bralerix.main.android.customview.UserIconLayout;
import com.bralerix.main.android.databean.StarCityGiftBean;
import com.bralerix.main.android.databean.StarCityTaskBean;
import com.bralerix.main.android.databean.UserInfoBean;
import com.bralerix.main.android.module.starcity.StarCityModel;
import com.bralerix.main.android.module.starcity.StarCityPresenter;
import com.bralerix.main.android.module.starcity.StarCityView;
import com.bralerix.main.android.util.widget.ExposureTracker;

import java.util.List;

public class StarCityActivity extends BaseViewActivity implements StarCityView {
    private XRefreshView refreshView;
    private UserIconLayout userIconLayout;
    private TextView nicknameView;
    private TextView numberView;
    private TextView tipView;
    private RecyclerView storeRecycler;
    private RecyclerView taskRecycler;

    private StarCityPresenter presenter;
    private StarCityTaskAdapter taskAdapter;
    private StarCityGiftAdapter giftAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_starcity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitleBar(R.id.titlebar_starcity, R.string.starstore_main_title);
        refreshView = (XRefreshView) findViewById(R.id.xrefreshview_starcity);
        refreshView.setTopSpringBack(false);
        nicknameView = (TextView) findViewById(R.id.tv_nickname_starcity);
        numberView = (TextView) findViewById(R.id.tv_number_starcity);
        tipView = (TextView) findViewById(R.id.tv_tip_starcity);
        userIconLayout = (UserIconLayout) findViewById(R.id.usericon_starcity);
        storeRecycler = (RecyclerView) findViewById(R.id.rv_store);
        taskRecycler = (RecyclerView) findViewById(R.id.rv_task);

        giftAdapter = new StarCityGiftAdapter(this);
        // The gift list takes its item decoration from its own adapter, so spacing is defined next
        // to the gift item layout.
        storeRecycler.addItemDecoration(giftAdapter.getItemDecoration());
        storeRecycler.setAdapter(giftAdapter);
        ExposureTracker.attach(storeRecycler);


        // With nested scrolling off, the task list does not scroll by itself and moves with its
        // enclosing scrolling layout instead.
        taskRecycler.setNestedScrollingEnabled(false);
        taskRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        taskAdapter = new StarCityTaskAdapter(this);
        taskRecycler.setAdapter(taskAdapter);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // The presenter shares the activity's subscriptions container, so its requests belong to
        // this screen; initView must already have created the adapters, since the show callbacks
        // write into them.
        presenter = new StarCityPresenter(this, this.subscriptions, new StarCityModel());
        presenter.loadUserInfo();
        presenter.loadGiftList();
        presenter.loadTaskList();
    }

    @Override
    public void showUserInfo(UserInfoBean info, String icon) {
        // The head icon and VIP badge come from the bean, while the separate string argument goes
        // to the tip line, not to an image.
        userIconLayout.loadHeadIcon(info.getHeadpicurl(), info.getSex());
        userIconLayout.setVipType(info.getNote3());
        nicknameView.setText(info.getNickname());
        // The point count is turned into text first, because passing a bare int to setText would
        // be read as a string resource id.
        numberView.setText(String.valueOf(info.getPoint()));
        tipView.setText(icon);
    }

    @Override
    public void showGifts(List<StarCityGiftBean> gifts, int account) {
        // The adapter receives the gifts and the account value together in one call.
        giftAdapter.setGifts(gifts, account);
    }

    @Override
    public void showTasks(List<StarCityTaskBean> tasks) {
        taskAdapter.setData(tasks);
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the base class tears the activity down.
        presenter.destroy();
        super.onDestroy();
    }
}
