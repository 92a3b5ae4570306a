/*
 * Page list view with a refresh hook that the event presenters call.
 */
package com.bralerix.main.android.core.refresh;

import com.bralerix.main.android.core.base.PageListView;

public interface RefreshView extends PageListView {

    void refresh();
}
