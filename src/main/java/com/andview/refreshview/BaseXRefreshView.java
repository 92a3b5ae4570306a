/*
 * Abstract LinearLayout base that passes both constructors to its parent and leaves subclasses to
 * report whether pull-to-refresh and pull-to-load are enabled.
 */
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class BaseXRefreshView extends LinearLayout {
    public BaseXRefreshView(Context context) {
        super(context);
    }

    public BaseXRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract boolean isRefreshEnable();
    public abstract boolean getPullLoadEnable();
}
