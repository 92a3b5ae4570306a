/*
 * Supplies a single View to callers that need to display it.
 */
package com.bralerix.main.android.core.callback;

import android.view.View;

public interface ViewProvider {
    View getView();
}
