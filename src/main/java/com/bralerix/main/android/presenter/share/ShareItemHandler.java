package com.bralerix.main.android.presenter.share;

import android.widget.ImageView;

/**
 * Sets up one entry of the share panel (customview.special.ShareView) once its icon is built.
 */
public interface ShareItemHandler {
    void setupItem(ImageView icon, ShareConfig.ShareItem item);
}
