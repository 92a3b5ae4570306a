package com.bralerix.main.android.customview.viewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * ViewPager whose pages wrap around: after the last page comes the first again, in both
 * directions. The given adapter is wrapped with one extra page at each end (a copy of the last
 * page before the first and of the first after the last); when a swipe settles on a copy, the pager
 * jumps to the real page without animation. getAdapter, getCurrentItem, setCurrentItem and the
 * page listeners all use the real positions.
 */
public class LoopViewPager extends ViewPager {

    private PagerAdapter mRealAdapter;
    private LoopAdapterWrapper mWrapper;
    private final Map<OnPageChangeListener, OnPageChangeListener> mListenerMap = new HashMap<>();
    // Set while the base pager pages itself; its setCurrentItem call then carries a wrapped position.
    private boolean mBasePaging;

    private final OnPageChangeListener mBoundaryListener = new OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == SCROLL_STATE_IDLE && mWrapper != null && mWrapper.isLooping()) {
                int inner = LoopViewPager.super.getCurrentItem();
                int realCount = mWrapper.getRealCount();
                if (inner == 0) {
                    LoopViewPager.super.setCurrentItem(realCount, false);
                } else if (inner == realCount + 1) {
                    LoopViewPager.super.setCurrentItem(1, false);
                }
            }
        }
    };

    public LoopViewPager(Context context) {
        this(context, null);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.addOnPageChangeListener(mBoundaryListener);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        mRealAdapter = adapter;
        mWrapper = adapter == null ? null : new LoopAdapterWrapper(adapter);
        super.setAdapter(mWrapper);
        if (mWrapper != null && mWrapper.isLooping()) {
            super.setCurrentItem(1, false);
        }
    }

    /**
     * The adapter given to setAdapter, not the wrapper.
     */
    @Override
    public PagerAdapter getAdapter() {
        return mRealAdapter;
    }

    @Override
    public int getCurrentItem() {
        return mWrapper == null ? 0 : mWrapper.toRealPosition(super.getCurrentItem());
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    /**
     * Moving from the last page to the first (or back) goes through the copy next to it, so the
     * pager keeps turning in the same direction instead of running back over every page.
     */
    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (mBasePaging) {
            mBasePaging = false;
            super.setCurrentItem(item, smoothScroll);
            return;
        }
        if (mWrapper == null || !mWrapper.isLooping()) {
            super.setCurrentItem(item, smoothScroll);
            return;
        }
        int realCount = mWrapper.getRealCount();
        int current = getCurrentItem();
        int inner = item + 1;
        if (item == 0 && current == realCount - 1) {
            inner = realCount + 1;
        } else if (item == realCount - 1 && current == 0) {
            inner = 0;
        }
        super.setCurrentItem(inner, smoothScroll);
    }

    @Override
    public boolean executeKeyEvent(KeyEvent event) {
        return whileBasePaging(() -> super.executeKeyEvent(event));
    }

    @Override
    public boolean arrowScroll(int direction) {
        return whileBasePaging(() -> super.arrowScroll(direction));
    }

    @Override
    public boolean performAccessibilityAction(int action, Bundle arguments) {
        return whileBasePaging(() -> super.performAccessibilityAction(action, arguments));
    }

    private interface BasePaging {
        boolean run();
    }

    /** Runs an entry point through which the base pager pages itself with wrapped positions. */
    private boolean whileBasePaging(BasePaging paging) {
        boolean wasBasePaging = mBasePaging;
        mBasePaging = true;
        try {
            return paging.run();
        } finally {
            mBasePaging = wasBasePaging;
        }
    }

    @Override
    public void addOnPageChangeListener(final OnPageChangeListener listener) {
        OnPageChangeListener realListener = new OnPageChangeListener() {
            private int lastRealPosition = -1;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mWrapper == null) {
                    listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    return;
                }
                int realPosition = mWrapper.toRealPosition(position);
                // On the last real page moving on to the copy of the first, report the last page
                // with its offset; the end copies themselves settle without an offset.
                if (positionOffset == 0 && mWrapper.isBoundary(position)) {
                    return;
                }
                listener.onPageScrolled(realPosition, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                int realPosition = mWrapper == null ? position : mWrapper.toRealPosition(position);
                if (realPosition != lastRealPosition) {
                    lastRealPosition = realPosition;
                    listener.onPageSelected(realPosition);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        };
        mListenerMap.put(listener, realListener);
        super.addOnPageChangeListener(realListener);
    }

    @Override
    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        OnPageChangeListener realListener = mListenerMap.remove(listener);
        super.removeOnPageChangeListener(realListener != null ? realListener : listener);
    }

    /**
     * Wraps the real adapter with the two end copies. With fewer than two real pages nothing is
     * added and the pager does not loop.
     */
    private static class LoopAdapterWrapper extends PagerAdapter {
        private final PagerAdapter mAdapter;

        LoopAdapterWrapper(PagerAdapter adapter) {
            mAdapter = adapter;
            mAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        int getRealCount() {
            return mAdapter.getCount();
        }

        boolean isLooping() {
            return getRealCount() > 1;
        }

        boolean isBoundary(int innerPosition) {
            return isLooping() && (innerPosition == 0 || innerPosition == getRealCount() + 1);
        }

        int toRealPosition(int innerPosition) {
            int realCount = getRealCount();
            if (!isLooping()) {
                return innerPosition;
            }
            int real = (innerPosition - 1) % realCount;
            return real < 0 ? real + realCount : real;
        }

        @Override
        public int getCount() {
            return isLooping() ? getRealCount() + 2 : getRealCount();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return mAdapter.instantiateItem(container, toRealPosition(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            mAdapter.destroyItem(container, toRealPosition(position), object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return mAdapter.isViewFromObject(view, object);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            mAdapter.startUpdate(container);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            mAdapter.finishUpdate(container);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
