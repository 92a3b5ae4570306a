package com.bralerix.main.android.presenter.share;

import java.util.List;

/**
 * What an H5 page shares through SharePresenter, and where its share panel is shown.
 */
public interface ShareInfoProvider {
    String getShareTitle();

    String getShareDesc();

    String getShareLink();

    String getShareImgUrl();

    /**
     * Shows the panel with these entries, or hides it (false, null) once a share is done.
     */
    void showShareItems(boolean isShow, List<SharePresenter.ShareItem> items);
}
