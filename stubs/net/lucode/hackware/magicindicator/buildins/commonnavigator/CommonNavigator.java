// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator), which no registry serves.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * Titles from the adapter in a horizontally scrolling row, with the adapter's indicator drawn over
 * them. Follows the pager: titles are told how far their page is entered or left, the indicator
 * moves between title positions, and the row scrolls to keep the current title in view.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private final HorizontalScrollView mScrollView;
    private final LinearLayout mTitleContainer;
    private final FrameLayout mIndicatorContainer;
    private CommonNavigatorAdapter mAdapter;
    private IPagerIndicator mIndicator;
    private final List<PositionData> mPositions = new ArrayList<>();
    private int mCurrentIndex;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
        mScrollView = new HorizontalScrollView(context);
        mScrollView.setHorizontalScrollBarEnabled(false);
        mScrollView.setFillViewport(true);
        FrameLayout content = new FrameLayout(context);
        mTitleContainer = new LinearLayout(context);
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        mIndicatorContainer = new FrameLayout(context);
        content.addView(mTitleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // Because it is added after the titles, the indicator draws over them. The library by
        // default draws it beneath them unless it is set to be on top.
        content.addView(mIndicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mScrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (mAdapter == adapter) {
            return;
        }
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        rebuild();
    }

    public LinearLayout getTitleContainer() {
        return mTitleContainer;
    }

    private void rebuild() {
        mTitleContainer.removeAllViews();
        mIndicatorContainer.removeAllViews();
        mIndicator = null;
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        if (mCurrentIndex >= count) {
            mCurrentIndex = Math.max(0, count - 1);
        }
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = mAdapter.getTitleView(getContext(), i);
            if (title instanceof View) {
                mTitleContainer.addView((View) title,
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        mIndicator = mAdapter.getIndicator(getContext());
        if (mIndicator instanceof View) {
            mIndicatorContainer.addView((View) mIndicator,
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        updateTitles(mCurrentIndex, 0);
        selectTitles(mCurrentIndex);
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mPositions.clear();
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            View v = mTitleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.mLeft = v.getLeft();
            data.mTop = v.getTop();
            data.mRight = v.getRight();
            data.mBottom = v.getBottom();
            data.mContentLeft = data.mLeft;
            data.mContentRight = data.mRight;
            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                float textWidth = tv.getPaint().measureText(String.valueOf(tv.getText()));
                data.mContentLeft = Math.round(data.centerX() - textWidth / 2);
                data.mContentRight = Math.round(data.centerX() + textWidth / 2);
            }
            mPositions.add(data);
        }
        if (mIndicator != null) {
            mIndicator.onPositionDataProvide(new ArrayList<>(mPositions));
        }
        scrollToTitle(mCurrentIndex, 0);
    }

    private void updateTitles(int position, float offset) {
        int count = mTitleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = mTitleContainer.getChildAt(i);
            if (!(v instanceof IPagerTitleView)) {
                continue;
            }
            IPagerTitleView title = (IPagerTitleView) v;
            if (i == position) {
                // Here leftToRight is always true, while the library passes the direction the
                // pager is actually moving.
                title.onLeave(i, count, offset, true);
            } else if (i == position + 1) {
                title.onEnter(i, count, offset, true);
            } else {
                title.onLeave(i, count, 1f, true);
            }
        }
    }

    private void selectTitles(int position) {
        int count = mTitleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = mTitleContainer.getChildAt(i);
            if (v instanceof IPagerTitleView) {
                if (i == position) {
                    ((IPagerTitleView) v).onSelected(i, count);
                } else {
                    ((IPagerTitleView) v).onDeselected(i, count);
                }
            }
        }
    }

    private void scrollToTitle(int position, float offset) {
        if (mPositions.isEmpty()) {
            return;
        }
        int last = mPositions.size() - 1;
        PositionData current = mPositions.get(Math.max(0, Math.min(position, last)));
        PositionData next = mPositions.get(Math.max(0, Math.min(position + 1, last)));
        float center = current.centerX() + (next.centerX() - current.centerX()) * offset;
        mScrollView.scrollTo(Math.round(center - mScrollView.getWidth() / 2f), 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        updateTitles(position, positionOffset);
        scrollToTitle(position, positionOffset);
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentIndex = position;
        selectTitles(position);
        if (mIndicator != null) {
            mIndicator.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mIndicator != null) {
            mIndicator.onPageScrollStateChanged(state);
        }
    }
}
