package com.bralerix.main.android.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bralerix.main.android.R;

/**
 * Overlay of a screen's loading states (root of net_error_layout): a progress spinner with its
 * text, or the no-network hint whose image and text reload the page when tapped. It uses the same
 * child ids as NetHintController; a child missing from the layout is skipped.
 */
public class LoadingView extends FrameLayout {

    /**
     * Called when the user taps the no-network hint.
     */
    public interface OnReloadListener {
        void onReload();
    }

    private View mProgressBar;
    private TextView mProgressText;
    private View mHintLayer;
    private View mNoNetImg;
    private View mNoNetHint;
    private OnReloadListener mReloadListener;
    private View.OnClickListener mReloadingClickListener;

    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mProgressBar = findViewById(R.id.net_progress);
        mProgressText = (TextView) findViewById(R.id.tv_progress);
        mHintLayer = findViewById(R.id.net_hint_layer);
        mNoNetImg = findViewById(R.id.no_net_img);
        mNoNetHint = findViewById(R.id.no_net_hint);
        View.OnClickListener retry = v -> {
            if (mReloadListener != null) {
                mReloadListener.onReload();
            }
            if (mReloadingClickListener != null) {
                mReloadingClickListener.onClick(v);
            }
        };
        if (mNoNetImg != null) {
            mNoNetImg.setOnClickListener(retry);
        }
        if (mNoNetHint != null) {
            mNoNetHint.setOnClickListener(retry);
        }
    }

    public void setReloadListener(OnReloadListener listener) {
        mReloadListener = listener;
    }

    /**
     * A click listener that also runs when the hint is tapped, after the OnReloadListener.
     */
    public void registerReloadingListener(View.OnClickListener listener) {
        mReloadingClickListener = listener;
    }

    /**
     * Shows or hides the spinner and its text; showing them hides the hint.
     */
    public void showProcceesBar(boolean show) {
        setVisible(mProgressBar, show);
        setVisible(mProgressText, show);
        if (show) {
            setVisible(mHintLayer, false);
        }
    }

    /**
     * Shows or hides the no-network hint text; showing it hides the spinner.
     */
    public void showNetHint(boolean show) {
        if (show) {
            showProcceesBar(false);
        }
        setVisible(mHintLayer, show);
        setVisible(mNoNetHint, show);
    }

    /**
     * Shows or hides the whole error hint, image included; showing it hides the spinner.
     */
    public void showNetError(boolean show) {
        setVisible(mNoNetImg, show);
        showNetHint(show);
    }

    public void setProHintColor(int color) {
        if (mProgressText != null) {
            mProgressText.setTextColor(color);
        }
    }

    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? VISIBLE : GONE);
        }
    }
}
