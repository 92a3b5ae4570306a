/*
 * Attaches the click behaviour for one share item to its view.
 */
package com.bralerix.main.android.core.share;

import android.view.View;

public interface ShareItemBinder {
    void bindShareItem(View view, SharePresenter.ShareItem item);
}
