/*
 * Controls a network hint area under rootView: a progress bar with text for loading, and a hint
 * layer with a no-network image and text that retry on tap. A retry tap shows loading. It then
 * calls the ConfirmCallback if NetworkUtil reports a connection, or brings the hint back after one
 * second if not. showHint and setLoading each set the root, the hint layer and the progress views
 * together, so the last call decides what is shown.
 */
package com.bralerix.main.android.core;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.core.callback.ConfirmCallback;
import com.bralerix.main.android.customview.InfiniteProgressBar;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.util.NetworkUtil;

public class NetHintController {

    private InfiniteProgressBar progressBar;
    private TextView progressText;
    private View rootView;
    private View hintLayer;
    private ConfirmCallback retryHandler;
    /**
     * A no-argument Handler binds to the Looper of the constructing thread, so this object must be
     * built on a thread that has one, such as the main thread.
     */
    private Handler handler = new Handler();
    private View noNetImg;
    private View noNetHint;

    private Context context;

    public NetHintController(@NonNull View rootView, @NonNull ConfirmCallback callback) {
        this.rootView = rootView;
        this.retryHandler = callback;

        hintLayer = this.rootView.findViewById(R.id.net_hint_layer);
        progressBar = (InfiniteProgressBar) this.rootView.findViewById(R.id.net_progress);
        progressText = (TextView) this.rootView.findViewById(R.id.tv_progress);

        context = PiaoApplication.getContext();

        noNetHint = this.rootView.findViewById(R.id.no_net_hint);
        noNetImg = this.rootView.findViewById(R.id.no_net_img);

        bindRetry(noNetImg);
        bindRetry(noNetHint);
    }

    private void bindRetry(View targetView) {
        if (targetView != null) {
            targetView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setLoading(true);
                    // With no connection or no handler, the hint returns after the delay, and the
                    // loading state stays visible for that second.
                    if (NetworkUtil.isNetworkConnected(context) && retryHandler != null) {
                        retryHandler.onConfirm();
                    } else {
                        hideLoadingDelayed();
                    }
                }
            });
        }
    }

    private void hideLoadingDelayed(){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // rootView is still visible from setLoading(true), so only the hint and progress
                // views change here.
                setHintLayerVisible(true);
                setViewVisible(progressBar, false);
                setViewVisible(progressText, false);
            }
        }, 1000);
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

    public void setLoading(boolean b) {
        // setLoading(false) hides rootView, and the hint layer with it, not just the progress
        // views.
        setViewVisible(rootView, b);
        setViewVisible(progressBar, b);
        setViewVisible(progressText, b);
        setHintLayerVisible(false);
    }


    /**
     * Writes visibility only when it differs from the current value. False always means GONE, so
     * hidden views take no layout space.
     */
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

}
