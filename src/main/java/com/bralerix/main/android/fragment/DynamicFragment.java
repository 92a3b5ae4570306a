/*
 * Shows a paged, refreshable list of a user's dynamic entries grouped into days, with a floating
 * day label pinned over the top of the list. StarDynamicPresenter loads pages through
 * ListViewHelper and hands them back through showList, which replaces or appends the adapter's
 * items. The adapter's day queries (isDayHeader, isLastOfDay, getNextPosition, getDayTitle) then
 * drive two things: the divider styling, and the scroll listener that slides and relabels the
 * floating label.
 */
package com.bralerix.main.android.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.adapter.StarDynamicAdapter;
import com.bralerix.main.android.core.common.ListViewHelper;
import com.bralerix.main.android.core.star.StarDynamicPresenter;
import com.bralerix.main.android.core.star.StarDynamicView;
import com.bralerix.main.android.core.star.StarModel;
import com.bralerix.main.android.customview.timeselector.TextUtil;
import com.bralerix.main.android.fragment.base.BaseViewFragment;
import com.bralerix.main.android.util.app.ColorUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public class DynamicFragment extends BaseViewFragment implements StarDynamicView {

	/**
	 * Argument key for the optional user id, read back in initData.
	 */
	private static final String ARG_UID = "PARAM_UID";

	public static DynamicFragment newInstance() {
		Bundle args = new Bundle();
		DynamicFragment fragment = new DynamicFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Only this factory stores a uid; newInstance leaves the Bundle empty, so initData skips
	 * setTuid.
	 */
	public static DynamicFragment newInstanceWithUid(String uid) {
		Bundle args = new Bundle();
		args.putString(ARG_UID, uid);
		DynamicFragment fragment = new DynamicFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_star_dynamic;
	}

	private ListViewHelper listHelper;
	private ViewGroup topDayLayer;
	private TextView topDayText;
	private StarDynamicPresenter presenter;
	private StarDynamicAdapter adapter;

	@Override
	protected void initView(View rootView, Bundle savedInstanceState) {
		topDayLayer = (ViewGroup) findView(R.id.vg_top_day);
		topDayText = (TextView) findView(R.id.tv_top_day);
		// The presenter and adapter share the fragment's rxManager, and both must exist before
		// ListViewHelper, which takes them along with the empty-state text and image.
		presenter = new StarDynamicPresenter(this, rxManager, StarModel.getInstance());
		adapter = new StarDynamicAdapter(getContext(), rxManager);
		listHelper = new ListViewHelper(rootView, adapter, presenter, R.string.tip_none_visitors, R.drawable.starlight_img_visitors_nothing);
		listHelper.recyclerView.setAdapter(adapter);
		listHelper.refreshLayout.setIsEnablePushRefresh(false);
		listHelper.refreshLayout.setFootSpringBackEnable(false);
		// Hidden until the first refresh result arrives; showList makes it visible and sets its
		// first title.
		topDayText.setVisibility(View.GONE);
	}

	@Override
	protected void initListeners() {
		// Sizes are converted from dp once here and captured by the divider providers below: 0.5dp
		// hairlines, 7dp day separators and 15dp side insets.
		final int thinSize = ColorUtil.dpToPx(getContext(), 0.5f);
		final int thickSize = ColorUtil.dpToPx(getContext(), 7.0f);
		final int sideMargin = ColorUtil.dpToPx(getContext(), 15.0f);
		// The divider after a day's last item uses thickSize and all others use thinSize, so each
		// day reads as a separate block.
		listHelper.recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
				.colorResId(R.color.divider)
				.marginProvider(new HorizontalDividerItemDecoration.MarginProvider() {
					@Override
					public int dividerLeftMargin(int position, RecyclerView parent) {
						return getMargin(position, parent);
					}

					@Override
					public int dividerRightMargin(int position, RecyclerView parent) {
						return getMargin(position, parent);
					}

					// Dividers at a day header or after a day's last item run full width (margin
					// 0); every other divider is inset by sideMargin on the side being asked for.
					private int getMargin(int position, RecyclerView parent) {
						boolean isDay = adapter.isDayHeader(position) || adapter.isLastOfDay(position);
						if (isDay) {
							return 0;
						} else {
							return sideMargin;
						}
					}
				})
				.sizeProvider((position, parent) -> adapter.isLastOfDay(position) ? thickSize : thinSize)
				.build()
		);

		// Keeps the floating day header in step with the day section at the top of the list.
		listHelper.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

			// Adapter position of the next day's header; it starts at 0 and is recomputed from the
			// first visible item on each scroll.
			int nextDayPosition = 0;
			// Height of the floating day layer, taken on each scroll state change; it stays 0
			// until the first such change.
			int headerHeight;
			// Title restored on the floating layer once the next header is clear of it.
			String dayTitle = "";

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				View nextHeader = listHelper.layoutManager.findViewByPosition(nextDayPosition);
				if (nextHeader != null) {
					// When the next header's top is within headerHeight, the floating layer is
					// pushed up by the overlap so the incoming header appears to shove it out:
					// headerHeight 40 and top 25 give setY(-15). Otherwise, or when
					// nextDayPosition is -1, the layer snaps back to 0 and shows dayTitle.
					int top = nextHeader.getTop();
					if (top > headerHeight || nextDayPosition == -1) {
						topDayLayer.setY(0);
						topDayText.setText(dayTitle);
					} else {
						topDayLayer.setY(-(headerHeight - top));
					}
				}

                int showingPosition = listHelper.layoutManager.findFirstVisibleItemPosition();
                // When the first visible item maps to a different next-day position, the title is
                // read from that first visible item and the layer is reset, so crossing into a new
                // day relabels the floating header.
                int nextPosition = adapter.getNextPosition(showingPosition);
                if (nextPosition != nextDayPosition) {
                    nextDayPosition = nextPosition;
                    dayTitle = adapter.getDayTitle(showingPosition);
                    topDayLayer.setY(0);
                    topDayText.setText(dayTitle);
                }
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// Re-read on every scroll state change, so onScrolled works with the latest
				// measured height.
				headerHeight = topDayLayer.getHeight();
			}
		});
	}

	@Override
	protected void initData() {
		// getArguments is non-null here because both factories set a Bundle.
		String uid = getArguments().getString(ARG_UID);
		if (!TextUtil.isEmpty(uid)) {
			presenter.setTuid(uid);
		}
		presenter.requestRefresh(listHelper.stateLayout);
	}

	@Override
	public void showList(@NonNull List list, boolean isRefresh) {
		// On refresh the list must hold at least one item: the string form of its first element,
		// converted by toDisplayDay, becomes the initial floating title before the adapter's items
		// are replaced. Later pages are appended.
		if (isRefresh) {
			topDayText.setVisibility(View.VISIBLE);
			String firstObj = String.valueOf(list.get(0));
			String showDay = adapter.toDisplayDay(firstObj);
			topDayText.setText(showDay);
			adapter.setAll(list);
		} else {
			adapter.addAll(list);
		}
	}
}
