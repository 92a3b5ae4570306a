/*
 * Uses the same hint and progress views as NetHintController, but is driven by the
 * ListRequestCallback events of a list load. A tap on the no-network image or text calls the retry
 * listener directly, with no loading state or connectivity check. onLoadStart shows progress,
 * onEmpty and onError show the hint, onContent hides the whole root, and onLoadEnd clears progress
 * a second later.
 */
package com.bralerix.main.android.core;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.core.base.ListRequestCallback;
import com.bralerix.main.android.customview.InfiniteProgressBar;

public class NetHintHolder implements ListRequestCallback {

    public interface NetHintRetryListener {

        void onRetry();
    }

    private InfiniteProgressBar progressBar;
    private TextView progressText;
    private View rootView;
    private View hintLayer;
    /**
     * Created with no Looper argument, so it posts to the constructing thread's Looper, and
     * onLoadEnd depends on that thread running its queue.
     */
    private Handler handler = new Handler();
    private View noNetImg;
    private View noNetHint;
    private NetHintRetryListener retryListener;

    public NetHintHolder(@NonNull View rootView, @NonNull NetHintRetryListener callback) {
        this.rootView = rootView;
        this.retryListener = callback;

        hintLayer = this.rootView.findViewById(R.id.net_hint_layer);
        progressBar = (InfiniteProgressBar) this.rootView.findViewById(R.id.net_progress);
        progressText = (TextView) this.rootView.findViewById(R.id.tv_progress);


        noNetHint = this.rootView.findViewById(R.id.no_net_hint);
        noNetImg = this.rootView.findViewById(R.id.no_net_img);

        bindRetry(noNetImg);
        bindRetry(noNetHint);
    }

    private void bindRetry(View targetView) {
        if (targetView != null) {
            targetView.setOnClickListener(view -> retryListener.onRetry());
        }
    }

    public void showHint(boolean b) {
        setViewVisible(rootView, b);
        setHintLayerVisible(b);
        setViewVisible(progressBar, false);
        setViewVisible(progressText, false);
    }

    public void setHintLayerVisible(boolean b) {
        setViewVisible(hintLayer, b);
    }

    /**
     * Loading hides the hint layer; setLoading(false) hides rootView as well.
     */
    public void setLoading(boolean b) {
        setViewVisible(rootView, b);
        setViewVisible(progressBar, b);
        setViewVisible(progressText, b);
        setHintLayerVisible(false);
    }


    private void setViewVisible(View v, boolean b) {
        if (v != null) {
            if (v.getVisibility() != View.VISIBLE && b) {
                v.setVisibility(View.VISIBLE);
            } else if (v.getVisibility() != View.GONE && !b) {
                v.setVisibility(View.GONE);
            }
        }
    }

    public void setProgressTextColor(int color) {
        progressText.setTextColor(color);
    }


    @Override
    public void onLoadStart() {
        setLoading(true);
        setViewVisible(progressText, true);
        setHintLayerVisible(false);
    }

    @Override
    public void onLoadEnd() {
        // Runs 1000 ms later and ends only the loading state; a hint shown meanwhile stays.
        handler.postDelayed(() -> {
            // Example: if onError shows the hint within that second, rootView stays visible and
            // only the progress bar and text are hidden. If no hint is shown, the whole root is
            // hidden.
            if (hintLayer == null || hintLayer.getVisibility() != View.VISIBLE) {
                setLoading(false);
            }
            setViewVisible(progressBar, false);
            setViewVisible(progressText, false);
        }, 1000);
    }

    @Override
    public void onEmpty() {
        // Empty and error show the same hint layer, and neither changes its image or text.
        showHint(true);
    }

    @Override
    public void onError() {
        showHint(true);
    }

    @Override
    public void onContent() {
        // showHint(false) hides rootView entirely, not just the hint layer.
        showHint(false);
    }
}
