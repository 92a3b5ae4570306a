package com.bralerix.main.android.module;

import android.view.View;

import com.bralerix.main.android.core.callback.ActionCallback;
import com.bralerix.main.android.module.callback.BackPressListener;

/**
 * core.TitleBarHelper under the names the first-generation screens use: the left button calls the
 * BackPressListener, and the buttons and the bar are shown or hidden by name.
 */
public class TitleBarHelper extends com.bralerix.main.android.core.TitleBarHelper {

    public TitleBarHelper(View titleBar, final BackPressListener backListener) {
        super(titleBar, backListener == null ? null : new ActionCallback() {
            @Override
            public void onAction() {
                backListener.onBackClick();
            }
        });
        bindLeftClick();
    }

    public void showLeftButton() {
        setLeftVisibility(View.VISIBLE);
    }

    public void setLeftButtonVisibility(int visibility) {
        setLeftVisibility(visibility);
    }

    public void hideRightButton() {
        setRightVisibility(View.INVISIBLE);
    }

    /**
     * Shows or hides the whole bar.
     */
    public void setVisibility(int visibility) {
        getRootView().setVisibility(visibility);
    }
}
