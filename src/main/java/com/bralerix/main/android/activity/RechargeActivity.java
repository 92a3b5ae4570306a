/*
 * Recharges the account: a banner, a three-column grid of amounts, a confirm button and a reusable
 * pay dialog. initListener creates a RechargePresenter with the subscriptions, base model and a
 * new PayModel, requests the amounts, and fills the banner. The amounts arrive in
 * showRechargeMoneys, which preselects the first. Confirm opens the dialog, and the chosen pay
 * type asks the presenter for a WeChat or Alipay order for the selected amount. Orders come back
 * in showWechatOrder or showAlipayOrder and go to the matching pay helper, and hideLoading2 shows
 * the success panel.
 */
package com.bralerix.main.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bralerix.main.android.R;
import com.bralerix.main.android.activity.base.BaseViewActivity;
import com.bralerix.main.android.adapter.RechargeMoneyAdapter;
import com.bralerix.main.android.adapter.decoration.GridSpacingDecoration;
import com.bralerix.main.android.core.pay.AlipayHelper;
import com.bralerix.main.android.core.pay.PayModel;
import com.bralerix.main.android.core.pay.WechatHelper;
import com.bralerix.main.android.core.recharge.RechargePresenter;
import com.bralerix.main.android.core.recharge.RechargeView;
import com.bralerix.main.android.customview.dialog.PayDialog;
import com.bralerix.main.android.customview.homepage.BannerViewHelper;
import com.bralerix.main.android.databean.HomePageBannerItemBean;
import com.bralerix.main.android.databean.RechargeMoneyBean;
import com.bralerix.main.android.databean.info.OrderAlipayResponse;
import com.bralerix.main.android.databean.info.OrderWechatPayResponse;
import com.bralerix.main.android.util.ImageLoader;
import com.bralerix.main.android.util.app.ColorUtil;
import com.bralerix.main.android.util.view.TitleBarHolder;

import java.util.ArrayList;
import java.util.List;

public class RechargeActivity extends BaseViewActivity implements RechargeView {

    private TitleBarHolder topBar;
    private BannerViewHelper bannerHelper;
    private RecyclerView recyclerView;
    private RechargeMoneyAdapter rechargeAdapter;
    private Button confirmButton;
    private RechargePresenter presenter;

    private PayDialog payDialog;
    private RechargeMoneyBean selectedMoney;
    private ImageView successAnimationView;

    /**
     * Starts the screen with a plain intent built from the caller's context; no flags are added.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, RechargeActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        successAnimationView = (ImageView) findViewById(R.id.iv_success_animation);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        bannerHelper = new BannerViewHelper(RechargeActivity.this, findViewById(R.id.vg_banner), subscriptions);
        topBar = new TitleBarHolder(findView(R.id.topbar));
        // Transparent title bar with a centred title and, on the right, an icon that opens the
        // recharge records.
        topBar.applyTransparentStyle();
        topBar.centerTitle.setText("我的账户");
        topBar.rightImage.setImageResource(R.drawable.account_icon_recharge);

        recyclerView = (RecyclerView) findView(R.id.recyclerview);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);

        rechargeAdapter = new RechargeMoneyAdapter(this);
        recyclerView.setAdapter(rechargeAdapter);
        // Three-column spacing of 11 dp, matching the grid's span count of 3.
        recyclerView.addItemDecoration(new GridSpacingDecoration(3, ColorUtil.dpToPx(context, 11), true));

        // A single dialog is reused for every confirm tap, and selectMoney updates its price.
        payDialog = new PayDialog(this, R.style.dialog_60_transparent);
    }

    /**
     * Needs the banner's laid-out size, so it is posted to run after layout. Example with differ =
     * 33 px, banner height 300, top 100 and status bar 72: 72 < 366 + 100, so topMargin is 33. The
     * bottom margin is always differ.
     */
    void adjustBannerMargin() {
        int differ = ColorUtil.dpToPx(this, 11);
        int bannerHeight = bannerHelper.getView().getHeight() + 2 * differ;
        int statusBarHeight = ColorUtil.getStatusBarHeight(this);
        int bannerTop = bannerHelper.getView().getTop();
        int bannerbottom = bannerHelper.getView().getBottom();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bannerHelper.getView().getLayoutParams();
        if (statusBarHeight < bannerHeight + bannerTop) {
            params.topMargin = differ;
        } else {
            params.topMargin = statusBarHeight - bannerbottom - differ;
        }
        params.bottomMargin = differ;
        bannerHelper.getView().setLayoutParams(params);
    }

    @Override
    protected void initData() {
        topBar.leftContainer.setOnClickListener((__) -> finish());
        topBar.rightContainer.setOnClickListener((__) -> startActivity(new Intent(this, RechargeRecordActivity.class)));
        // Confirm always opens the dialog for the selected amount (the preselected first row until
        // another is tapped); the pay type chosen there creates the order.
        confirmButton.setOnClickListener((__) -> payDialog.show());
        // Tapping an amount stores it and updates the dialog's gold and money display.
        rechargeAdapter.setOnItemClickListener((position, item) -> selectMoney(item));
        payDialog.setOnSelectedListener(index -> {
            // Index 0 orders through WeChat and any other index through Alipay, both with the
            // identity of the amount selected at that moment.
            if (index == 0) presenter.payWechat(selectedMoney.getIdentity());
            else presenter.payAlipay(selectedMoney.getIdentity());
        });
    }

    private void selectMoney(RechargeMoneyBean item) {
        selectedMoney = item;
        payDialog.setPrice(item.getGold(), item.getMoney());
    }

    @Override
    protected void initListener() {
        presenter = new RechargePresenter(this, subscriptions, baseModel, new PayModel());
        presenter.loadRechargeMoneys();
        // The banner is filled here, independent of the amount request.
        getRightView();
    }

    @Override
    public void showRechargeMoneys(List<RechargeMoneyBean> data) {
        rechargeAdapter.setAll(data);
        // An empty list keeps any earlier selection, but the confirm button is marked selected
        // either way.
        if (!data.isEmpty()) selectMoney(data.get(0));
        confirmButton.setSelected(true);
    }

    @Override
    public void getRightView() {
        ArrayList<HomePageBannerItemBean> bannerItemBeanList = new ArrayList<>();
        // The loop runs once, so the banner gets a single item with an empty title and a fixed
        // picture.
        for(int i=0;i<1;i++){
            HomePageBannerItemBean bannerItemBean = new HomePageBannerItemBean();
            bannerItemBean.setTitle("");
            bannerItemBean.setPicUrl("http://images.example/20171106/967e8a2d-8a20-4df6-b537-6dba2e4364d3.jpg");
            bannerItemBeanList.add(bannerItemBean);
        }
        bannerHelper.setData(bannerItemBeanList);
        // Posted so the margins are computed after layout has sized the banner.
        bannerHelper.getView().post(() -> adjustBannerMargin());
    }

    @Override
    public void hideLoading2() {
        findViewById(R.id.vg_success).setVisibility(View.VISIBLE);
        // The tip appears only after the success image loads; on failure it stays hidden.
        ImageLoader.getInstance().load(subscriptions, successAnimationView, R.drawable.account_icon_success,
                new ImageLoader.ImageLoadListener() {
                    @Override
                    public void onImageLoad() {
                        findViewById(R.id.vg_tip).setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onImageFailed() {
                    }
                });
    }

    @Override
    public void showWechatOrder(OrderWechatPayResponse.InfoBean orderInfo) {
        // Each field of the WeChat order info is passed one-for-one to the WeChat pay helper.
        WechatHelper.pay(this,
                orderInfo.getAppid(),
                orderInfo.getPartnerid(),
                orderInfo.getPrepayid(),
                orderInfo.getNoncestr(),
                orderInfo.getTimestamp(),
                orderInfo.getSign(),
                new WechatHelper.WechatCallback() {
                    @Override
                    public void onPaySuccess() {

                    }

                    @Override
                    public void onPayFailure() {

                    }
                });
    }

    @Override
    public void showAlipayOrder(OrderAlipayResponse.InfoBean orderInfo) {
        // The Alipay order string from the response is handed to the Alipay helper as is.
        AlipayHelper.pay(this, orderInfo.getOrderInfo(),
                new AlipayHelper.PayCallback() {
                    @Override
                    public void onPaySuccess() {

                    }

                    @Override
                    public void onPayFailure() {

                    }
                });
    }
}
