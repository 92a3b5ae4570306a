/*
 * Binds a title text and a back button found under the given view, and forwards back taps to an
 * ActionCallback.
 */
package com.bralerix.main.android.core;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.core.callback.ActionCallback;
import com.bralerix.main.android.util.StringUtils;

public class SimpleTitleBar {

    private TextView titleView;
    private View backButton;
    private ActionCallback callback;
    private View root;

    public SimpleTitleBar(@Nullable View v, ActionCallback callback) {
        this.root = v;
        this.callback = callback;
        initViews();
    }

    private void initViews() {
        titleView = (TextView) root.findViewById(R.id.txt_title);
        backButton = root.findViewById(R.id.img_title_back);

        bindBackClick();
    }

    public void setBackVisible(boolean b) {
        if (backButton != null) {
            // Hiding uses INVISIBLE rather than GONE, so the button keeps its space and the title
            // does not shift.
            if (b && backButton.getVisibility() != View.VISIBLE) {
                backButton.setVisibility(View.VISIBLE);
            } else if (!b && backButton.getVisibility() != View.INVISIBLE) {
                backButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setTitle(String title) {
        // A null or empty title is ignored, which leaves the previous text in place.
        if (StringUtils.isNotEmpty(title) && titleView != null) {
            titleView.setText(title);
        }
    }

    private void bindBackClick() {
        // The listener is attached only if a callback was given at construction; otherwise back
        // taps do nothing.
        if (callback != null && backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackClicked();
                }
            });
        }
    }

    private void onBackClicked() {
        if (callback != null) {
            callback.onAction();
        }
    }
}
