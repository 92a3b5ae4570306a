/*
 * Wraps a root view. findView looks up a child by id and casts it, unchecked, to whatever type the
 * caller assigns it to.
 */
package com.bralerix.main.android.util.view;

import android.view.View;

public class ViewHolder {

    protected View mRootView;

    public ViewHolder(View rootView) {
        mRootView = rootView;
    }

    protected <V extends View> V findView(final int resId) {
        return (V) mRootView.findViewById(resId);
    }

    public View getView() {
        return mRootView;
    }
}
