/*
 * Argument-free tap callback; PicDetailView registers one to hide itself.
 */
package com.bralerix.main.android.customview;


public interface OnSingleTapListener {

    void onSingleTap();
}
