/*
 * Contract for components that accept an OnSingleTapListener for single-tap events.
 */
package com.bralerix.main.android.customview.dialog;

import com.bralerix.main.android.customview.OnSingleTapListener;

public interface OnSingleTapHandler
{
    void setSingleTapHandler(OnSingleTapListener listener);
}
