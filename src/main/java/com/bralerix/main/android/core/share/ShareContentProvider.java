/*
 * Supplies share text and links, and shows or hides the share item list.
 */
package com.bralerix.main.android.core.share;

import java.util.List;

public interface ShareContentProvider {
    void updateShareItems(boolean show, List<SharePresenter.ShareItem> items);
    String getShareTitle();
    String getContent();
    String getUrl();
    String getImageUrl();
}
