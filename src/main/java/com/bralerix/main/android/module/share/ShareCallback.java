package com.bralerix.main.android.module.share;

import java.util.List;

/**
 * What a page shares through module.share.ShareConfig, and where its share panel is shown.
 */
public interface ShareCallback {
    String getShareTitle();

    String getShareSlogan();

    String getShareUrl();

    String getShareImageUrl();

    /**
     * Shows the panel with these entries, or hides it (false, null) once a share is done.
     */
    void setShareVisible(boolean visible, List<ShareConfig.ShareItem> itemList);
}
