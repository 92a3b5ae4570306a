/*
 * Shows load state inside a ViewHolder root as ListRequestCallback events arrive. A progress layer
 * shows while loading, and a state layer with an icon and hint shows for empty or error results;
 * tapping the state layer calls the retry listener. onLoadStart reveals the root and hides the
 * state layer. onLoadEnd hides only the progress layer, leaving whatever onEmpty or onError set.
 */
package com.bralerix.main.android.core;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.core.base.ListRequestCallback;
import com.bralerix.main.android.util.view.ViewHolder;

public class StateViewHolder extends ViewHolder implements ListRequestCallback {

    private ViewGroup progressLayer;
    private TextView progressText;
    private ViewGroup stateLayer;
    private ImageView stateIcon;
    private TextView stateHint;

    public interface StateRetryListener {
        void onRetry();
    }

    private StateRetryListener retryListener;

    /**
     * -1 means no custom empty state, so onEmpty only shows the state layer and keeps the icon and
     * text it already has. Both values must be given through the four-argument constructor to take
     * effect.
     */
    private int hintRes = -1;
    private int iconRes = -1;

    /**
     * The error resources have defaults, so onError always swaps in the error hint and icon.
     */
    private int errorHintRes = R.string.state_error_hint;
    private int errorIconRes = R.drawable.no_network;

    public StateViewHolder(@NonNull View rootView, @NonNull StateRetryListener retryListener) {
        super(rootView);

        bindViews(retryListener);
    }

    public StateViewHolder(@NonNull View rootView, @NonNull StateRetryListener retryListener,
                           int hintRes, int iconRes) {
        super(rootView);

        this.hintRes = hintRes;
        this.iconRes = iconRes;

        bindViews(retryListener);
    }

    public StateViewHolder(@NonNull View rootView, @NonNull StateRetryListener retryListener,
                           boolean lightText) {
        super(rootView);

        bindViews(retryListener);
        if (lightText) {
            // Must come after bindViews, which looks up progressText.
            progressText.setTextColor(0xFFFFFFFF);
        }
    }

    private void bindViews(StateRetryListener retryListener) {
        this.retryListener = retryListener;
        progressLayer = findView(R.id.rel_progress);
        stateLayer =  findView(R.id.rel_state);
        progressText = findView(R.id.tv_progress);
        stateIcon = findView(R.id.img_state_icon);
        stateHint = findView(R.id.tv_state_hint);

        // Uses the retryListener parameter, which every constructor takes as @NonNull.
        stateLayer.setOnClickListener(view -> retryListener.onRetry());

    }

    @Override
    public void onLoadStart() {
        mRootView.setVisibility(View.VISIBLE);

        progressLayer.setVisibility(View.VISIBLE);
        stateLayer.setVisibility(View.GONE);
    }

    @Override
    public void onLoadEnd() {
        progressLayer.setVisibility(View.GONE);
    }

    @Override
    public void onEmpty() {
        stateLayer.setVisibility(View.VISIBLE);

        if (hintRes != -1 && iconRes != -1) {
            stateHint.setText(hintRes);
            stateIcon.setImageResource(iconRes);
        }
    }

    @Override
    public void onError() {
        stateLayer.setVisibility(View.VISIBLE);

        if (errorHintRes != -1 && errorIconRes != -1) {
            stateHint.setText(errorHintRes);
            stateIcon.setImageResource(errorIconRes);
        }
    }

    @Override
    public void onContent() {
        // Hides only the state layer; rootView stays visible until hideAll is called.
        stateLayer.setVisibility(View.GONE);
    }

    public void hideAll() {
        mRootView.setVisibility(View.GONE);
    }

}
