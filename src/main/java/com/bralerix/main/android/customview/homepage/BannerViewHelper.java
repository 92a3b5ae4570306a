/*
 * Drives the home page banner. It finds a BannerViewPager and a MagicIndicator in a given root
 * view, feeds the pager from a list of HomePageBannerItemBean items and builds one image-and-title
 * page per item. The constructor starts the pager's timed auto-scroll with the shared
 * RxEventManager. setData then swaps in the list, turning swiping off for a single item and
 * rebuilding the dot indicator for two or more. BannerAdapter reads the same data field, so its
 * page count follows the latest accepted list.
 */
package com.bralerix.main.android.customview.homepage;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.customview.BannerImageView;
import com.bralerix.main.android.databean.HomePageBannerItemBean;
import com.bralerix.main.android.util.ImageLoader;
import com.bralerix.main.android.util.app.ColorUtil;
import com.bralerix.main.android.util.view.DebouncedClickListener;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.circlenavigator.CircleNavigator;

public class BannerViewHelper {

    /**
     * Starts empty, so getCount returns 0 before any setData call.
     */
    private List<HomePageBannerItemBean> data = new ArrayList<>();
    private View mView;
    private Context mContext;
    private RxEventManager rxManager;
    private BannerViewPager viewPager;
    private MagicIndicator magicIndicator;
    private CircleNavigator circleNavigator;
    private BannerAdapter bannerAdapter;

    public BannerViewHelper(Context context, View rootView, RxEventManager rxManager) {
        mContext = context;
        mView = rootView;
        this.rxManager = rxManager;
        viewPager = findView(R.id.viewpager);
        magicIndicator = findView(R.id.magicindicator);
        viewPager.startAutoScroll(rxManager);
        bannerAdapter = new BannerAdapter();
    }

    /**
     * Rebuilds the indicator from scratch: old views are removed and a new CircleNavigator gets
     * one circle per item, e.g. 5 circles for 5 banners, with main_color for the selected one and
     * a fixed color for the rest.
     */
    void initNavigator() {
        magicIndicator.removeAllViews();
        circleNavigator = null;
        circleNavigator = new CircleNavigator(mContext);
        circleNavigator.setCircleCount(getCount());
        circleNavigator.setCircleColor(ColorUtil.getColor(mContext, R.color.main_color));
        circleNavigator.setmNormalCircleColor(Color.parseColor("#40ffffff"));
        magicIndicator.setNavigator(circleNavigator);
    }

    public void setData(@NonNull List<HomePageBannerItemBean> datas) {
        // Null or empty input is ignored and the previous list stays in place.
        if (datas == null || datas.size() == 0) return;
        data = datas;
        // With one item the pager cannot be swiped and no indicator is built or bound.
        if (datas.size() == 1) {
            viewPager.setScrollEnable(false);
            viewPager.setAdapter(bannerAdapter);
        } else {
            viewPager.setScrollEnable(true);
            viewPager.setAdapter(bannerAdapter);
            initNavigator();
            ViewPagerHelper.bind(magicIndicator, viewPager);
        }
    }

    private int getCount() {
        return data == null ? 0 : data.size();
    }

    public View getView() {
        return mView;
    }

    /**
     * Unchecked cast: the caller's declared type must match the view with that id, or a
     * ClassCastException occurs at the assignment.
     */
    private <V extends View> V findView(int id) {
        return mView == null ? null : (V) mView.findViewById(id);
    }

    /**
     * Inflates a fresh page view on each call, loading the picture from the bean's URL and showing
     * its title.
     */
    public View getItemView(Context context, HomePageBannerItemBean bean) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_homepage_topic_banner, null);
        BannerImageView img = (BannerImageView) view.findViewById(R.id.img);
        img.setRatioWidth(0.23f);
        TextView text = (TextView) view.findViewById(R.id.text);
        ImageLoader.load(context, bean.getPicUrl(), img);
        text.setText(bean.getTitle());
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {

            }
        });
        return view;
    }


    class BannerAdapter extends PagerAdapter {

        public BannerAdapter() {

        }

        @Override
        public int getCount() {
            return BannerViewHelper.this.getCount();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as the key, so an identity check is
            // enough.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int positon, Object object) {
            container.removeView((View) object);
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // The position indexes the data list directly and must be below getCount.
            HomePageBannerItemBean itemBean = data.get(position);
            View view = getItemView(mContext, itemBean);
            container.addView(view);
            return view;
        }

    }
}
