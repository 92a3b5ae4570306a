/*
 * Implements the XRefreshView header callback as a pull-down indicator that forwards every move to
 * a DHeaderListener. It also decides whether to report a refresh. With setRefreshing(true) it
 * shows a hint text. Otherwise it shows an animated GIF loaded through Glide, and the mIsShownGif
 * flag makes that load happen only when the image switches from hidden to shown. Refresh decisions
 * reach the listener only on moves where v equals 1000.0.
 */
package com.bralerix.main.android.customview.special;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.callback.IHeaderCallBack;
import com.bumptech.glide.Glide;
import com.bralerix.main.android.R;
import com.bralerix.main.android.util.StringUtils;
import com.bralerix.main.android.util.view.ViewUtils;

public class DetailHeaderView extends RelativeLayout
        implements IHeaderCallBack {

    private View mContentLayer;
    private TextView mTextView;
    private ImageView mRefreshImg;
    private boolean mRefreshing = false;

    private DHeaderListener mListener;

    private int mHeight;
    private int mTitleHeight;
    private int mLimited;
    private boolean mIsShownGif;

    public DetailHeaderView(Context context) {
        super(context);
        init();
    }

    public DetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs, -1);
        init();
    }

    public DetailHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.detail_header, this);
        mTextView = (TextView) findViewById(R.id.detail_header_tx);
        mRefreshImg = (ImageView) findViewById(R.id.detail_header_img);
        mContentLayer = findViewById(R.id.detail_header_content);
        mLimited = getResources().getDimensionPixelSize(R.dimen.dp_70);
        // getHeaderHeight reports this fixed resource size, while getRefreshHeight reports the
        // view's current measured height.
        mHeight = getResources().getDimensionPixelSize(R.dimen.dp_130);
    }

    public void setListener(DHeaderListener mListener) {
        this.mListener = mListener;
    }

    public void setTextView(String textView) {
        // Text that StringUtils.isNotEmpty rejects is skipped and the old text stays.
        if (StringUtils.isNotEmpty(textView)) {
            mTextView.setText(textView);
        }
    }

    public String getText(boolean b) {
        if (b) {
            return getResources().getString(R.string.svote_header_release);
        } else {
            return getResources().getString(R.string.svote_header_back);
        }
    }

    @Override
    public void onStateNormal() {

    }

    @Override
    public void onStateReady() {

    }

    @Override public void onStateRefreshing() {
    }

    @Override
    public void onStateFinish() {

    }

    @Override public void onHeaderMove(double v, int i, int i1) {
        // The raw move is forwarded before any state logic, so the listener sees every move
        // regardless of mRefreshing.
        if (null != mListener) {
            mListener.onHeaderMove(v, i, i1);
        }
        if (mRefreshing) {
            ViewUtils.setVisibleOrGone(mTextView, true);
            ViewUtils.setVisibleOrGone(mRefreshImg, false);
            // Compares the offset against the 70dp resource. For example, with mLimited = 210, i =
            // 250 picks the release text and true, and i = 150 picks the back text and false.
            if (mLimited < i) {
                setTextView(getText(true));
                refresh(true, v);
            } else {
                setTextView(getText(false));
                refresh(false, v);
            }
        } else {
            ViewUtils.setVisibleOrGone(mTextView, false);
            // v of exactly 0.0 hides and clears the GIF. Any other value keeps it shown.
            if (v == 0.0) {
                showRefreshGif(false);
            } else {
                showRefreshGif(true);
            }
            // Unlike the branch above, this uses a fixed 80 with no dimension scaling. The abs
            // check adds nothing, so this is true exactly when i > 80. For example, i = 81 gives
            // true and i = 80 gives false.
            int limit = i - 80;
            if (Math.abs(limit) > 0 && limit > 0) {
                refresh(true, v);
            } else {
                refresh(false, v);
            }
        }
    }

    private void showRefreshGif(boolean b) {
        if (!b) {
            // The flag stops repeated move events from clearing the image or starting a new Glide
            // load each time. Work is done only on a change of state.
            if (mIsShownGif) {
                mIsShownGif = false;
                ViewUtils.setVisibleOrGone(mRefreshImg, false);
                // Clearing releases the Glide request on the ImageView so the animation stops when
                // hidden.
                Glide.clear(mRefreshImg);
            }
        } else {
            if (!mIsShownGif) {
                mIsShownGif = true;
                ViewUtils.setVisibleOrGone(mRefreshImg, true);
                Glide.with(getContext()).load(R.drawable.loading_anim).asGif().into(mRefreshImg);
            }
        }
    }

    public void setRefreshing(boolean refreshing) {
        this.mRefreshing = refreshing;
    }

    private void refresh(boolean b, double v) {
        // Same gate as the footer: onRefresh is called only when v is exactly 1000.0.
        if (null != mListener && v == 1000.0) {
            mListener.onRefresh(b);
        }
    }

    @Override
    public void setRefreshTime(long l) {

    }

    @Override
    public void hide() {
        this.setVisibility(GONE);
    }

    @Override
    public void show() {
        this.setVisibility(VISIBLE);
    }

    public void setTitleHeight(boolean withTitle) {
        if (withTitle) {
            mTitleHeight = getResources().getDimensionPixelSize(R.dimen.dp_48);
        } else {
            mTitleHeight = 0;
        }
    }

    @Override
    public int getHeaderHeight() {
        return mHeight;
    }

    @Override
    public int getRefreshHeight() {
        return getHeight();
    }

    public interface DHeaderListener {
        void onRefresh(boolean isFinished);

        void onHeaderMove(double offset, int offsetFrom, int heightContent);
    }
}
