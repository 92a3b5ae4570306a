/*
 * Single-method click callback taking the clicked View, with the same shape as
 * OnViewClickListener.
 */
package com.bralerix.main.android.core.vote;

import android.view.View;

public interface ViewClickHandler {

    void onViewClick(View view);
}
