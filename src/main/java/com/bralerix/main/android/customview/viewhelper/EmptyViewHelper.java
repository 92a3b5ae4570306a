/*
 * Wraps an empty-state view that must itself be an XRefreshView, or the constructor's cast throws.
 * The view must also contain img_empty and txt_empty, which setHint writes to. The constructor
 * configures pull-to-refresh once and forwards each refresh to whatever listener is current. The
 * other methods change the hint, visibility and refresh settings.
 */
package com.bralerix.main.android.customview.viewhelper;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.bralerix.main.android.R;

/**
 * A helper to switch states for EmptyView.
 */

public class EmptyViewHelper {

    private View mRootView;
    private ImageView mHintIcon;
    private TextView mHintTxt;
    private XRefreshView mRefreshView;
    private OnEmptyStateListener mStateListener;

    public EmptyViewHelper(@NonNull View emptyView) {
        mRootView = emptyView;
        mRefreshView = (XRefreshView) emptyView;
        mHintIcon = (ImageView) emptyView.findViewById(R.id.img_empty);
        mHintTxt = (TextView) emptyView.findViewById(R.id.txt_empty);
        init();
    }

    private void init() {
        // Pull refresh starts enabled and load-more disabled; setRefreshEnable can later turn pull
        // refresh off.
        mRefreshView.setAutoRefresh(false);
        mRefreshView.setPullRefreshEnable(true);
        mRefreshView.setPullLoadEnable(false);

        mRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener(){
            @Override
            public void onRefresh() {
                // The listener is read at refresh time, so it can be set or replaced after
                // construction. With no listener, a pull does nothing beyond the view's own
                // refresh.
                if (mStateListener != null) {
                    mStateListener.onRefresh();
                }
            }
        });
    }

    public void setHint(@DrawableRes int iconResId, @StringRes int txtId) {
        mHintIcon.setImageResource(iconResId);
        mHintTxt.setText(txtId);
    }

    public void setEmptyIsShow(boolean show) {
        int vis = show? View.VISIBLE : View.GONE;
        mRootView.setVisibility(vis);
    }

    public void setStateListener(OnEmptyStateListener listener) {
        mStateListener = listener;
    }

    public void stopRefresh() {
        mRefreshView.f();
    }

    /**
     * 关闭下拉刷新，并设置顶部是否回弹。
     * @param enableSpring    是否允许顶部回弹
     */
    public void setRefreshEnable(boolean enableSpring) {
        mRefreshView.setPullRefreshEnable(false);
        mRefreshView.setTopSpringBack(enableSpring);
    }

    public interface OnEmptyStateListener {
        void onRefresh();
    }
}
