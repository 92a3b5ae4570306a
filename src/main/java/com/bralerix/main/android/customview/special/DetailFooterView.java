/*
 * Implements the XRefreshView footer callback as a pull-up indicator that shows a hint text and
 * reports load-more decisions to a DFooterListener. The library drives it through onFooterMove.
 * The host sets mLoading and mFooterVisible through setters, and together these pick which text
 * and which boolean are reported. Most other callback methods are left empty, and getFooterHeight
 * reports 0.
 */
package com.bralerix.main.android.customview.special;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.callback.IFooterCallBack;
import com.bralerix.main.android.R;
import com.bralerix.main.android.util.view.ViewUtils;

public class DetailFooterView extends RelativeLayout
        implements IFooterCallBack {

    private DFooterListener mListener;

    private TextView mTextView;
    private int mLimited;
    private boolean mFooterVisible;
    private boolean mLoading = false;

    public DetailFooterView(Context context) {
        super(context);
        init();
    }

    public DetailFooterView(Context context, AttributeSet attrs) {
        super(context, attrs, -1);
        init();
    }

    public DetailFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("ResourceAsColor")
    private void init() {
        inflate(getContext(), R.layout.detail_footer, this);
        mTextView = (TextView) findViewById(R.id.detail_footer_tx);
        // The threshold is resolved once to pixels from a dimension resource. It is compared
        // against the raw offset i in onFooterMove.
        mLimited = getResources().getDimensionPixelSize(R.dimen.dp_70);
    }

    public void setListener(DFooterListener mListener) {
        this.mListener = mListener;
    }

    public void setTextView(String text) {
        // Null is ignored, so the previous text stays.
        if (text != null) {
            mTextView.setText(text);
        }
    }

    public String getText(boolean b) {
        if (b) {
            return getResources().getString(R.string.svote_footer_release);
        } else {
            return getResources().getString(R.string.svote_footer_loading);
        }
    }

    public void setFooterVisible(boolean visible) {
        this.mFooterVisible = visible;
    }

    public void setLoading(boolean isLoading) {
        this.mLoading = isLoading;
    }

    @Override
    public void onStateReady() {

    }

    @Override
    public void onStateRefreshing() {

    }

    @Override
    public void onStateFinish(boolean b) {

    }

    @Override
    public void onStateComplete() {

    }

    @Override
    public void callWhenNotAutoLoadMore(XRefreshView.XRefreshViewListener autoLoadMode) {

    }

    @Override
    public void show(boolean show) {

    }

    @Override
    public boolean isShowing() {
        return this.getVisibility() == VISIBLE;
    }

    @Override
    public int getFooterHeight() {
        return 0;
    }

    /**
     * Example with mLimited = 210 while loading: i = -250 gives 210 < 250, so the release text is
     * shown and true is reported. i = -100 shows the loading text and reports false. When not
     * loading, limit = 210 + i: i = -100 gives 110 > 15, which reports true, and i = -200 gives
     * 10, which reports false. In either branch, the listener then always receives -i.
     */
    @Override public void onFooterMove(double v, int i, int i1) {
        if (mLoading) {
            ViewUtils.setVisibleOrGone(mTextView, mFooterVisible);
            if (mLimited < i * -1) {
                setTextView(getText(true));
                doLoadMore(v, true);
            } else {
                setTextView(getText(false));
                doLoadMore(v, false);
            }
        } else {
            ViewUtils.setVisibleOrGone(mTextView, mFooterVisible);
            int limit = mLimited + i;
            // Math.abs(limit) > 15 only holds together with limit > 0 when limit > 15, so this is
            // effectively a single comparison.
            if (Math.abs(limit) > 15 && limit > 0) {
                doLoadMore(v, true);
            } else {
                doLoadMore(v, false);
            }
        }
        if (null != mListener) {
            mListener.onFooterChanged(-i);
        }
    }

    private void doLoadMore(double v, boolean b) {
        // The load-more callback fires only when v is exactly 1000.0. Every other value of v only
        // updates the text and visibility.
        if (null != mListener && v == 1000.0) {
            mListener.onLoadMore(b);
        }
    }

    public interface DFooterListener {
        void onLoadMore(boolean refresh);

        void onFooterChanged(int i);

        void onFooterChanged(double v, int i, int i1);
    }
}
