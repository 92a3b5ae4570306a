/*
 * Shows recharge records as a list split into days, with divider sizes and insets that depend on
 * each row's place in its day, and a floating day label under the title bar that follows the
 * scroll. initView builds the title bar, the adapter, a ListViewHelper for the empty state, the
 * divider decoration and the scroll listener. The decoration and the listener both ask the adapter
 * about day structure, through isDayHeader, isLastInDay, getNextPosition and getDayTitle.
 * initListener fills the adapter with a generated list in which date strings and
 * RechargeRecordBean items are mixed in order.
 */
package com.bralerix.main.android.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.activity.base.BaseViewActivity;
import com.bralerix.main.android.adapter.RechargeRecordAdapter;
import com.bralerix.main.android.core.common.ListViewHelper;
import com.bralerix.main.android.databean.RechargeRecordBean;
import com.bralerix.main.android.util.app.ColorUtil;
import com.bralerix.main.android.util.view.TitleBarHolder;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class RechargeRecordActivity extends BaseViewActivity {

    private TitleBarHolder topBar;
    private RecyclerView recyclerView;
    private FrameLayout topDayLayout;
    private TextView topDayText;
    private ListViewHelper stateLayout;
    private RechargeRecordAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge_record;
    }

    @Override
    protected void initView(Bundle bundle) {

        topBar = new TitleBarHolder(findViewById(R.id.vg_topbar));
        topBar.applyLightStyle();
        topBar.centerTitle.setText("充值记录");

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        topDayLayout = (FrameLayout) findViewById(R.id.vg_top_day);
        topDayText = (TextView) findViewById(R.id.tv_top_day);

        adapter = new RechargeRecordAdapter(RechargeRecordActivity.this);
        // ListViewHelper wraps the root view and the adapter, with an empty-list tip and image;
        // the adapter is then set on the helper's own recyclerView.
        stateLayout = new ListViewHelper(findViewById(R.id.vg_root), adapter,
                null, R.string.tip_none_visitors,
                R.drawable.starlight_img_visitors_nothing);
        stateLayout.recyclerView.setAdapter(adapter);
        // Push refresh and the footer spring-back are turned off, so the list has no pull-up
        // loading.
        stateLayout.refreshLayout.setIsEnablePushRefresh(false);
        stateLayout.refreshLayout.setFootSpringBackEnable(false);

        //设置分割线
        int dividerSize = ColorUtil.dpToPx(this, 0.5f);
        // The section gap is drawn under the last record of a day, so each day block is set apart
        // by 7dp instead of the 0.5dp line.
        int sectionSize = ColorUtil.dpToPx(this, 7f);//小节间隔
        int dividerMargin = ColorUtil.dpToPx(this, 15f);
        // Divider colour comes from R.color.divider; margins come from marginFor and sizes from
        // the size provider below.
        recyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(RechargeRecordActivity.this)
                        .colorResId(R.color.divider)
                        .marginProvider(new HorizontalDividerItemDecoration.MarginProvider() {
                            @Override
                            public int dividerLeftMargin(int position, RecyclerView parent) {
                                return marginFor(position, parent);
                            }

                            @Override
                            public int dividerRightMargin(int position, RecyclerView parent) {
                                return marginFor(position, parent);
                            }

                            private int marginFor(int position, RecyclerView parent) {
                                // Header rows and last-in-day rows get zero margin, so their
                                // divider or gap spans the full width; every other row is inset
                                // 15dp on both sides.
                                return (adapter.isDayHeader(position) || adapter.isLastInDay(position)) ? 0 : dividerMargin;
                            }
                        })
                        .sizeProvider((position, parent) -> (adapter.isLastInDay(position) ? sectionSize : dividerSize))
                        .build());

        //设置吸顶
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Position of the row whose top pushes the floating label up; it starts at 0 and is
            // replaced whenever the section position of the first visible row changes.
            int targetIndex = 0;
            // Label height in pixels; it stays 0 until the first scroll state change, and the
            // check below skips all work until then.
            float suspensionHeight;
            float titlebarHeight = getResources().getDimension(R.dimen.titlebar_height);//顶部栏的高度
            String suspensionText = "";

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (suspensionHeight != 0) {
                    //获得设置后顶部栏最后所顶的位置上的itemView
                    View targetView = stateLayout.layoutManager.findViewByPosition(targetIndex);
                    if (targetView != null) {
                        float top = targetView.getTop();
                        Log.d("zafa", "mSuspensionHeight:" + suspensionHeight + "\ntop:" + top + "\ntargetIndex:" + targetIndex);
                        // Push-up effect: with titlebarHeight 48, label height 30 and the target's
                        // top at 20, the label is placed at 48 - (30 - 20) = 38, so it slides 10px
                        // up as the next day's row reaches it.
                        if (top <= suspensionHeight && targetIndex != -1) {
                            topDayLayout.setY(titlebarHeight - (suspensionHeight - top));
                        } else {
                            // Once the target row is below the label, the label goes back under
                            // the title bar and shows the stored text.
                            topDayLayout.setY(titlebarHeight);
                            topDayText.setText(suspensionText);
                        }
                    }
                    //获得顶部itemview的pos
                    int pos = stateLayout.layoutManager.findFirstVisibleItemPosition();
                    // The position returned for the first visible row is the new target; when it
                    // differs, the label text is taken from the first visible row and the label is
                    // reset to rest.
                    int sectionPos = adapter.getNextPosition(pos);
                    if (sectionPos != targetIndex) {
                        //更新
                        targetIndex = sectionPos;
                        suspensionText = adapter.getDayTitle(pos);
                        topDayLayout.setY(titlebarHeight);
                        topDayText.setText(suspensionText);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The height is read here, on each state change, because a view's height is 0
                // until it has been laid out, which may not have happened in initView.
                suspensionHeight = topDayLayout.getHeight();
            }
        });


    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // Builds 16 records; before records 0, 4, 8 and 12 a date string is added, giving 4
        // headers and 20 items in all, each record with the same time.
        List<Object> list = new ArrayList<>();
        Long now = System.currentTimeMillis();
        for (int i = 0; i < 16; i++) {
            if (i % 4 == 0) {
                list.add("xxxx年xx月xx日 hh:mm:ss" + i);
            }
            RechargeRecordBean bean = new RechargeRecordBean();
            bean.setCoin(i * 10);
            bean.setPrice(i);
            bean.setTime(now);
            list.add(bean);
        }
        // The mixed list is passed whole; the adapter tells headers from records by element type.
        adapter.setAll(list);
    }
}
