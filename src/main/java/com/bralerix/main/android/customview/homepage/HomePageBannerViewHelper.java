/*
 * Builds the homepage banner view from a list of banner items and exposes it through getView.
 * setData picks the shape: no items gives a null view, one item gives a plain frame holding a
 * single item view, and two or more inflate a layout with an auto-scrolling pager, a circle
 * indicator bound to it and a lottery marquee strip. Clicking an item opens a destination chosen
 * from its type. The context must be an Activity, because the click handlers cast it to one.
 */
package com.bralerix.main.android.customview.homepage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.activity.h5.ActiveH5Activity;
import com.bralerix.main.android.activity.h5.H5InviteFActivity;
import com.bralerix.main.android.activity.h5.H5StarCityActivity;
import com.bralerix.main.android.activity.h5.LotteryH5Activity;
import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.config.WebUrls;
import com.bralerix.main.android.customview.MarqueeTextView;
import com.bralerix.main.android.customview.refresh.RefreshLayout;
import com.bralerix.main.android.databean.HomePageBannerItemBean;
import com.bralerix.main.android.util.ActivityLauncher;
import com.bralerix.main.android.util.ImageLoader;
import com.bralerix.main.android.util.RxUtil;
import com.bralerix.main.android.util.analytics.UmengEvents;
import com.bralerix.main.android.util.app.ColorUtil;
import com.bralerix.main.android.util.view.DebouncedClickListener;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.circlenavigator.CircleNavigator;

public class HomePageBannerViewHelper {

    private Context mContext;

    private BannerViewPager viewPager;
    private BannerAdapter bannerAdapter;

    private MagicIndicator magicIndicator;
    private CircleNavigator circleNavigator;

    private View mView;

    /**
     * Backs the adapter and indicator count. Only the multi-item path replaces it, so after a
     * single-item setData it still holds whatever list was there before.
     */
    private List<HomePageBannerItemBean> data = new ArrayList<>();
    private RxEventManager rxManager;
    private RefreshLayout mRefreshLayout;

    public HomePageBannerViewHelper(Context context, RefreshLayout refreshLayout, RxEventManager rxManager) {
        this.mContext = context;
        this.rxManager = rxManager;
        this.mRefreshLayout = refreshLayout;
    }

    void initViewPager(List<HomePageBannerItemBean> list) {
        // Assigned first because the adapter and initNavigator both read their count from this
        // field.
        this.data = list;

        mView = LayoutInflater.from(mContext).inflate(R.layout.layout_homepage_topic_banner, null);

        viewPager = findView(R.id.viewpager);
        // On a locked scroll the refresh layout is told not to intercept touches, so it does not
        // take over the pager's gesture.
        viewPager.setOnLockedScrollListener(() -> {
            mRefreshLayout.requestDisallowInterceptTouchEvent(true);
        });
        magicIndicator = findView(R.id.magicindicator);

        bannerAdapter = new BannerAdapter();
        viewPager.setAdapter(bannerAdapter);
        // The limit equals the item count, so every page stays attached once created. With 5 items
        // the limit is 5.
        viewPager.setOffscreenPageLimit(list.size());

        initNavigator();
        circleNavigator.notifyDataSetChanged();
        magicIndicator.setNavigator(circleNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
        viewPager.startAutoScroll(rxManager);
        // These lookups restore the marquee reference that setData cleared, which is what lets
        // showLottoInfo take effect again.
        vgLotto = findView(R.id.vg_ad);
        marqueeView = findView(R.id.marqueeView);
        marqueeView.setMarqueeEnable(true);
        vgLotto.setOnClickListener((view) -> {
                        UmengEvents.trackHomepageLotto();
        ActivityLauncher.startActivity2((Activity) mContext, LotteryH5Activity.class);
        });
    }

    private MarqueeTextView marqueeView;
    private ViewGroup vgLotto;

    /**
     * Shows the HTML message and hides the strip again after ttl seconds: ttl 5 gives a delay of 5
     * × 1000 = 5000. It does nothing when marqueeView is null, as after an empty or single-item
     * setData.
     */
    public void showLottoInfo(String msg, int ttl) {
        if (marqueeView != null) {
            vgLotto.setVisibility(View.VISIBLE);
            marqueeView.setText(Html.fromHtml(msg));
            // The local copy makes the timer hide the strip shown here, even if a later setData
            // reassigns the field.
            ViewGroup lotto = vgLotto;
            rxManager.addSubscription(RxUtil.delayTimer(ttl * 1000)
                    .subscribe(aLong -> lotto.setVisibility(View.GONE)));
        }
    }

    /**
     * Wraps one item view in a new frame with no pager, indicator or marquee; data is left
     * unchanged.
     */
    void initImageView(HomePageBannerItemBean bean) {
        FrameLayout layout = new FrameLayout(mContext);
        layout.addView(getItemView(mContext, bean));
        mView = layout;
    }

    /**
     * Rebuilds the indicator from scratch with one circle per item in data. This needs
     * magicIndicator, so it works only after the banner layout is inflated.
     */
    void initNavigator() {
        magicIndicator.removeAllViews();
        circleNavigator = null;
        circleNavigator = new CircleNavigator(mContext);
        circleNavigator.setCircleCount(getCount());
        circleNavigator.setCircleColor(ColorUtil.getColor(mContext, R.color.main_color));
        circleNavigator.setmNormalCircleColor(Color.parseColor("#40ffffff"));
    }

    /**
     * Clearing marqueeView first keeps showLottoInfo inert unless this call takes the multi-item
     * path. For example, a list of 1 builds only the frame, so a later showLottoInfo changes
     * nothing. A null list is handled like an empty one.
     */
    public void setData(@NonNull List<HomePageBannerItemBean> list) {
        marqueeView = null;
        if (list == null || list.size() == 0) {
            mView = null;
        } else if (list.size() == 1) {
            initImageView(list.get(0));
        } else {
            initViewPager(list);
        }
    }

    private int getCount() {
        return data == null ? 0 : data.size();
    }

    public View getView() {
        return mView;
    }

    /**
     * Returns null when no view is inflated. The cast to V is unchecked.
     */
    private <V extends View> V findView(int res) {
        return (mView == null) ? null : (V) mView.findViewById(res);
    }

    /**
     * Each page object is its item view itself, which is why isViewFromObject compares by identity
     * and destroyItem removes the object directly.
     */
    class BannerAdapter extends PagerAdapter {

        public BannerAdapter() {
        }

        @Override
        public int getCount() {
            return HomePageBannerViewHelper.this.getCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            HomePageBannerItemBean bean = data.get(position);
            View view = getItemView(mContext, bean);
            container.addView(view);
            return view;
        }
    }

    /**
     * Type 0 and type 1 both open the ballot detail and differ only in the third argument (-1
     * versus 2). Type 2 routes by URL. Any other type only records the tap.
     */
    public View getItemView(Context context, HomePageBannerItemBean bean) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_homepage_topic_banner, null);
        ImageView img = (ImageView) view.findViewById(R.id.img);
        TextView title = (TextView) view.findViewById(R.id.text);
        ImageLoader.load(context, bean.getPicUrl(), img);
        title.setText(bean.getTitle());
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                UmengEvents.trackHomepageTopicBanner();
                if (bean.getType() == 0) {
                    ActivityLauncher.openBallotDetail(((Activity) context), bean.getData(), -1, -1, view);
                } else if (bean.getType() == 1) {
                    ActivityLauncher.openBallotDetail(((Activity) context), bean.getData(), 2, -1, view);
                } else if (bean.getType() == 2) {  // H5地址

                    // The URL checks run in order, so a URL that matches several goes to the first
                    // match. A URL that matches none opens the generic H5 page, with the URL
                    // passed under ACTIVE_URL.
                    if (WebUrls.isLotteryUrl(bean.getHttpUrl())) {
                        UmengEvents.trackHomepageLotto();
                        ActivityLauncher.startActivity2((Activity) mContext, LotteryH5Activity.class);
                    } else if (WebUrls.isPromotionUrl(bean.getHttpUrl())) {
                        ActivityLauncher.startActivity2((Activity) context, H5InviteFActivity.class);
                    } else if (WebUrls.isStarCityUrl(bean.getHttpUrl())) {
                        ActivityLauncher.startActivity2((Activity) context, H5StarCityActivity.class);
                    }
                    else {
                        Bundle bundle = new Bundle();
                        bundle.putString("ACTIVE_URL", bean.getHttpUrl());
                        ActivityLauncher.startActivityWithExtras((Activity) context, ActiveH5Activity.class, bundle);
                    }

                }
            }
        });
        return view;
    }
}
