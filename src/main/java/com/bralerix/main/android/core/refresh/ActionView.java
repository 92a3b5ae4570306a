/*
 * Page list view with one extra action, perform.
 */
package com.bralerix.main.android.core.refresh;

import com.bralerix.main.android.core.base.PageListView;

public interface ActionView extends PageListView {

    void perform();
}
