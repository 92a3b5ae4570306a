/*
 * Single-method callback that receives the clicked View.
 */
package com.bralerix.main.android.core.vote;

import android.view.View;

public interface OnViewClickListener {
    void onViewClick(View v);
}
