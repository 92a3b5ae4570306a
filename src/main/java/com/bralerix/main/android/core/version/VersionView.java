/*
 * View that a version check reports its numeric update status to.
 */
package com.bralerix.main.android.core.version;

import com.bralerix.main.android.core.base.LoadableView;

public interface VersionView extends LoadableView {
    void showUpdateStatus(int status);
}
