/*
 * Connects a ViewPager to a MagicIndicator tab strip. The Builder collects the pager, indicator,
 * adapter, tab width and bold flag. The private constructor immediately builds the navigator,
 * forwards the pager's scroll callbacks to the indicator and sets the adapter; build then applies
 * the bold flag. Title views are created by the navigator adapter and collected in tabViews. The
 * page-selected callback and setBoldFirstTab use that list to move bold text to the selected tab.
 */
package com.bralerix.main.android.util.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralerix.main.android.util.app.ColorUtil;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class ViewPagerIndicator {

    private MagicIndicator indicator;
    private PagerAdapter adapter;
    private ViewPager viewPager;
    private Context context;
    /**
     * Filled as the navigator asks for title views, in creation order. Entries are cast back to
     * TextView when bolding.
     */
    private List<View> tabViews;
    private int tabWidth;
    /**
     * When true, the selected tab's title is drawn fake-bold. It starts false, and the Builder
     * sets it after construction.
     */
    private boolean boldFirstTab;

    private ViewPagerIndicator(Context context, ViewPager viewPager, MagicIndicator indicator, PagerAdapter adapter, int tabWidth) {
        this.context = context;
        this.indicator = indicator;
        this.adapter = adapter;
        this.viewPager = viewPager;
        this.tabWidth = tabWidth;
        setupIndicator();
    }

    private void setupIndicator() {
        Log.e("Test_Name",this.getClass().getCanonicalName());
        tabViews = new ArrayList<>();
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count follows the pager adapter, so every page gets one title.
                return adapter.getCount();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Unselected titles are #A6A6A6 and the selected one is black, all at 17 sp with
                // the tab width from the Builder.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(adapter.getPageTitle(index));
                simplePagerTitleView.setNormalColor(Color.parseColor("#A6A6A6"));
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                simplePagerTitleView.setSelectedColor(Color.BLACK);

                // Covers only views built after the flag is set. Tabs that already exist are
                // bolded by setBoldFirstTab.
                if (boldFirstTab && index == 0) {
                    simplePagerTitleView.getPaint().setFakeBoldText(true);
                }

                simplePagerTitleView.setClickable(true);
                simplePagerTitleView.setGravity(Gravity.CENTER);
                simplePagerTitleView.setWidth(tabWidth);
                // Tapping a title selects its page, using the index captured for that view.
                simplePagerTitleView.setOnClickListener(v -> viewPager.setCurrentItem(index));

                tabViews.add(simplePagerTitleView);
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(2);
                linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
                linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
                linePagerIndicator.setColors(Color.parseColor("#6567BC"));
                // The underline is a single-color line, 20 dp wide and 4 dp tall, with an
                // accelerating interpolator for its start and a decelerating one for its end.
                linePagerIndicator.setLineWidth(ColorUtil.dpToPx(ViewPagerIndicator.this.context, 20));
                linePagerIndicator.setLineHeight(ColorUtil.dpToPx(ViewPagerIndicator.this.context, 4));
                return linePagerIndicator;
            }
        });
        indicator.setNavigator(commonNavigator);

        // Read only after setNavigator has attached the navigator to the indicator.
        commonNavigator.getTitleContainer().setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);

        // The indicator moves only through these forwarded pager callbacks.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
                // Bold moves with the selection: the selected index is bolded and every other
                // collected title is cleared.
                if (boldFirstTab) {
                    for (int i = 0; i < tabViews.size(); i++) {
                        TextView tabView = (TextView) tabViews.get(i);
                        if (position == i) {
                            tabView.getPaint().setFakeBoldText(true);
                        } else {
                            tabView.getPaint().setFakeBoldText(false);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                indicator.onPageScrollStateChanged(state);
            }
        });
        viewPager.setAdapter(adapter);
        // Keeps as many offscreen pages as the adapter has items, so every page stays in memory.
        viewPager.setOffscreenPageLimit(adapter.getCount());
    }

    public void setBoldFirstTab(boolean boldFirstTab) {
        this.boldFirstTab = boldFirstTab;
        // If titles already exist, the first one is bolded now. Otherwise getTitleView bolds index
        // 0 when it is built, because the flag is already stored. Passing false does not remove
        // existing bold.
        if (boldFirstTab && tabViews != null && tabViews.size() != 0) {
            ((TextView) tabViews.get(0)).getPaint().setFakeBoldText(true);
        }
    }

    public static class Builder {
        private Context context;
        private MagicIndicator indicator;
        private PagerAdapter adapter;
        private ViewPager viewPager;
        private int tabWidth;
        /**
         * Bold defaults to on. tabWidth stays 0 unless setTabWidth is called.
         */
        private boolean boldFirstTab = true;

        public Builder(Context context, ViewPager viewPager, MagicIndicator indicator, PagerAdapter adapter) {
            this.context = context;
            this.indicator = indicator;
            this.adapter = adapter;
            this.viewPager = viewPager;
        }

        public Builder setTabWidth(int tabWidth) {
            this.tabWidth = tabWidth;
            return this;
        }

        public Builder setBoldFirstTab(boolean boldFirstTab) {
            this.boldFirstTab = boldFirstTab;
            return this;
        }

        public ViewPagerIndicator build() {
            ViewPagerIndicator viewPagerIndicator = new ViewPagerIndicator(context, viewPager, indicator, adapter, tabWidth);
            viewPagerIndicator.setBoldFirstTab(boldFirstTab);
            return viewPagerIndicator;
        }
    }
}
