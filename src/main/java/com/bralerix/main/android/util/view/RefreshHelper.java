/*
 * Wires pull-to-refresh and scroll-driven load-more for a RecyclerView, using either an
 * XRefreshView or a RefreshLayout. Each setup method sends the refresh gesture to
 * RefreshCallback.onRefresh2. Each also adds a scroll listener that calls onLoadMore3 when the
 * list comes to rest within five items of its end. That listener records the last visible position
 * in onScrolled and reads it in onScrollStateChanged, so the list must use a LinearLayoutManager.
 * The RefreshLayout variant also adds a hidden progress-bar footer through the adapter.
 */
package com.bralerix.main.android.util.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.andview.refreshview.XRefreshView;
import com.bralerix.main.android.R;
import com.bralerix.main.android.adapter.HeaderFooterAdapter;
import com.bralerix.main.android.customview.FooterInfiniteProgressBar;
import com.bralerix.main.android.customview.refresh.RefreshLayout;
import com.bralerix.main.android.customview.refresh.listener.IStateListener;
import com.bralerix.main.android.util.app.ColorUtil;

public class RefreshHelper {
    /**
     * The listeners in this class call only the default methods onRefresh2 and onLoadMore3, so
     * overriding those changes what both setup paths trigger.
     */
    public interface RefreshCallback {
        public void onRefresh();

        public void onLoadMore();

        // What the helpers below call: the two callbacks above.
        default void onRefresh2() { onRefresh(); }

        default void onLoadMore3() { onLoadMore(); }
    }

    /**
     * @param xRefreshView 刷新控件
     * @param recyclerView 产生回调的列表
     * @param callback     回调
     */
    public static void setupRefresh(XRefreshView xRefreshView, RecyclerView recyclerView, RefreshCallback callback) {
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                callback.onRefresh2();
            }

            // Left empty because load-more is raised by the scroll listener below rather than by
            // the XRefreshView.
            @Override
            public void onLoadMore(boolean isSilence) {

            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Updated on every onScrolled and stays 0 until the first scroll;
            // findLastVisibleItemPosition gives -1 when nothing is shown.
            private int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // With no adapter there is no item count to compare against.
                if (recyclerView.getAdapter() == null) {
                    return;
                }
                Log.e("STATE", newState + "");
                // 滑动到距离底部5项以内时触发加载更多
                int a = 5;
                // State 1 is RecyclerView's dragging state, so the check runs only when the list
                // starts settling or goes idle. Example: with 20 items the limit is 15, so it
                // returns while lastVisibleItem is 13 or less and loads once position 14 is
                // visible. It runs on each such state change, so the settling and the idle change
                // can each call the callback.
                if (newState == 1 || (lastVisibleItem + 1 < recyclerView.getAdapter().getItemCount() - a)) {
                    return;
                }

                callback.onLoadMore3();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Throws ClassCastException if the list's layout manager is not a
                // LinearLayoutManager or a subclass such as GridLayoutManager.
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                lastVisibleItem = manager.findLastVisibleItemPosition();

            }
        });
    }

    /** setupRefreshLayout, under the name core/common/ListViewHelper calls. */
    public static void setupRefresh(RefreshLayout refreshLayout, RecyclerView recyclerView, HeaderFooterAdapter adapter, RefreshCallback callback) {
        setupRefreshLayout(refreshLayout, recyclerView, adapter, callback);
    }

    /**
     * 使用RefreshLayout设置下拉刷新，并在列表底部添加加载进度条
     *
     * @param refreshLayout 刷新控件
     * @param recyclerView  产生回调的列表
     * @param adapter       列表的Adapter
     * @param callback      回调函数
     */
    public static void setupRefreshLayout(RefreshLayout refreshLayout, RecyclerView recyclerView, HeaderFooterAdapter adapter, final RefreshCallback callback) {
        RefreshLayout.Builder refreshBuilder = new RefreshLayout.Builder(refreshLayout);
        // The push-refresh flag is on and pull-load and auto-load are off, so load-more comes only
        // from the scroll listener added below; build() applies the flags to refreshLayout.
        refreshBuilder.setIsPushRefreshEnable(true);
        refreshBuilder.setIsPullLoadEnable(false);
        refreshBuilder.setIsAutoLoadMore(false);
        refreshBuilder.build();

        // The footer spans the screen width and is 59dp tall, with a 27dp spinner whose stroke
        // width comes from a dimension resource.
        int fullWidth = ColorUtil.getScreenWidth(recyclerView.getContext());
        int fullHeight = ColorUtil.dp2px(recyclerView.getContext(), 59.0F);
        int mCircleWidth = ColorUtil.dp2px(recyclerView.getContext(), 27.0F);
        int mStrokeWidth = recyclerView.getContext().getResources().getDimensionPixelOffset(R.dimen.xpiao_progress_width);
        final FooterInfiniteProgressBar progressBar = new FooterInfiniteProgressBar(recyclerView.getContext(), mCircleWidth, mStrokeWidth);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(fullWidth, fullHeight);
        progressBar.setLayoutParams(params);
        // Added as GONE, so the footer takes no space until something makes it visible.
        progressBar.setVisibility(View.GONE);
        adapter.addFooterView(progressBar);


        refreshLayout.setStateListener(new IStateListener() {
            @Override
            public void onRefresh() {
                callback.onRefresh2();
            }

            @Override
            public void onPullLoadMore() {

            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (recyclerView.getAdapter() == null) {
                    return;
                }
                // 滑动到距离底部5项以内时触发加载更多
                int a = 5;
                // Same rule as the XRefreshView variant: skipped while dragging, and loads once
                // the last visible position is within five of getItemCount().
                if (newState == 1 || (lastVisibleItem + 1 < recyclerView.getAdapter().getItemCount() - a)) {
                    return;
                }

                callback.onLoadMore3();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                lastVisibleItem = manager.findLastVisibleItemPosition();

            }
        });

    }

}
