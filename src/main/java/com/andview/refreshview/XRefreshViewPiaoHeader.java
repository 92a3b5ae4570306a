/*
 * A pull-to-refresh header inflated from a layout that shows an animated GIF icon, loaded with
 * Glide, while the header is pulled out. onHeaderMove shows the icon on the first nonzero offset
 * and hides it when the offset returns to zero. mLoading makes each load or clear happen once per
 * pull. The state callbacks do nothing, hide and show switch the whole view's visibility, and both
 * heights come from the current measurement.
 */
package com.andview.refreshview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.andview.refreshview.callback.RefreshHeader;
import com.bumptech.glide.Glide;

/**
 * Description: 下拉刷新实现
 */

public class XRefreshViewPiaoHeader extends LinearLayout implements RefreshHeader {

	private Context mContext;
	private ViewGroup mRootView;
	private ImageView mIconView;

	private boolean mLoading;

	public XRefreshViewPiaoHeader(Context context) {
		super(context);
		mContext = context;
		// Only this constructor sets the red background; the inflation constructor does not.
		setBackgroundColor(Color.RED);
		initView();
	}

	public XRefreshViewPiaoHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	private void initView() {
		// Inflating with this as root attaches the layout to the header itself.
		mRootView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.view_refresh_head, this);
		mIconView = (ImageView) mRootView.findViewById(R.id.img_icon);
	}

	@Override
	public void onStateNormal() {
		// 不做处理
	}

	@Override
	public void onStateReady() {
		// 不做处理
	}

	@Override
	public void onStateRefreshing() {
		// 不做处理
	}

	@Override
	public void onStateFinish() {
		// 不做处理
	}

	@Override
	public void onHeaderMove(double offSet, int offsetY, int deltaY) {
		if (offsetY == 0) {
			if (mLoading) {
				mLoading = false;
				mIconView.setVisibility(View.GONE);
				// Clearing the Glide request stops the GIF and drops its image while hidden.
				Glide.clear(mIconView);
			}
		} else {
			if (mLoading == false) {
				mLoading = true;
				mIconView.setVisibility(View.VISIBLE);
				Glide.with(mContext).load(R.mipmap.loading_anim).asGif().into(mIconView);
			}
		}
	}

	@Override
	public void setRefreshTime(long lastRefreshTime) {
		// 不做处理
	}

	@Override
	public void hide() {
		setVisibility(View.GONE);
	}

	@Override
	public void show() {
		setVisibility(View.VISIBLE);
	}

	@Override
	public int getHeaderHeight() {
		return getMeasuredHeight();
	}

	@Override
	public int getRefreshHeight() {
		// The refresh threshold is the full laid-out header height.
		return getHeight();
	}
}
